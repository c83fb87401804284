/*
 * Loads the thesis response at most once per view model and exposes it as LiveData to the activity
 * and both pages. The API provider is resolved from the application on first use. The first call
 * to loadThesis creates the LiveData and enqueues the request; later calls return that same
 * LiveData without another request.
 */
package com.selmetec.dls.features.thesis;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * View model for thesis-based screens.
 */
public final class ThesisViewModel extends AndroidViewModel {

    /**
     * Null until the first loadThesis call; after that it is never reassigned, so every observer
     * shares it.
     */
    private MutableLiveData<ThesisResponse> thesisData;
    private final Lazy<ApiProvider> webApiManager;

    public ThesisViewModel(Application application) {
        super(application);
        webApiManager = LazyKt.lazy(() -> ApiProvider.getInstance(ThesisViewModel.this.getApplication()));
    }

    private ApiProvider getWebApiManager() {
        return webApiManager.getValue();
    }

    public final LiveData<ThesisResponse> loadThesis() {
        // Try to load thesis data only once.
        if (thesisData == null) {
            thesisData = new MutableLiveData<>();
            ApiProvider apiProvider = getWebApiManager();
            apiProvider.getApi().thesis("ZavrsniRad.getZavrsniRad", "", getWebApiManager().getPreferenceKey(), 1)
                    .enqueue(new ErrorHandlingCallback<ThesisResponse>(ThesisViewModel.this.getApplication()) {
                        @Override
                        public void onSuccess(ThesisResponse data) {
                            // Every observer receives the parsed response as the new value.
                            thesisData.setValue(data);
                        }

                        @Override
                        public void onError(int code, String errorMessage, Throwable t) {
                            // On failure a short toast shows the message, and null is posted,
                            // which observers treat as having no thesis.
                            Toast.makeText(ThesisViewModel.this.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                            thesisData.setValue(null);
                        }
                    });
        }
        return thesisData;
    }
}
