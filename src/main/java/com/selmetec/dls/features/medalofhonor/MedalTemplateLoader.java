/*
 * Fetches the agreement template on the loader's background thread through the shared api client,
 * passing an empty id list, the stored preference key and a fixed 1. A network IOException returns
 * null instead of a response.
 */
package com.selmetec.dls.features.medalofhonor;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class MedalTemplateLoader extends ResultLoader<String> {
    MedalTemplateLoader(Context context) {
        super(context);
    }

    @Override
    public Response<ApiResponse<String>> loadInBackground() {
        String method = "KodeksCastiServis.GetTemplate";
        String medalIds = "";
        Call<ApiResponse<String>> request = api.medalOfHonor(method, medalIds, getPreferenceKey(), 1);
        try {
            return request.execute();
        } catch (IOException ex) {
            return null;
        }
    }
}
