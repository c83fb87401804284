package com.selmetec.dls.features.learning_support.eduwall;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.tasks.ChatRequests;
import com.selmetec.dls.tasks.UploadPostTask;

/**
 * Sends a wall post (new, edited or reply) with its optional attachment.<br/>
 * Saves via {@link UploadPostTask#execute} and reports with {@link MutableLiveData#setValue(Object)}
 * whether the server accepted the post.
 */
public class EduWallViewModel extends AndroidViewModel {

    public EduWallViewModel(Application application) {
        super(application);
    }

    /**
     * Each call sends the post once and answers in its own holder, so a send that failed can be
     * tried again from the same screen.
     */
    public MutableLiveData<Boolean> loadWall(ChatRequests.TestDetails post) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        new SavePostTask(result).execute(post);
        return result;
    }

    @SuppressLint("StaticFieldLeak")
    private class SavePostTask extends UploadPostTask {
        private final MutableLiveData<Boolean> result;

        SavePostTask(MutableLiveData<Boolean> result) {
            this.result = result;
        }

        @Override
        protected Context getContext() {
            // The application context is used so the task holds no reference to an activity.
            return getApplication();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            result.setValue(saved);
        }
    }
}
