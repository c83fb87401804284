/*
 * Loads the course list once per view model. The first getResult call creates the LiveData and
 * starts a CourseListTask that uses the application as its context. Later calls return the same
 * LiveData without starting another load. Completion is signalled by setting the Void result, so
 * observers are notified with a null value.
 */
package com.selmetec.dls.ui.courselist;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.tasks.CourseListTask;

public class CourseListViewModel extends AndroidViewModel {

    MutableLiveData<Void> result;

    public CourseListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Void> getResult() {
        if (result == null) {
            result = new MutableLiveData<>();
            new CourseLoadTask().execute();
        }
        return result;
    }

    private class CourseLoadTask extends CourseListTask {
        @Override
        protected Context getContext() {
            return CourseListViewModel.this.getApplication();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            result.setValue(aVoid);
        }
    }
}
