/*
 * Loader that pauses one course by its history id, running the request synchronously with
 * execute(), which blocks, inside loadInBackground.
 */
package com.selmetec.dls.ui.courselist.model;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;

import retrofit2.Response;

public class PauseCourseCall extends ResultLoader<PauseResponse> {

    private final int courseHistoryId;


    public PauseCourseCall(Context context, int courseHistoryId) {
        super(context);
        this.courseHistoryId = courseHistoryId;
    }

    @Override
    public Response<ApiResponse<PauseResponse>> loadInBackground() {
        try {
            // Same call shape as ActivateCourseCall, but without a date.
            return api.pauseCourse("PauziranjeKursevaServis.PauzirajKurs", "", getPreferenceKey(), 1, courseHistoryId).execute();
        } catch (IOException e) {
            // A network failure returns null instead of throwing.
            return null;
        }
    }
}
