/*
 * Loads the video files for one stream name and hands back the raw Retrofit response for the
 * caller to inspect.
 */
package com.selmetec.dls.features.video.download;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

public final class VideoFilesLoader extends ResultLoader<ArrayList<VideoFile>> {
    private final String streamName;

    public VideoFilesLoader(Context context, String streamName) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(streamName, "streamName");
        this.streamName = streamName;
    }

    @Override
    public Response<ApiResponse<ArrayList<VideoFile>>> loadInBackground() {
        try {
            // execute blocks until the response arrives. An IOException, such as a network error,
            // yields null instead of a response.
            return this.api.unitVideoFiles("LiveClassServis.getCallUisForOtherMaterials", "", getPreferenceKey(), 1, this.streamName).execute();
        } catch (IOException ignored) {
            return null;
        }
    }
}
