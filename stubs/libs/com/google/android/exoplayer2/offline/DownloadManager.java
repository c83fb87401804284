// Stand-in for ExoPlayer 2.8's DownloadManager: only the task state it reports, for now.
package com.google.android.exoplayer2.offline;

public final class DownloadManager {

    private DownloadManager() {
    }

    /** The state of one download task. */
    public static final class TaskState {

        public static final int STATE_QUEUED = 0;
        public static final int STATE_STARTED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_CANCELED = 3;
        public static final int STATE_FAILED = 4;

        public static String getStateString(int state) {
            switch (state) {
                case STATE_QUEUED:
                    return "QUEUED";
                case STATE_STARTED:
                    return "STARTED";
                case STATE_COMPLETED:
                    return "COMPLETED";
                case STATE_CANCELED:
                    return "CANCELED";
                case STATE_FAILED:
                    return "FAILED";
                default:
                    throw new IllegalStateException();
            }
        }

        private TaskState() {
        }
    }
}
