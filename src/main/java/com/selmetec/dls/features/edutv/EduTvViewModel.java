/*
 * Fetches which streaming server to use from a load-balancing endpoint and publishes the matching
 * HTTPS host through a LiveData that the activity observes. The endpoint's reply is looked up in a
 * fixed map of known server addresses, and any failure or unknown reply falls back to the first
 * host. Every getServerUrl call starts a new request on the same LiveData, so each call produces
 * one more emission.
 */
package com.selmetec.dls.features.edutv;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EduTvViewModel extends AndroidViewModel {
    private MutableLiveData<String> liveUrl;
    // Maps the address returned by the load balancer to the HTTPS stream host
    private final Map<String, String> ipToHostMap = new HashMap<>(3);

    public EduTvViewModel(Application application) {
        super(application);
        ipToHostMap.put("203.0.113.10:1935", "stream-one.example:4443");
        ipToHostMap.put("203.0.113.11:1935", "stream-two.example:4443");
        ipToHostMap.put("203.0.113.12:1935", "stream-three.example:4443");
    }

    private void loadServerUrl() {
        ApiProvider.getInstance(getApplication()).getApi().loadBalancingEduTvIp().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                liveUrl.setValue("stream-one.example:4443");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    try {
                        String serverIp = response.body().string();
                        // The body must match a key exactly; a reply with, say, a trailing newline
                        // finds no entry and falls back to the default host.
                        String mappedHost = ipToHostMap.get(serverIp);
                        String serverUrl = mappedHost == null ? "stream-one.example:4443" : mappedHost;
                        liveUrl.setValue(serverUrl);
                        return;
                    } catch (IOException e) {
                        Log.e("EduTvViewModel", "loadBalancingEduTvIp", e);
                    }

                }
                liveUrl.setValue("stream-one.example:4443");
            }
        });
    }

    public LiveData<String> getServerUrl() {
        if (this.liveUrl == null) {
            this.liveUrl = new MutableLiveData<>();
        }

        this.loadServerUrl();
        MutableLiveData<String> liveUrl = this.liveUrl;
        return liveUrl;
    }
}
