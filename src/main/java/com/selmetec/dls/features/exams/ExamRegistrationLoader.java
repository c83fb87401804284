/*
 * Sends a registration request for the exam whose id was given at construction, and returns the
 * raw Retrofit response.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.api.WebLoader;
import com.selmetec.dls.features.exams.model.response.ResultResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ExamRegistrationLoader extends WebLoader<Response<ResultResponse>> {
    private final String examId;

    protected ExamRegistrationLoader(Context context, String examId) {
        super(context);

        this.examId = examId;
    }

    @Override
    public Response<ResultResponse> loadInBackground() {
        Call<ResultResponse> call = api.registerExams("OnlineServiceServis.prijava",
                "",
                getPreferenceKey(),
                1,
                examId);

        try {
            // execute() blocks until the reply arrives; a network IOException is returned as null,
            // while HTTP error replies still come back as a Response.
            return call.execute();
        } catch(IOException ex) {
            return null;
        }
    }

}
