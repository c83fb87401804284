/*
 * Fetches statistics once per view-model instance and exposes the result as LiveData. The first
 * loadStatistics call creates the holder and enqueues the request, and every later call returns
 * that same holder without calling the API again. A successful response becomes the value; a
 * failure shows a toast with the error message, sets null and logs the throwable.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;
import com.selmetec.dls.features.user_services.statisticsnew.model.StatisticsResponse2;

public class StatisticsViewModel extends AndroidViewModel {

    /**
     * Null until the first loadStatistics call; that null check is what limits the request to one
     * per instance.
     */
    private MutableLiveData<StatisticsResponse2> statisticsData;

    public StatisticsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<StatisticsResponse2> loadStatistics() {
        if (statisticsData == null) {
            statisticsData = new MutableLiveData<>();
                    ApiProvider apiProvider = ApiProvider.getInstance(getApplication());
                    apiProvider.getApi().statisticsNew("StatistikaNoviServis" + ".getStatistikaObjedinjeno", "",apiProvider.getPreferenceKey(), 1).enqueue(new ErrorHandlingCallback<StatisticsResponse2>(getApplication()) {
                        @Override
                        public void onError(int code, String message, Throwable t) {
                            Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                            // Null is the failure signal; both fragments' observers return early
                            // on it instead of drawing data.
                            statisticsData.setValue(null);
                            Log.e("ne radi","fffff",t);
                        }

                        @Override
                        public void onSuccess(StatisticsResponse2 response) {
                            // setValue, unlike postValue, may only be called on the main thread,
                            // so these callbacks are expected to arrive there.
                            statisticsData.setValue(response);
                        }
                    });
        }
        return statisticsData;
    }
}
