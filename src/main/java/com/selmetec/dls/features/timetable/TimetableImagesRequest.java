/*
 * Background loader that fetches the images for one appointment's time span; loadInBackground runs
 * the call synchronously and hands the Response to the loader callbacks.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;

import com.selmetec.dls.features.api.ResultWrapper;
import com.selmetec.dls.features.api.WebLoader;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class TimetableImagesRequest extends WebLoader<Response<ResultWrapper>> {

    private String startDate;
    private String endDate;

    TimetableImagesRequest(Context context, String startDate, String endDate) {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public Response<ResultWrapper> loadInBackground() {
        Call<ResultWrapper> call = this.api.timetableImages("RasporedServis.getSlika", "", getPreferenceKey(), 1, startDate, endDate);
        try {
            // Blocking is acceptable only because loadInBackground runs off the main thread; an
            // IOException becomes null, which the caller shows as a connection error.
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
