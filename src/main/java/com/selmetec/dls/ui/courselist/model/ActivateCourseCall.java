/*
 * Loader that activates one course from a given date, running the request synchronously with
 * execute(), which blocks, inside loadInBackground.
 */
package com.selmetec.dls.ui.courselist.model;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;

import retrofit2.Response;

public class ActivateCourseCall extends ResultLoader<ActivateResponse> {

    private final int courseHistoryId;
    private final String date;


    public ActivateCourseCall(Context context, int courseHistoryId, String date) {
        super(context);
        this.courseHistoryId = courseHistoryId;
        this.date = date;
    }

    @Override
    public Response<ApiResponse<ActivateResponse>> loadInBackground() {
        try {
            // The date is the yyyy-MM-dd string built in ActiveCoursesFragment2; api and
            // getPreferenceKey come from ResultLoader.
            return api.activateCourse("PauziranjeKursevaServis.aktivirajKurs", "", getPreferenceKey(), 1, courseHistoryId, date).execute();
        } catch (IOException e) {
            // A network failure yields a null response instead of an exception.
            return null;
        }
    }
}
