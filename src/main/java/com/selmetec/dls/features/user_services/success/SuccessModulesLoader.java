/*
 * Loads the success modules for one course history id by making a blocking Retrofit call inside
 * loadInBackground. The call is built from a fixed method string, the preference key from
 * ResultLoader and the id from the constructor. The raw response is returned, or null when the
 * network call throws IOException.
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

public final class SuccessModulesLoader extends ResultLoader<ArrayList<SuccessModule>> {
    private final int courseHistoryId;

    @Override
    public Response<ApiResponse<ArrayList<SuccessModule>>> loadInBackground() {
        Call<ApiResponse<ArrayList<SuccessModule>>> call = this.api.successModules("UspehServis.getUspehModula", "",
                this.getPreferenceKey(), 1, this.courseHistoryId);

        try {
            // execute blocks until the response arrives, which is acceptable here because
            // loadInBackground runs on a worker thread.
            Response<ApiResponse<ArrayList<SuccessModule>>> response = call.execute();
            return response;
        } catch (IOException e) {
            // A network failure becomes a null response instead of an exception.
            return null;
        }
    }

    public SuccessModulesLoader(Context context, int courseHistoryId) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.courseHistoryId = courseHistoryId;
    }
}
