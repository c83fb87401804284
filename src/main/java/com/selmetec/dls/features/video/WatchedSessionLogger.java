/*
 * Reports a watched session to the web API on a background thread and ignores the outcome. The
 * task keeps the context it was given in order to get the API client. doInBackground reads the
 * session id from its first parameter and sends it with the token from ContextAsyncTask, dropping
 * both the response and any IOException.
 */
package com.selmetec.dls.features.video;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.features.api.WebApiManager;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * The lint check flags a Context field in an AsyncTask subclass; here that warning is suppressed.
 */
@SuppressLint({"StaticFieldLeak"})
public final class WatchedSessionLogger extends ContextAsyncTask<Integer, Void, Void> {
    private final Context context;

    @Override
    protected Context getContext() {
        return this.context;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        Intrinsics.checkParameterIsNotNull(params, "params");

        try {
            WebApiManager apiManager = WebApiManager.get(this.getContext());
            Intrinsics.checkExpressionValueIsNotNull(apiManager, "WebApiManager.get(context)");
            WebApi api = apiManager.getApi();
            String token = this.getToken();
            // Only the first parameter is used: execute needs at least one id, and a null id
            // throws NullPointerException.
            Integer sessionId = params[0];
            if (sessionId == null) {
                Intrinsics.throwNpe();
            }

            // The call runs synchronously on the worker thread, and its response is not inspected.
            api.logWatchedSession("LiveClassServis.logWatchedSession", "", token, 1, sessionId).execute();
        } catch (IOException e) {
            // A failed log request is ignored.
        }

        // Void task, so there is no result for onPostExecute.
        return null;
    }

    public WatchedSessionLogger(Context ctx) {
        super();
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        this.context = ctx;
    }
}
