/*
 * Fetches one homework by its id on a loader background thread, returning the raw Retrofit
 * response or null when the request fails with an IOException.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;

import com.selmetec.dls.features.api.WebLoader;
import com.selmetec.dls.features.homework.wrappers.HWResult;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class HomeworkLoader extends WebLoader<Response<HWResult<Homework>>> {

    private String homeworkId;

    public HomeworkLoader(Context context, String homeworkId) {
        super(context);
        this.homeworkId = homeworkId;
    }

    @Override
    public Response<HWResult<Homework>> loadInBackground() {
        // The id is passed straight through; its validity is decided by the server.
        Call<HWResult<Homework>> call = api.homework("HomeworkService.getHomework", "", getPreferenceKey(), 1, homeworkId);
        try {
            return call.execute();
        } catch (IOException e) {
            // Null separates a network failure from an HTTP error response.
            return null;
        }
    }
}
