/*
 * Chains three requests in doInBackground and stops at the first failure, returning a numeric
 * outcome: 0 for success, 1 for no JSON from the username check or registration, 2 for a taken
 * username, 3 for a refused registration and 4 for no JSON from the login. Only a full success
 * fills the profile and sets its web key.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.model.Profile;
import com.selmetec.dls.util.JsonHelper;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers a new user: checks that the username is free, registers the account and then logs in.
 */
public abstract class SignInTask extends ContextAsyncTask<Profile, Void, Integer> {
    private static final String TAG = SignInTask.class.getSimpleName();
    /**
     * Filled in doInBackground and read in onPostExecute.
     */
    protected Profile user;

    private ApiResult checkUsername() {
        final String url = getBaseUrl()
                + "?"
                + "data[method]=JsonLogin.checkUsername"
                + "&data[licence][]=" + "YOUR_LICENCE_KEY"
                + "&data[id][]=" + getUserId()
                + "&data[params][0][username]=" + Uri.encode(user.code);
        // Here the licence is sent as a single value rather than the empty-then-value pair the
        // other requests send.
        return toApiResult(fetch(url));
    }

    private ApiResult loginUser() {
        final String url = getBaseUrl()
                + "?"
                + "data[method]=JsonLogin.loginUser"
                + "&data[licence][]="
                + "&data[licence][]=false"
                + "&data[id][]=" + getUserId()
                + "&data[params][]=" + Uri.encode(user.code)
                + "&data[params][]=" + Uri.encode(user.label);
        return toApiResult(fetch(url));
    }

    /**
     * Unlike the other two calls, this one goes through the Retrofit WebApi; a non-successful HTTP
     * status or an IOException leaves content null before it is passed to toApiResult.
     */
    private ApiResult registerUser() {
        final WebApi api = ApiProvider.getInstance(getContext()).getApi();
        // registrationFlag is sent as 1 or 0.
        final Call<ResponseBody> call = api.registerUser("JsonLogin.registerUser",
                "YOUR_LICENCE_KEY", 1,
                user.title, user.subtitle, user.code,
                user.summary, user.label, user.registrationFlag ? 1 : 0, "ca");

        String content = null;
        try {
            final Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                content = body != null ? body.string() : null;
            }
        } catch (IOException ex) {
            Log.e(TAG, "JsonLogin.registerUser", ex);
        }

        return toApiResult(content);
    }

    @Override
    protected Integer doInBackground(Profile... params) {
        user = params[0];

        // Clearing the web key first means every early return leaves the profile without one.
        user.setEmail(null);

        // Check username
        ApiResult result = checkUsername();
        if (result.getJson() == null) {
            return 1;
        }

        // A missing "free" field counts as 0, so the name is treated as taken.
        boolean ok = JsonHelper.getIntOrDefault(result.getJson(), "free", 0) == 1;
        if (!ok) {
            return 2;
        }

        // Register new account
        result = registerUser();
        if (result.getJson() == null) {
            return 1;
        }

        // Likewise, a missing "registered" field counts as a refusal.
        ok = JsonHelper.getIntOrDefault(result.getJson(), "registered", 0) == 1;
        if (!ok) {
            return 3;
        }

        // Try to login
        result = loginUser();
        if (result.getJson() == null) {
            return 4;
        }

        // Copies the same fields as LoginTask except the start date and access level.
        user.summary = JsonHelper.getString(result.getJson(), "Email");
        user.title = JsonHelper.getString(result.getJson(), "Ime");
        user.subtitle = JsonHelper.getString(result.getJson(), "Prezime");
        user.address = JsonHelper.getString(result.getJson(), "UID");
        user.phone = JsonHelper.getString(result.getJson(), "lang");
        user.setStatus(result.getJson().optInt("PrihvatioKodeks", 0));

        final String webKey = JsonHelper.getString(result.getJson(), "pk");
        user.setEmail(webKey);

        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        final DlsApp app = getApp();
        // Unlike LoginTask, the assignment state is not reset before the profile is set.
        app.getAssignmentState().setProfile(user);
        if (user.hasEmail()) {
            app.saveLoginCredentials(user);
        }
    }
}
