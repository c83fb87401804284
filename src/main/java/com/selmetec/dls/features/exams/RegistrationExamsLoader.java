/*
 * Fetches the exam offers open for registration on a background thread through the inherited api
 * object. The call executes synchronously, and an I/O failure yields null.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.WebResponseLoader;
import com.selmetec.dls.features.exams.model.response.ExamResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RegistrationExamsLoader extends WebResponseLoader<ExamResponse> {
    protected RegistrationExamsLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ApiEnvelope<ExamResponse>> loadInBackground() {
        // The arguments are a fixed service method string, an empty string, the stored preference
        // key and the value 1.
        Call<ApiEnvelope<ExamResponse>> call = api.registrationExams(
                "OnlineServiceServis.ispitiZaPrijavu", "", getPreferenceKey(), 1);

        try {
            return call.execute();
        } catch (IOException e) {
            // An I/O failure becomes a null result, which whoever receives the response must
            // handle.
            return null;
        }
    }
}
