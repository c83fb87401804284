// Stand-in for ExoPlayer 2.8's Scheduler: the stand-in download service schedules no restarts, so only the type is kept.
package com.google.android.exoplayer2.scheduler;

public interface Scheduler {
}
