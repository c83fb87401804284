/*
 * Fetches exam records on a background thread with a blocking Retrofit call. The result is the
 * ExamRecords type whose passed and recognized lists ExamsPagerAdapter reads, or null when the
 * call throws IOException.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;

import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.WebResponseLoader;
import com.selmetec.dls.features.exams.model.response.ExamRecords;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class PassedExamsLoader extends WebResponseLoader<ExamRecords> {

    protected PassedExamsLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ApiEnvelope<ExamRecords>> loadInBackground() {
        // The arguments, including the empty string and 1, are passed unchanged; api and
        // getPreferenceKey come from WebResponseLoader.
        Call<ApiEnvelope<ExamRecords>> call = api.passedExams("OnlineServiceServis.polozeniIspiti", "",
                getPreferenceKey(), 1);
        try {
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
