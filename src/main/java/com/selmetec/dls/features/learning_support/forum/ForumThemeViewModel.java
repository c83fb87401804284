/*
 * Holds the outcome of one SavePostTask run as LiveData, so repeated requests share a single save
 * and its result.
 */
package com.selmetec.dls.features.learning_support.forum;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.tasks.CourseModels;
import com.selmetec.dls.tasks.SavePostTask;

public class ForumThemeViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> result;

    public ForumThemeViewModel(Application application) {
        super(application);
    }

    /**
     * Only the first call starts the task; later calls return the same LiveData, whatever
     * themeInfo they pass.
     */
    public MutableLiveData<Boolean> loadResult(CourseModels.ItemInfo themeInfo) {
        if (result == null) {
            result = new MutableLiveData<>();
            new ThemeResultTask().execute(themeInfo);
        }
        return result;
    }

    @SuppressLint("StaticFieldLeak")
    private class ThemeResultTask extends SavePostTask {
        @Override
        protected Context getContext() {
            return ForumThemeViewModel.this.getApplication();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Publishes the task's success flag to observers.
            result.setValue(success);
        }
    }
}
