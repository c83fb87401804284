/*
 * Keeps two asynchronous loads behind LiveData for the lifetime of the view model. getSummary
 * starts a CourseListsTask only on its first call and hands out the same LiveData afterwards.
 * loadUnit starts a UnitInfoTask whenever no unit has been loaded yet or a unit that is not equal
 * to the stored one is requested, and each such request gets a fresh LiveData. Each task publishes
 * its result from onPostExecute.
 */
package com.selmetec.dls.features.unitview;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.model.Module;
import com.selmetec.dls.tasks.CourseListsTask;
import com.selmetec.dls.tasks.CourseModels;
import com.selmetec.dls.tasks.UnitInfoTask;

public class UnitViewModel extends AndroidViewModel {
    // Same as currently displayed unit
    Module unit;
    private MutableLiveData<CourseModels.CourseLists> summaryLiveData;
    // Currently displayed unit
    private MutableLiveData<Module> unitLiveData;

    public UnitViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<CourseModels.CourseLists> getSummary() {
        if (summaryLiveData == null) {
            summaryLiveData = new MutableLiveData<>();
            // The LiveData is assigned before the task starts, so onPostExecute always finds a
            // non-null field to write to.
            new SummaryLoadTask().execute();
        }
        return summaryLiveData;
    }

    public MutableLiveData<Module> loadUnit(int courseId, Module unit) {
        // unit must not be null, because equals is called on it; callers have to observe the
        // returned LiveData, since a new unit replaces the object.
        if (unitLiveData == null || !unit.equals(this.unit)) {
            this.unit = unit;
            unitLiveData = new MutableLiveData<>();
            new UnitLoadTask(courseId).execute(unit);
        }
        return unitLiveData;
    }

    @SuppressLint("StaticFieldLeak")
    private class UnitLoadTask extends UnitInfoTask {
        /**
         * Captured when the task is built, after the new LiveData is assigned, so a task that
         * finishes after a newer loadUnit call writes into its own old LiveData and cannot
         * overwrite the newer unit.
         */
        private final MutableLiveData<Module> target = unitLiveData;

        public UnitLoadTask(int courseId) {
            super(courseId);
        }

        @Override
        protected Context getContext() {
            return UnitViewModel.this.getApplication();
        }

        @Override
        protected void onPostExecute(Module unit) {
            super.onPostExecute(unit);
            target.setValue(unit);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SummaryLoadTask extends CourseListsTask {
        @Override
        protected Context getContext() {
            return UnitViewModel.this.getApplication();
        }

        @Override
        protected void onPostExecute(CourseModels.CourseLists cl) {
            super.onPostExecute(cl);
            summaryLiveData.setValue(cl);
        }
    }
}
