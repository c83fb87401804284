/*
 * Loads the material-links page at most once per view model and exposes it as LiveData of a
 * string. The first call to getMaterialLinks creates the LiveData and enqueues the API request. On
 * success the body is published. On error a short toast shows the message and null is published.
 * Later calls return the same LiveData without sending another request.
 */
package com.selmetec.dls.features.materiallinks;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;

public final class MaterialLinksViewModel extends AndroidViewModel {
    private MutableLiveData<String> linksLiveData;

    public final LiveData<String> getMaterialLinks() {
        // The null check is the only guard against repeated fetches: only the call that creates
        // the LiveData enqueues a request.
        if (this.linksLiveData == null) {
            this.linksLiveData = new MutableLiveData<>();
            ApiProvider apiProvider = ApiProvider.getInstance(this.getApplication());
            Application application = this.getApplication();
            // Sends a fixed method string, an empty string, the preference key held by ApiProvider
            // and the number 1. The body is typed as String and shown by the activity as HTML.
            apiProvider.getApi().materialLinks("SlanjeMaterijalaServis.GetStranicaBySmer", "", apiProvider.getPreferenceKey(), 1)
                    .enqueue(new ErrorHandlingCallback<String>(application) {
                @Override
                public void onError(int errorCode, String errorMessage, Throwable throwable) {
                    Toast.makeText(MaterialLinksViewModel.this.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                    MutableLiveData<String> linkData = MaterialLinksViewModel.this.linksLiveData;
                    // Null is still published so that the observer hides its progress bar instead
                    // of waiting forever.
                    linkData.setValue(null);
                }

                @Override
                public void onSuccess(String data) {
                    MutableLiveData<String> linkData = MaterialLinksViewModel.this.linksLiveData;
                    linkData.setValue(data);
                }
            });
        }

        return this.linksLiveData;
    }

    public MaterialLinksViewModel(Application application) {
        super(application);
    }
}
