package com.selmetec.dls.features.chat;

import android.util.Log;

/**
 * Records which screen the user opened. The app carries no analytics library, so each view is
 * written to the log under the tag "ScreenTracker".
 */
public final class ScreenTracker {

    private static final String TAG = "ScreenTracker";

    private ScreenTracker() {
    }

    public static void trackScreen(String screenName) {
        Log.i(TAG, "screen view: " + screenName);
    }
}
