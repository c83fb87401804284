package com.selmetec.dls.features.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.p;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ErrorHandlingCallback;
import com.selmetec.dls.features.api.WebApiManager;

import h.b.c.s;

public final class LoginRepository {

    private final WebApiManager apiManager;

    public LoginRepository(@NonNull final WebApiManager webApiManager) {
        apiManager = webApiManager;
    }

    /**
     * Reports the outcome only through loginStateLiveData. The context is needed to load the
     * wrong-credentials text.
     */
    public final void login2(@NonNull final Context context,
                @NonNull String username,
                @NonNull String password,
                @NonNull final p<LoginState> loginStateLiveData) {


        // The fixed arguments are sent exactly as written; only username and password change per
        // call.
        apiManager.getApi().login("JsonLogin.loginUser", "", "false", 1, username, password)
                .enqueue(new ErrorHandlingCallback<UserProfile>(context) {

                    @Override
                    public void onError(int code, @NonNull String errorMessage, Throwable throwable) {
                        // A response that cannot be parsed is reported as wrong credentials
                        if (throwable != null && throwable instanceof s) {
                            // One resource id serves both as stringResId and, through getString,
                            // as the message. The callback's code and errorMessage are dropped.
                            loginStateLiveData.m(new LoginState.Error(
                                    R.string.login_wrong_credentials,
                                    context.getString(R.string.login_wrong_credentials))
                            );
                        } else {
                            // Here the callback's code is stored in the stringResId field, so that
                            // field is not always a resource id.
                            loginStateLiveData.m(new LoginState.Error(code, errorMessage));
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull UserProfile data) {
                        loginStateLiveData.m(new LoginState.Data(data));
                    }
                });
    }
}
