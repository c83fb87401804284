/*
 * Holds the password reset state for the dialog: the service writes each response into the private
 * mutable LiveData, and observers see it only through the read-only result field.
 */
package com.selmetec.dls.features.passwordreset;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

public class PasswordResetViewModel extends AndroidViewModel {

    private MutableLiveData<ResultVA<Integer>> mutableResult = new MutableLiveData<>();
    public LiveData<ResultVA<Integer>> result = mutableResult;

    private PasswordResetService repository;

    public PasswordResetViewModel(Application application) {
        super(application);
        // The API provider is obtained with the application context, so this view model hands it
        // no activity.
        repository = new PasswordResetService(ApiProvider.getInstance(application));
    }

    public void requestPasswordReset(String username) {
        repository.resetPassword2(username, mutableResult);
    }

}
