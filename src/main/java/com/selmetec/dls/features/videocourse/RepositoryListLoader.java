/*
 * Fetches the material groups for one course history and module with a blocking Retrofit call,
 * which runs on the loader's background thread.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.features.videocourse.materials.MaterialGroup;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RepositoryListLoader extends ResultLoader<List<MaterialGroup>> {
    private int courseHistoryId;
    private int moduleId;

    public RepositoryListLoader(Context context, int courseHistoryId, int moduleId) {
        super(context);
        this.courseHistoryId = courseHistoryId;
        this.moduleId = moduleId;
    }

    @Override
    public Response<ApiResponse<List<MaterialGroup>>> loadInBackground() {
        // Uses a fixed method name, an empty string, the inherited preference key and 1, then the
        // two ids.
        Call<ApiResponse<List<MaterialGroup>>> call = api.repositories("JsonRepozitorijum.getRepo", "", getPreferenceKey(), 1, this.courseHistoryId, this.moduleId);
        try {
            return call.execute();
        } catch (IOException e) {
            // A network failure is returned as a null response instead of an exception.
            return null;
        }
    }
}
