/*
 * Fetches the exam schedule on a background thread with a blocking Retrofit call. It returns the
 * raw response, or null when the call throws IOException.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.WebResponseLoader;
import com.selmetec.dls.features.exams.model.response.ScheduleExamResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ExamScheduleLoader2 extends WebResponseLoader<ScheduleExamResponse> {

    protected ExamScheduleLoader2(Context context) {
        super(context);
    }

    @Override
    public Response<ApiEnvelope<ScheduleExamResponse>> loadInBackground() {
        // The service method name, the empty string, the stored preference key and 1 are passed
        // unchanged; api and getPreferenceKey come from WebResponseLoader.
        Call<ApiEnvelope<ScheduleExamResponse>> call = api.examinationSchedule("OnlineServiceServis.rasporedPolaganjaIspita", "",
                getPreferenceKey(), 1);
        try {
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
