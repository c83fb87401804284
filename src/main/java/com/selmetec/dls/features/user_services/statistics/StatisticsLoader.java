/*
 * Fetches the total statistics with one blocking Retrofit call in loadInBackground and returns the
 * raw response, or null when the request cannot be carried out.
 */
package com.selmetec.dls.features.user_services.statistics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.features.user_services.statistics.f.StatisticsSummary;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads total user statistics
 */
public final class StatisticsLoader extends ResultLoader<StatisticsSummary> {
    public StatisticsLoader(@NonNull final Context context) {
        super(context);
    }

    @Override
    public Response<ApiResponse<StatisticsSummary>> loadInBackground() {
        Call<ApiResponse<StatisticsSummary>> call = api.statisticsTotal(
                "StatistikaNoviServis.getUkupnaStatistika",
                "",
                getPreferenceKey(),
                1
        );
        try {
            // execute blocks until the server answers; HTTP error statuses still come back as a
            // Response, while network failures throw IOException and turn into a null result.
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
