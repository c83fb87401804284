package com.selmetec.dls.features.user_services.statisticsnew;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;
import com.selmetec.dls.features.user_services.statisticsnew.model.StatisticsResponse;

/**
 * Loads the statistics of one course by its course history id.
 */
public class CourseStatisticsViewModel extends AndroidViewModel {

    private MutableLiveData<StatisticsResponse> statistics;

    public CourseStatisticsViewModel(Application application) {
        super(application);
    }

    /**
     * Each call sends a new request. It returns the same MutableLiveData instance while one is held; onError
     * drops it, so the next call creates a new one.
     */
    public MutableLiveData<StatisticsResponse> loadCourseStatistics(String courseHistoryId) {
        if (statistics == null) {
            statistics = new MutableLiveData<>();
        }

        // This request's holder: a failed earlier request may already have dropped the field.
        final MutableLiveData<StatisticsResponse> result = statistics;
        ApiProvider apiProvider = ApiProvider.getInstance(getApplication());
        apiProvider.getApi().statisticsCourseNew("StatistikaNoviServis.getStatistikuZaKurs", "", apiProvider.getPreferenceKey(), 1, courseHistoryId).enqueue(new ErrorHandlingCallback<StatisticsResponse>(getApplication()) {
            @Override
            public void onError(int code, String errorMessage, Throwable t) {
                // Errors are logged and shown as a toast. Null is passed to observers so they can
                // react to the failure.
                Log.e("StatisticsCourseNew", "error", t);
                Toast.makeText(CourseStatisticsViewModel.this.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                result.setValue(null);
                statistics = null;
            }

            @Override
            public void onSuccess(StatisticsResponse response) {
                result.setValue(response);
            }
        });

        return statistics;
    }
}
