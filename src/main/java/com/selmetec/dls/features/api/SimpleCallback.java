/*
 * Loader callback for ApiEnvelope responses that shows each failure as a short toast and otherwise
 * stores the inner data in the data field for subclasses.
 */
package com.selmetec.dls.features.api;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;

import retrofit2.Response;

public abstract class SimpleCallback<D> implements LoaderManager.LoaderCallbacks<Response<ApiEnvelope<D>>> {
    /**
     * Set only by a fully successful load, so after a failed load it still holds whatever an
     * earlier load left.
     */
    protected D data;

    @Override
    public void onLoaderReset(@NonNull Loader<Response<ApiEnvelope<D>>> loader) {
    }

    public void onLoadFinished(@NonNull Loader<Response<ApiEnvelope<D>>> loader, @Nullable Response<ApiEnvelope<D>> response) {
        if (response == null) {
            Toast.makeText(loader.getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
        } else if (!response.isSuccessful()) {
            Toast.makeText(loader.getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
        } else {
            ApiResult<D> result = response.body().data;
            // With no result and no error body, nothing is shown and data is left unchanged.
            if (result == null) {
                if (response.body().error != null) {
                    Toast.makeText(loader.getContext(), response.body().error.message, Toast.LENGTH_SHORT).show();
                }
            } else if (result.error) {
                Toast.makeText(loader.getContext(), result.message, Toast.LENGTH_SHORT).show();
            } else {
                data = result.data;
            }
        }
    }
}
