package com.selmetec.dls.features.api;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.selmetec.dls.DlsApp;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loader that keeps its last result, so a restart can redeliver it without a new request.
 */
@SuppressWarnings("WeakerAccess")
public abstract class WebLoader<D> extends AsyncTaskLoader<D> {
    private D cachedData;

    private ApiProvider provider;
    protected WebApi api;

    public WebLoader(@NonNull Context context) {
        super(context);
        // All loaders share the single provider, and through it one HTTP client.
        provider = ApiProvider.getInstance(context);
        api = provider.getApi();
    }

    /**
     * Blocking call: run it only on the loader's background thread. The caller owns the returned
     * OkHttp Response and must close it.
     */
    protected Response executeRequest(String url) throws IOException {
        Request.Builder req = new Request.Builder();
        req.url(url);
        Request request = req.build();
        return provider.getClient().newCall(request).execute();
    }

    /**
     * The cast holds only while the context returned is the DlsApp application.
     */
    protected DlsApp getDlsApp() {
        return (DlsApp) getContext();
    }

    protected String getPreferenceKey() {
        SharedPreferences preferences = getContext().getSharedPreferences("web_preferences", Context.MODE_PRIVATE);
        // Returns an empty string when no key is stored. It reads the same file and key as
        // ApiProvider.getPreferenceKey.
        return preferences.getString("web_preferences_pk", "");
    }

    @Override
    public void deliverResult(@Nullable D data) {
        // The result is cached even when it is not passed on, so onStartLoading() can still return it.
        cachedData = data;
        if (isStarted())
            super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        // The cache is cleared after onStopLoading(), so the loader holds no data afterwards.
        onStopLoading();
        if (cachedData != null)
            cachedData = null;
    }

    @Override
    protected void onStartLoading() {
        // Redelivers the cache unless takeContentChanged() holds. Otherwise it calls forceLoad().
        if (cachedData != null && !takeContentChanged()) {
            deliverResult(cachedData);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
