package com.selmetec.dls.features.learning_support.schedule;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loader for retrieving the SCHEDULE course statistic
 *
 * @see ScheduleStatistic
 */
public final class ScheduleStatisticLoader extends ResultLoader<ScheduleStatistic> {
    /**
     * Creates new ScheduleStatisticLoader
     *
     * @param context Context in which to run this loader
     */
    public ScheduleStatisticLoader(Context context) {
        super(context);

        // This runs after super(context) because Java requires the superclass constructor call to
        // come first.
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Blocking call with no page argument. An IOException or a JsonSyntaxException yields null rather
     * than propagating, so a failed request arrives as a null response.
     */
    @Override
    public Response<ApiResponse<ScheduleStatistic>> loadInBackground() {
        Call<ApiResponse<ScheduleStatistic>> call = api.scheduleStatistic(
                "RasporedDodeleServis.getStats",
                "",
                getPreferenceKey(),
                1
        );
        Response<ApiResponse<ScheduleStatistic>> result;

        try {
            result = call.execute();
        } catch (IOException e) {
            result = null;
        } catch (JsonSyntaxException e) {
            result = null;
        }

        return result;
    }
}
