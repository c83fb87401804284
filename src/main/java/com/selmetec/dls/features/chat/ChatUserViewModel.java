package com.selmetec.dls.features.chat;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.model.Grade;
import com.selmetec.dls.model.Option;
import com.selmetec.dls.tasks.GetChatTask;

public class ChatUserViewModel extends AndroidViewModel {
    /**
     * Created on the first loadChatUser call and then kept for the life of this ViewModel.
     */
    private MutableLiveData<Grade> chatUserLiveData;

    public ChatUserViewModel(Application application) {
        super(application);

    }

    /**
     * Only the first call starts the task. Later calls return the same holder and ignore their
     * course argument.
     */
    public MutableLiveData<Grade> loadChatUser(Option course) {
        if (chatUserLiveData == null) {
            chatUserLiveData = new MutableLiveData<>();
            new LoadChatUserTask().execute(course);
        } // else get cached value
        return chatUserLiveData;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadChatUserTask extends GetChatTask {

        @Override
        protected Context getContext() {
            // The application context keeps the task from holding an activity.
            return getApplication();
        }

        @Override
        protected void onPostExecute(Grade chatUser) {
            super.onPostExecute(chatUser);
            chatUserLiveData.setValue(chatUser);
        }
    }

}
