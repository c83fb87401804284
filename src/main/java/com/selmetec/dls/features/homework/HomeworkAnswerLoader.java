/*
 * Sends one homework answer to the web API on a loader background thread and returns the raw
 * Retrofit response, or null when the request fails with an IOException.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;

import com.selmetec.dls.features.api.WebLoader;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class HomeworkAnswerLoader extends WebLoader<Response<Object>> {

    private String homeworkId;
    private String answer;

    public HomeworkAnswerLoader(Context context, String homeworkId, String answer) {
        super(context);
        this.homeworkId = homeworkId;
        this.answer = answer;
    }

    @Override
    public Response<Object> loadInBackground() {
        // Runs synchronously with execute(), which is allowed because loadInBackground is off the
        // main thread.
        Call<Object> call = api.uploadAnswer("HomeworkService.save", "", getPreferenceKey(), 1, homeworkId, "send", answer);
        try {
            return call.execute();
        } catch (IOException e) {
            // Null tells the caller the network call failed, while HTTP errors still arrive as a
            // Response.
            return null;
        }
    }
}
