/*
 * Background task that registers a push token with the server only when needed. It compares the
 * new token and the user id with what shared preferences recorded on the last run. When the stored
 * token differs, it first asks the server to delete the old token, then registers the new one.
 * Afterwards it records the token and a sent flag so a later run can skip the call. The uid
 * preference is overwritten before any network call.
 */
package com.selmetec.dls.gcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Background task for sending a FCM token to the server. The task checks if the token has already
 * been sent before. If not it will send it to server.
 */
public final class TokenSendTask extends ContextAsyncTask<String, Void, Void> {

    /**
     * Returned by getContext(); every preference key and the API are resolved through it.
     */
    private final Context context;
    /**
     * User the token is sent for; a change of user forces a fresh send.
     */
    private final String uid;

    public TokenSendTask(Context ctx, String uid) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(uid, "uid");

        this.context = ctx;
        this.uid = uid;
    }

    @Override
    protected Context getContext() {
        return this.context;
    }

    /**
     * Sends the FCM token to the server.
     *
     * @return always null
     */
    @SuppressLint("ApplySharedPref")
    @Override
    protected Void doInBackground(String... params) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        // Only the first parameter is used. A null token throws before preferences or the network
        // are touched.
        final String token = params[0];
        if (token == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean tokenSent = sp.getBoolean(getContext().getString(R.string.preferences_token_sent), false);
        SharedPreferences.Editor e = sp.edit();

        String savedUid = sp.getString(getContext().getString(R.string.preferences_user_uid), "");

        // A previous send counts only if it was for this same user. For example, with the flag
        // true but a stored uid of "u1" and the current uid "u2", tokenSent becomes false.
        tokenSent = tokenSent && Intrinsics.areEqual(savedUid, uid)
        ;
        // The new uid is committed right away, before the send. A failed send therefore still
        // records this user, but the false sent flag written at the end forces a retry.
        e.putString(getContext().getString(R.string.preferences_user_uid), uid);
        e.commit();

        String t = sp.getString(getContext().getString(R.string.preferences_token), "");
        if (t == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // An empty stored token, meaning none was saved yet, is not treated as a change. For
        // example, stored "A" and new "B" gives true, while stored "" and new "B" gives false.
        final boolean tokenHasChanged = t.length() != 0 && !t.equals(token);
        tokenSent = tokenSent && !tokenHasChanged;

        if (!tokenSent) {
            // The stored token t is deleted (delete = 1) before the new one is registered. A
            // failure here is only logged and does not stop the registration below.
            if (tokenHasChanged) {
                // Ask the server to delete the previous token
                try {
                    final ArrayList<FcmTokenRequest.Params> params_ = new ArrayList<>(1);
                    params_.add(new FcmTokenRequest.Params(1, t, "android"));
                    final WebApi api = ApiProvider.getInstance(getContext()).getApi();
                    final FcmTokenRequest request = new FcmTokenRequest(
                            1,
                            new FcmTokenRequest.Licence("", pk()),
                            "KorisnikServis.setDeviceToken",
                            params_
                    );
                    api
                            .sendFcmToken(request)
                            .execute();
                } catch (IOException ex) {
                    Log.e("DlsLoginTask", "FcmToken", ex);
                }
            }
            try {
                final ArrayList<FcmTokenRequest.Params> params_ = new ArrayList<>(1);
                // A delete value of 0 registers the new token for this device.
                params_.add(new FcmTokenRequest.Params(0, token, "android"));
                final WebApi api = ApiProvider.getInstance(getContext()).getApi();
                final FcmTokenRequest request = new FcmTokenRequest(
                        1,
                        new FcmTokenRequest.Licence("", pk()),
                        "KorisnikServis.setDeviceToken",
                        params_
                );
                api
                        .sendFcmToken(request)
                        .execute();
                // A completed call counts as sent; the HTTP status and body are not checked.
                tokenSent = true;
            } catch (IOException ex) {
                Log.e("DlsLoginTask", "FcmToken", ex);
                // Leaving the flag false makes the next run attempt the send again.
                tokenSent = false;
            }
        }

        // Save the latest token locally so a later run can detect a changed token.
        if (tokenSent) {
            // The token is stored only after a successful send, so a failed run keeps the previous
            // token for the next change check.
            e.putString(getContext().getString(R.string.preferences_token), token);
        }
        // The flag is written on every run, including runs that skipped the send because nothing
        // changed.
        e.putBoolean(getContext().getString(R.string.preferences_token_sent), tokenSent);
        e.commit();

        return null;
    }
}
