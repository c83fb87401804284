/*
 * Models the two states a calendar-task screen can be in: one shared loading marker and a data
 * state wrapping the loaded task list. The private constructor, reached only through the
 * marker-taking one, limits subclasses to the nested ones, so an observer can tell LoadingState
 * from DataState by type. DataState compares and hashes by its list alone, so two states holding
 * equal lists are equal.
 */
package com.selmetec.dls.features.calendartasks;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CalendarTasksState {

    private CalendarTasksState() {}

    public CalendarTasksState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class LoadingState extends CalendarTasksState {
        /**
         * LoadingState has no fields, so this single shared instance stands for every loading
         * state.
         */
        public static final LoadingState INSTANCE = new LoadingState();

        private LoadingState() {
            super(null);
        }
    }

    public static final class DataState extends CalendarTasksState {
        private final List<CalendarTaskItem> tasks;

        public DataState(List<? extends CalendarTaskItem> calendarTasks) {
            super(null);
            Intrinsics.checkParameterIsNotNull(calendarTasks, "calendarTasks");
            // The reference is kept as passed; the cast only narrows the declared element type so
            // the field can be a plain List of CalendarTaskItem.
            tasks = (List<CalendarTaskItem>) calendarTasks;
        }

        public final List<CalendarTaskItem> getTasks() {
            return tasks;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof DataState) {
                    DataState state = (DataState) other;
                    if (Intrinsics.areEqual(tasks, state.tasks)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<CalendarTaskItem> list = tasks;
            // The null branch is not reached in practice, because the constructor rejects a null
            // list and the field is final.
            return list != null ? list.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Data(calendarTasks=" + tasks + ")";
        }
    }

}
