/*
 * Accumulates how long video has been watched and decides when to report watched sessions through
 * WatchedSessionLogger. All state is static and shared through the single instance. startTimer and
 * stopTimer bracket each viewing stretch, and reset restores the defaults. submitStats starts at
 * most one report until the next reset.
 */
package com.selmetec.dls.features.video;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class VideoWatchTimer {
    public static final VideoWatchTimer instance;
    private static int pendingCount;
    private static long pendingMillis;
    private static boolean sending;
    private static long startMillis;
    private static long watchedMillis;

    public final void setPendingCount(int count) {
        pendingCount = count;
    }

    public final void setPendingMillis(long millis) {
        pendingMillis = millis;
    }

    public final long getWatchedMillis() {
        return watchedMillis;
    }

    public final void startTimer() {
        startMillis = System.currentTimeMillis();
    }

    public final void stopTimer() {
        if (startMillis != 0) {
            // Adds the time since the last startTimer; before any start, when startMillis is 0,
            // nothing is added.
            watchedMillis += System.currentTimeMillis() - startMillis;
        }
    }

    public final void submitStats(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Goes on only when at least 900000 ms (15 minutes) were watched, or when pendingMillis
        // lies between 0 and 900000; with 600000 watched and the default pendingMillis of -1 it
        // returns early.
        if (900000 > watchedMillis) {
            long pending = pendingMillis;
            if (0 > pending || 900000 < pending) {
                return;
            }
        }
        if (!sending && pendingCount > 0) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
            new WatchedSessionLogger(applicationContext).execute(Integer.valueOf(pendingCount));
            // Set once the logger is started, so later calls skip sending until reset clears the
            // flag.
            sending = true;
        }
    }

    private VideoWatchTimer() {
    }

    public final void reset() {
        pendingCount = 0;
        pendingMillis = -1;
        sending = false;
        startMillis = 0;
        watchedMillis = 0;
    }

    static {
        VideoWatchTimer videoWatchTimer = new VideoWatchTimer();
        instance = videoWatchTimer;
        pendingMillis = -1;
    }
}
