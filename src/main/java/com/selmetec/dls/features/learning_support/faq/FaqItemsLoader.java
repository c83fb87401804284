/*
 * Background loader for the FAQ entries of one course. It calls api.faq with the method name
 * "FAQ.getFaqForCourse", an empty string, the stored preference key, 1 and the course id, then
 * runs the call synchronously. An IOException leaves the response null, and that null is returned.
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

public final class FaqItemsLoader extends ResultLoader<ArrayList<FaqItem>> {

    /**
     * Fixed when the loader is built, so a reused loader keeps loading the course it was created
     * for.
     */
    private final int courseId;

    public FaqItemsLoader(Context context, int courseId) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.courseId = courseId;
    }

    @Override
    public Response<ApiResponse<ArrayList<FaqItem>>> loadInBackground() {
        Response<ApiResponse<ArrayList<FaqItem>>> response = null;
        Call<ApiResponse<ArrayList<FaqItem>>> call = api.faq("FAQ.getFaqForCourse", "", getPreferenceKey(), 1, courseId);
        try {
            response = call.execute();
        } catch (IOException e) {}
        return response;
    }
}
