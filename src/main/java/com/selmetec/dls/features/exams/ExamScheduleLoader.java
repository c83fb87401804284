/*
 * Fetches the exam schedule on a background thread through the api object inherited from
 * WebResponseLoader. The call executes synchronously, and a failed request yields null instead of
 * an exception.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.WebResponseLoader;
import com.selmetec.dls.features.exams.model.response.ExaminationsResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ExamScheduleLoader extends WebResponseLoader<ExaminationsResponse> {
    protected ExamScheduleLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ApiEnvelope<ExaminationsResponse>> loadInBackground() {
        // The arguments are a fixed service method string, an empty string, the stored preference
        // key and the value 1.
        Call<ApiEnvelope<ExaminationsResponse>> call = api.examSchedule(
                "OnlineServiceServis.rasporedIspitaPoDatumima", "", getPreferenceKey(), 1);

        try {
            return call.execute();
        } catch (IOException e) {
            // An I/O failure becomes a null result, so whoever receives the response must handle
            // null.
            return null;
        }
    }
}
