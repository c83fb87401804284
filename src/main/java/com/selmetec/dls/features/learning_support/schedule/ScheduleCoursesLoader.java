package com.selmetec.dls.features.learning_support.schedule;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loader that is used by {@link ScheduleFragment} to load the {@link ScheduleCourse}s
 * of one page.
 *
 * @see ScheduleFragment
 * @see ResultLoader
 */
public final class ScheduleCoursesLoader extends ResultLoader<ArrayList<ScheduleCourse>> {

    /**
     * One-based page, sent as the last request argument.
     */
    private final int page;

    /**
     * Creates new instance of {@link ScheduleCoursesLoader}. Requires the page from
     * which the {@link ScheduleCourse}s should be fetched.
     *
     * @param context {@link Context} in which to run this loader
     * @param pageNumber Page from which to load courses.
     */
    public ScheduleCoursesLoader(Context context, int pageNumber) {
        super(context);

        // This runs after super(context) because Java requires the superclass constructor call to
        // come first.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.page = pageNumber;
    }

    /**
     * Blocking call. An IOException or a JsonSyntaxException yields null instead of propagating, so
     * whoever consumes this must accept a null response.
     */
    @Override
    public Response<ApiResponse<ArrayList<ScheduleCourse>>> loadInBackground() {
        Call<ApiResponse<ArrayList<ScheduleCourse>>> call = api.scheduleCourses(
                "RasporedDodeleServis.getRaspored",
                "",
                getPreferenceKey(),
                1,
                page
        );
        Response<ApiResponse<ArrayList<ScheduleCourse>>> result;

        try {
            result = call.execute();
        } catch (IOException e) {
            result = null;
        } catch (JsonSyntaxException e) {
            result = null;
        }

        return result;
    }
}
