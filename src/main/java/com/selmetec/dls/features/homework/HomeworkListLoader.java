/*
 * Fetches the homework list for one period on a loader background thread and returns the raw
 * Retrofit response, or null on IOException. createArguments builds the Bundle that the fragment
 * passes to restartLoader.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;
import android.os.Bundle;

import com.selmetec.dls.features.api.WebLoader;
import com.selmetec.dls.features.homework.wrappers.HWResult;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeworkListLoader extends WebLoader<Response<HWResult<List<Homework>>>> {

    /**
     * Bundle key shared by createArguments and the fragment's onCreateLoader.
     */
    public static final String ARG_PERIOD = "arg_period";

    private String period;

    public HomeworkListLoader(Context context, String period) {
        super(context);
        this.period = period;
    }

    public static Bundle createArguments(String period) {
        // Capacity 1 fits the single period entry.
        Bundle args = new Bundle(1);
        args.putString(ARG_PERIOD, period);
        return args;
    }

    @Override
    public Response<HWResult<List<Homework>>> loadInBackground() {
        // The period string is sent as is; an empty or unknown value is left to the server.
        Call<HWResult<List<Homework>>> call = api.homeworkList("HomeworkService.getHomeworks", "", getPreferenceKey(), 1, period);
        try {
            return call.execute();
        } catch (IOException e) {
            // Null signals a network failure to onLoadFinished.
            return null;
        }
    }
}
