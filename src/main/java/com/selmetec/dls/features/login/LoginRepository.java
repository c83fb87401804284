/*
 * Sends a login request through the WebApiManager's API and reports the outcome by setting a
 * LoginState on the LiveData that the caller passes in. The call is enqueued, so login2 returns at
 * once and the result arrives later through ErrorHandlingCallback's onSuccess or onError.
 */
package com.selmetec.dls.features.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ErrorHandlingCallback;
import com.selmetec.dls.features.api.WebApiManager;

import com.google.gson.JsonSyntaxException;

public final class LoginRepository {

    private final WebApiManager apiManager;

    public LoginRepository(@NonNull final WebApiManager webApiManager) {
        apiManager = webApiManager;
    }

    public final void login2(@NonNull final Context context,
                @NonNull String username,
                @NonNull String password,
                @NonNull final MutableLiveData<LoginState> loginStateLiveData) {


        // The first four arguments are the same fixed values on every login and go ahead of the
        // user's credentials.
        apiManager.getApi().login("JsonLogin.loginUser", "", "false", 1, username, password)
                .enqueue(new ErrorHandlingCallback<UserProfile>(context) {

                    @Override
                    public void onError(int code, @NonNull String errorMessage, Throwable throwable) {
                        // A response that cannot be parsed is reported as wrong credentials
                        if (throwable != null && throwable instanceof JsonSyntaxException) {
                            // Both the resource id and its resolved text are stored, so observers
                            // can use either one.
                            loginStateLiveData.setValue(new LoginState.Error(
                                    R.string.login_wrong_credentials,
                                    context.getString(R.string.login_wrong_credentials))
                            );
                        } else {
                            // Any other failure passes the callback's code and message straight
                            // through as the Error's first two values, with no throwable.
                            loginStateLiveData.setValue(new LoginState.Error(code, errorMessage));
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull UserProfile data) {
                        // On success the parsed profile is wrapped in LoginState.Data, replacing
                        // the Loading state that LoginViewModel set before the call.
                        loginStateLiveData.setValue(new LoginState.Data(data));
                    }
                });
    }
}
