/*
 * Fetches the success courses in the background through the API object inherited from
 * ResultLoader, passing the preference key from the base class. It returns the raw Retrofit
 * response for the base class and the fragment's callbacks to handle.
 */
package com.selmetec.dls.features.user_services.success;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class SuccessCoursesLoader extends ResultLoader<ArrayList<SuccessCourse>> {
    public SuccessCoursesLoader(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public Response<ApiResponse<ArrayList<SuccessCourse>>> loadInBackground() {
        Call<ApiResponse<ArrayList<SuccessCourse>>> successCourses = this.api.successCourses("UspehServis.getUspehKurseva", "", getPreferenceKey(), 1);
        try {
            // execute() runs the call synchronously, which fits here because loadInBackground runs
            // off the main thread; a network IOException yields null instead of a response.
            return successCourses.execute();
        } catch (IOException unused) {
            return null;
        }
    }
}
