package com.selmetec.dls.features.calendartasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;

import com.selmetec.dls.tasks.LoadCalendarTasksTask;

import java.util.List;

import k.u.d.i_2;

public final class CalendarTasksViewModel extends androidx.lifecycle.a {

    private p<CalendarTasksState> state;

    public CalendarTasksViewModel(Application application) {
        super(application);
    }

    /**
     * The first call creates the state, publishes LoadingState and starts one load. Later calls
     * return the same holder without reloading.
     */
    public final LiveData<CalendarTasksState> getTasks() {
        if (state == null) {
            state = new p<>();
            state.m(CalendarTasksState.LoadingState.INSTANCE);
            new TasksLoadTask().execute();
        }

        // state was assigned above whenever it was null, so current is non-null here.
        p<CalendarTasksState> current = state;
        if (current == null) {
            i_2.g();
        }

        return current;
    }

    public final p<CalendarTasksState> getState() {
        return state;
    }

    @SuppressLint("StaticFieldLeak")
    private final class TasksLoadTask extends LoadCalendarTasksTask {
        @Override
        protected Context getContext() {
            Application application = CalendarTasksViewModel.this.f();
            i_2.b(application, "getApplication()");
            return application;
        }

        /**
         * Replaces LoadingState with the loaded tasks wrapped in a DataState.
         */
        @Override
        protected void onPostExecute(List<? extends CalendarTaskItem> result) {
            i_2.c(result, "result");
            p<CalendarTasksState> current = CalendarTasksViewModel.this.getState();
            if (current != null) {
                current.m(new CalendarTasksState.DataState(result));
            }
        }

    }




}
