/*
 * Loader base whose result is a raw Retrofit response holding an ApiResponse, plus a callback that
 * sorts that response into a single onSuccess or showError call. Loading and caching come from
 * WebLoader. ResultCallback reads the finished response in onLoadFinished and builds the error
 * text from the first failing check.
 */
package com.selmetec.dls.features.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;

import java.util.Locale;

import retrofit2.Response;

public abstract class ResultLoader<D> extends WebLoader<Response<ApiResponse<D>>> {
    public ResultLoader(@NonNull Context context) {
        super(context);
    }

    public static abstract class ResultCallback<D> implements LoaderManager.LoaderCallbacks<Response<ApiResponse<D>>> {
        @Override
        public void onLoaderReset(@NonNull Loader<Response<ApiResponse<D>>> loader) {
        }

        private boolean isNetworkAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // No active network gives null info, which counts as offline.
            return networkInfo != null && networkInfo.isConnected();
        }

        public abstract void onSuccess(@NonNull D result);

        public abstract void showError(@NonNull String message);

        @Override
        public void onLoadFinished(@NonNull Loader<Response<ApiResponse<D>>> loader, @Nullable Response<ApiResponse<D>> response) {
            String error = null;

            if (response == null) {
                // A null response is read as a failed call; the connectivity check picks the data
                // message when a network is up and the internet message when it is not.
                boolean internet = isNetworkAvailable(loader.getContext());
                error = loader.getContext().getString(internet ? R.string.error_message_data : R.string.error_message_internet_connection);
            } else if (!response.isSuccessful()) {
                // For example, code 404 with "Not Found" shows "#404 Not Found".
                error = String.format(Locale.getDefault(), "#%d %s", response.code(), response.message());
            } else {
                ApiResponse<D> res = response.body();
                if (!res.isSuccess()) {
                    ApiResponse.ServerError err = res.error;
                    if (err == null) {
                        error = loader.getContext().getString(R.string.error_unknown);
                    } else {
                        // A server error with number 5 and message "x" shows "no:5 x"; a null
                        // message appears as "null".
                        error = String.format(Locale.getDefault(), "no:%d %s", err.code, err.message);
                    }
                } else {
                    D wrapper = res.result;
                    if (wrapper != null) {
                        onSuccess(wrapper);
                    } else {
                        error = loader.getContext().getString(R.string.error_unknown);
                    }
                }
            }

            // showError runs at most once, and never in the same call as onSuccess.
            if (error != null) {
                showError(error);
            }
        }
    }
}
