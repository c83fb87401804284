/*
 * Exposes login to the UI. login first sets Loading on a private MutableLiveData, then hands that
 * same LiveData to LoginRepository, which later replaces the value with Data or Error. Observers
 * receive only the read-only LiveData view.
 */
package com.selmetec.dls.features.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.WebApiManager;

public final class LoginViewModel extends AndroidViewModel {

    private final MutableLiveData<LoginState> loginState = new MutableLiveData<>();
    /**
     * This is the same object as loginState, typed as LiveData so callers cannot set values on it.
     */
    private final LiveData<LoginState> publicLoginState = loginState;
    private final LoginRepository repository;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        repository = new LoginRepository(WebApiManager.get(application));
    }

    public final void login(@NonNull String username, @NonNull String password) {
        // Loading is set before the request starts so observers can show progress; setValue must
        // run on the main thread.
        loginState.setValue(LoginState.Loading.instance);
        repository.login2(getApplication(), username, password, loginState);
    }

    public final LiveData<LoginState> getLoginState() {
        return publicLoginState;
    }

}
