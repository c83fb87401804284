/*
 * Sends the support message in the background and exposes whether it succeeded as LiveData that
 * the activity observes.
 */
package com.selmetec.dls.features.support;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.model.ViewState;
import com.selmetec.dls.tasks.SendEmailTask;

public class SendEmailViewModel extends AndroidViewModel {


    private MutableLiveData<Boolean> sendResult;
    LiveData<Boolean> result;


    public SendEmailViewModel(Application application) {
        super(application);

        sendResult = new MutableLiveData<>();
        result = sendResult;
    }

    public void sendEmail(ViewState params) {
        new SendTask().execute(params);
    }

    /**
     * Runs with the application context, so the task holds no activity, and posts its Boolean
     * outcome into sendResult, which the activity reads through result.
     */
    private class SendTask extends SendEmailTask {

        @Override
        protected Context getTaskContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            sendResult.setValue(result);
        }
    }
}
