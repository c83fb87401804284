/*
 * Runs the JsonLogin.loginUser request with the profile's code and label, copies the returned
 * fields into that profile, and saves the "pk" web key and the user uid in shared preferences. The
 * same profile object is then handed to the app state on the UI thread.
 */
package com.selmetec.dls.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Profile;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONObject;

/**
 * Logs the given profile in and stores the returned user data and web key.
 */
public abstract class LoginTask extends ContextAsyncTask<Profile, Void, ApiResult> {
    /**
     * Set in doInBackground and read in onPostExecute, so it carries the logged-in profile across
     * threads.
     */
    protected Profile user;

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    @Override
    protected ApiResult doInBackground(Profile... params) {
        user = params[0];
        final String url = getBaseUrl()
                + "?"
                + "data[method]=JsonLogin.loginUser"
                + "&data[licence][]="
                + "&data[licence][]=false"
                + "&data[id][]=" + getUserId()
                + "&data[params][]=" + Uri.encode(user.code)
                + "&data[params][]=" + Uri.encode(user.label);
        final String response = fetch(url);
        final ApiResult result = toApiResult(response);
        final JSONObject json = result.getJson();
        // Without JSON the web key is cleared and nothing is written to preferences.
        if (json == null) {
            user.setEmail(null);
            return result;
        }

        user.summary = JsonHelper.getString(json, "Email");
        user.title = JsonHelper.getString(json, "Ime");
        user.subtitle = JsonHelper.getString(json, "Prezime");
        user.address = JsonHelper.getString(json, "UID");
        user.phone = JsonHelper.getString(json, "lang");
        user.photoUrl = json.optString("DatumPocetkaNastave", "");
        user.setStatus(json.optInt("PrihvatioKodeks", 0));
        user.kind = json.optInt("IDNivoPristupa", 0);

        final String webKey = JsonHelper.getString(json, "pk");

        // The web key is stored in the profile through setEmail and also in its own preferences
        // file below.
        user.setEmail(webKey);

        // Store web key separately
        getContext().getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .edit()
                .putString("web_preferences_pk", webKey)
                .commit();

        // Store user uid to preferences
        final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(getContext());
        final String previousUserAddress = share.getString(getContext().getString(
                R.string.preferences_user_uid), "");
        final boolean tokenSent = share.getBoolean(getContext().getString(
                R.string.preferences_token_sent), false);
        // The token-sent flag survives only when the same uid logs in again: previous uid A and
        // new uid A keep true, while a switch from A to B resets it to false.
        final boolean userCached = previousUserAddress.equals(user.address);

        // commit writes synchronously on this background thread, so the values are stored before
        // onPostExecute runs.
        share.edit()
                .putString(getContext().getString(R.string.preferences_user_uid), user.address)
                .putBoolean(getContext().getString(R.string.preferences_token_sent),
                        tokenSent && userCached)
                .commit();

        return result;
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);

        final DlsApp app = getApp();
        // The assignment state is reset and given the profile even when login failed; credentials
        // are saved only if the profile has a web key.
        app.getAssignmentState().reset();
        app.getAssignmentState().setProfile(user);

        if (user.hasEmail()) {
            app.saveLoginCredentials(user);
        }
    }
}
