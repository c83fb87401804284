// Stand-in for ExoPlayer 2.8's PlatformScheduler (JobScheduler based): the stand-in download service schedules no restarts; holds what it is given.
package com.google.android.exoplayer2.scheduler;

import android.content.Context;

public final class PlatformScheduler implements Scheduler {

    private final Context context;
    private final int jobId;

    public PlatformScheduler(Context context, int jobId) {
        this.context = context.getApplicationContext();
        this.jobId = jobId;
    }
}
