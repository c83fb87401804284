/*
 * Loader base producing a Retrofit response wrapping an ApiEnvelope, the type SimpleCallback
 * consumes.
 */
package com.selmetec.dls.features.api;

import android.content.Context;

import androidx.annotation.NonNull;

import retrofit2.Response;

public abstract class WebResponseLoader<D> extends WebLoader<Response<ApiEnvelope<D>>> {
    protected WebResponseLoader(@NonNull Context context) {
        super(context);
    }
}
