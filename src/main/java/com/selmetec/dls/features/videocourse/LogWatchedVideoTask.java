/*
 * Reports on a background thread that the video with the given id was watched, using a synchronous
 * API call and only logging network errors.
 */
package com.selmetec.dls.features.videocourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;

public class LogWatchedVideoTask extends ContextAsyncTask<Integer, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    private Context appContext;

    /**
     * Keeps the application context instead of the one passed in, so a running task holds no
     * Activity.
     */
    LogWatchedVideoTask(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    protected Context getContext() {
        return appContext;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // The caller must pass the video id as the first parameter. The response itself is not
        // inspected.
        int videoId = params[0];
        try {
            ApiProvider.getInstance(appContext).getApi().logWatchedVideo(
                    "VideoKurseviServis.logWatchedVideo",
                    "",
                    getPreferenceKey(),
                    1,
                    videoId).execute();
        } catch (IOException e) {
            Log.e("LogWatchedVideoTask", e.getMessage(), e);
        }

        return null;
    }
}
