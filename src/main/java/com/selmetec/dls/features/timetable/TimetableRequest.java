/*
 * Loader that fetches one month's timetable by running a synchronous service call on the loader's
 * background thread.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;

import com.selmetec.dls.features.api.ResultWrapper;
import com.selmetec.dls.features.api.WebLoader;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class TimetableRequest extends WebLoader<Response<ResultWrapper>> {

    private int year;
    private int month;

    TimetableRequest(Context context, int year, int month) {
        super(context);
        this.year = year;
        this.month = month;
    }

    @Override
    public Response<ResultWrapper> loadInBackground() {
        // Calendar months are zero-based, and the service gets 1 to 12, so month 0 is sent as 1.
        // An IOException below becomes null.
        Call<ResultWrapper> call = this.api.timetable("RasporedServis.getRasporedNew","", getPreferenceKey(), 1, year, month + 1, 0);
        try {
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
