/*
 * Exposes the calendar task list as LiveData that starts in the loading state and switches to a
 * data state once a background load finishes. The first call to getTasks creates the LiveData,
 * publishes LoadingState and starts one TasksLoadTask; later calls return the same LiveData
 * without loading again. The task posts its result through getState into the LiveData the view
 * model holds at that time.
 */
package com.selmetec.dls.features.calendartasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.tasks.LoadCalendarTasksTask;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarTasksViewModel extends androidx.lifecycle.AndroidViewModel {

    private MutableLiveData<CalendarTasksState> state;

    public CalendarTasksViewModel(Application application) {
        super(application);
    }

    public final LiveData<CalendarTasksState> getTasks() {
        // Lazy creation means the load runs once per view model, on the first request for the
        // data, not in the constructor.
        if (state == null) {
            state = new MutableLiveData<>();
            // Observers attached before the load finishes see LoadingState first.
            state.setValue(CalendarTasksState.LoadingState.INSTANCE);
            new TasksLoadTask().execute();
        }

        MutableLiveData<CalendarTasksState> current = state;
        if (current == null) {
            Intrinsics.throwNpe();
        }

        return current;
    }

    public final MutableLiveData<CalendarTasksState> getState() {
        return state;
    }

    @SuppressLint("StaticFieldLeak")
    private final class TasksLoadTask extends LoadCalendarTasksTask {
        @Override
        protected Context getContext() {
            // The application context comes from the view model rather than from an activity, so
            // the task holds nothing tied to one screen.
            Application application = CalendarTasksViewModel.this.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
            return application;
        }

        @Override
        protected void onPostExecute(List<CalendarTaskItem> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            MutableLiveData<CalendarTasksState> current = CalendarTasksViewModel.this.getState();
            if (current != null) {
                // The state field is set before the task starts, so it is present here; the new
                // DataState replaces LoadingState and notifies observers.
                current.setValue(new CalendarTasksState.DataState(result));
            }
        }

    }




}
