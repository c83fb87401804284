package com.selmetec.dls.features.learning_support.eduwall;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.model.Attempt;
import com.selmetec.dls.tasks.LoadWallsTask;

import java.util.List;

/**
 * Provides threads data.<br/>
 * Loads data via {@link LoadWallsTask#execute} and sets {@link #getThreads()} value with {@link MutableLiveData#setValue(Object)}
 */
public class EduWallThreadsViewModel extends AndroidViewModel {

    /**
     * Null until the first getThreads call. After that it stays the same object, so observers keep
     * a single target.
     */
    private MutableLiveData<List<Attempt>> threads;

    public EduWallThreadsViewModel(Application application) {
        super(application);
    }

    /**
     * Lazy load <br/>
     * {@link EduWallThreadsViewModel#loadThreads()} should
     * set value via {@link MutableLiveData#setValue(Object)}
     */
    public MutableLiveData<List<Attempt>> getThreads() {
        // Only the first call creates threads and starts a load. Later calls return the same
        // object without reloading.
        if (threads == null) {
            threads = new MutableLiveData<>();
            loadThreads();
        }
        return threads;
    }

    /**
     * Load data.
     */
    public void loadThreads() {
        // Each call starts a separate task. Call getThreads first, because onPostExecute writes
        // into threads, which is null before then.
        new LoadThreadsTask().execute();
    }

    private class LoadThreadsTask extends LoadWallsTask {

        @Override
        protected Context getContext() {
            // The application context is used so the task holds no reference to an activity.
            return getApplication();
        }

        @Override
        protected void onPostExecute(List<Attempt> list) {
            threads.setValue(list);
        }
    }
}
