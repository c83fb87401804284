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
     * A new holder for each loadChatUser call.
     */
    private MutableLiveData<Grade> chatUserLiveData;

    public ChatUserViewModel(Application application) {
        super(application);

    }

    /**
     * Each call loads the asked session into a new holder.
     */
    public MutableLiveData<Grade> loadChatUser(Option course) {
        chatUserLiveData = new MutableLiveData<>();
        new LoadChatUserTask().execute(course);
        return chatUserLiveData;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadChatUserTask extends GetChatTask {

        // The holder of the call that started this task, as later calls replace the field.
        private final MutableLiveData<Grade> target = chatUserLiveData;

        @Override
        protected Context getContext() {
            // The application context keeps the task from holding an activity.
            return getApplication();
        }

        @Override
        protected void onPostExecute(Grade chatUser) {
            super.onPostExecute(chatUser);
            target.setValue(chatUser);
        }
    }

}
