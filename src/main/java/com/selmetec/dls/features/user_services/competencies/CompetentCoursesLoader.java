/*
 * Background loader that fetches the competent-course list through the shared api with a fixed
 * service name, an empty string, the stored preference key and 1. It returns the raw Retrofit
 * response, or null when the request fails with an I/O error.
 */
package com.selmetec.dls.features.user_services.competencies;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class CompetentCoursesLoader extends ResultLoader<ArrayList<CompetentCourse>> {
    @Override
    public Response<ApiResponse<ArrayList<CompetentCourse>>> loadInBackground() {
        Call<ApiResponse<ArrayList<CompetentCourse>>> call =
                this.api.competentCourses("KompetencijeServis.getKurseviKompetencije", "", this.getPreferenceKey(), 1);
        try {
            // execute() blocks, which loadInBackground allows because it runs off the main thread.
            return call.execute();
        } catch (IOException ignored) {
        }
        // After a swallowed IOException the callbacks receive null data.
        return null;
    }

    public CompetentCoursesLoader(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
