/*
 * Background task that deregisters a push token. It wipes the app's default shared preferences,
 * then synchronously posts a setDeviceToken request for that token with the delete flag set to 1.
 * Network errors are logged and swallowed, so the task always finishes with null.
 */
package com.selmetec.dls.gcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Background task for deleting the FCM token from the server.
 */
public final class DeleteTokenTask extends ContextAsyncTask<String, Void, Void> {

    /**
     * Returned by getContext(); the preference and API lookups in doInBackground all resolve
     * through it.
     */
    private final Context context;

    public DeleteTokenTask(Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");

        this.context = ctx;
    }

    @Override
    protected Context getContext() {
        return this.context;
    }

    /**
     * Clears the stored preferences and asks the server to delete the given token.
     *
     * @return always null
     */
    @SuppressLint("ApplySharedPref")
    @Override
    protected Void doInBackground(String... params) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        // Only the first parameter is used. A null token throws a NullPointerException before any
        // preference is touched.
        final String token = params[0];
        if (token == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Clear the stored token state so a later send is not skipped
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // clear() removes every key of the default preferences, including the token-sent flag and
        // stored token that TokenSendTask reads. commit() blocks until the write finishes, which
        // is done here on the background thread.
        sp.edit().clear().commit();
        try {
            final WebApi api = ApiProvider.getInstance(getContext()).getApi();
            // A delete value of 1 in Params asks the server to remove this token. The licence
            // pairs an empty string with pk().
            final FcmTokenRequest request = new FcmTokenRequest(
                    1,
                    new FcmTokenRequest.Licence("", pk()),
                    "KorisnikServis.setDeviceToken",
                    CollectionsKt.listOf(new FcmTokenRequest.Params(1, token, "android"))
            );
            // execute() runs the call synchronously on this thread; the response status and body
            // are not inspected.
            api
                    .sendFcmToken(request)
                    .execute();
        } catch (IOException e) {
            // Only an IOException is caught, and it is just logged; the preferences stay cleared
            // whether or not the request reached the server.
            Log.e("DeleteTokenTask", "delete old token", e);
        }

        return null;
    }
}
