/*
 * Fetches exams and their points from the web API as one enveloped response. The request runs
 * synchronously on the loader's background thread.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.WebResponseLoader;
import com.selmetec.dls.features.exams.model.response.ExamsAndPoints;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class ExamPointsLoader extends WebResponseLoader<ExamsAndPoints> {
    ExamPointsLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ApiEnvelope<ExamsAndPoints>> loadInBackground() {
        Call<ApiEnvelope<ExamsAndPoints>> call = api.examPoints("OnlineServiceServis.poeniSaIspita",
                "",
                getPreferenceKey(),
                1);

        try {
            // execute() blocks until the reply arrives; an IOException, such as a failed
            // connection, is returned as null instead of a Response.
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
