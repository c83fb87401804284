package com.selmetec.dls.features.user_services.remaining_obligations;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the user's remaining obligations, one RemainingObligation per course.
 */
public final class RemainingObligationsLoader extends ResultLoader<ArrayList<RemainingObligation>> {

    public RemainingObligationsLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ApiResponse<ArrayList<RemainingObligation>>> loadInBackground() {
        Call<ApiResponse<ArrayList<RemainingObligation>>> call =
                this.api.remainingObligations("ObavezeServis.getPreostaleObaveze", "", this.getPreferenceKey(), 1);
        try {
            return call.execute();
        } catch (IOException ignored) {
            // A null result makes the callbacks report a data or connection error.
        }
        return null;
    }
}
