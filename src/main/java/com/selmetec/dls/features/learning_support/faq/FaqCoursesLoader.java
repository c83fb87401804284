/*
 * Background loader for the FAQ course list. It calls api.faqCourses with the method name
 * "FAQ.showCourses", an empty string, the stored preference key and 1, then runs the call
 * synchronously on the loader's worker thread. If an IOException occurs, the method returns null
 * instead of a response.
 */
package com.selmetec.dls.features.learning_support.faq;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class FaqCoursesLoader extends ResultLoader<ArrayList<FaqCourse>> {
    public FaqCoursesLoader(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public Response<ApiResponse<ArrayList<FaqCourse>>> loadInBackground() {
        Response<ApiResponse<ArrayList<FaqCourse>>> response = null;
        // The preference key is read each time the load runs, not once when the loader is built.
        Call<ApiResponse<ArrayList<FaqCourse>>> call = api.faqCourses("FAQ.showCourses", "", getPreferenceKey(), 1);
        try {
            response = call.execute();
        } catch (IOException e) {}
        return response;
    }
}
