/*
 * Sends the reset request through the shared API client and reports the outcome by writing into a
 * LiveData that the caller owns.
 */
package com.selmetec.dls.features.passwordreset;

import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetService {

    private ApiProvider api;

    public PasswordResetService(ApiProvider api) {
        this.api = api;
    }


    public void resetPassword2(String username, final MutableLiveData<ResultVA<Integer>> result) {
        // The call runs asynchronously, and Retrofit delivers its callbacks on Android's main
        // thread, as setValue requires. The body is posted only for a successful HTTP reply, so
        // non-2xx responses and network failures both reach observers as null.
        api.getApi().resetPassword("ResetPasswordServis.sendConfirmationMail", 1, username).enqueue(new Callback<ResultVA<Integer>>() {
            @Override
            public void onResponse(Call<ResultVA<Integer>> call, Response<ResultVA<Integer>> response) {
                result.setValue((response != null && response.isSuccessful()) ? response.body() : null);
            }

            @Override
            public void onFailure(Call<ResultVA<Integer>> call, Throwable t) {
                result.setValue(null);
            }
        });
    }


}
