/*
 * Fetches one course's modules in the background with a synchronous Retrofit call on the shared
 * api. It returns the raw response to the loader callbacks, or null if the request fails with an
 * IOException.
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

public final class CompetentModulesLoader extends ResultLoader<ArrayList<CompetentModule>> {

    /**
     * The course whose modules are requested, fixed for the loader's lifetime.
     */
    private final int courseId;

    public CompetentModulesLoader(Context context, int courseId) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.courseId = courseId;
    }

    @Override
    public Response<ApiResponse<ArrayList<CompetentModule>>> loadInBackground() {
        // The arguments are passed by position: a fixed service method name, an empty string, the
        // stored preference key, the constant 1 and the course id. Their order must match the api
        // method's parameters.
        Call<ApiResponse<ArrayList<CompetentModule>>> call = api.competentModules(
                "KompetencijeServis.getModuliKompetencije",
                "",
                getPreferenceKey(),
                1,
                this.courseId);

        Response<ApiResponse<ArrayList<CompetentModule>>> response = null;
        try {
            // execute blocks until the server answers, which is acceptable because
            // loadInBackground runs off the main thread.
            response = call.execute();
        } catch (IOException e) {
            // a failed request yields a null response
        }

        return response;
    }
}
