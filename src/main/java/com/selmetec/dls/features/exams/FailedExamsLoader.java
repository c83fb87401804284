/*
 * Fetches the failed exams on a background thread with a blocking Retrofit call. It returns the
 * response, or null when the call throws IOException, and the caller handles both cases.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.WebResponseLoader;
import com.selmetec.dls.features.exams.model.response.ExamsResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class FailedExamsLoader extends WebResponseLoader<ExamsResponse> {

    protected FailedExamsLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ApiEnvelope<ExamsResponse>> loadInBackground() {
        // The arguments, including the empty string and 1, are passed unchanged; api and
        // getPreferenceKey come from WebResponseLoader.
        Call<ApiEnvelope<ExamsResponse>> call = api.failedExams("OnlineServiceServis.nepolozeniIspiti", "",
                getPreferenceKey(), 1);
        try {
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
