package com.selmetec.dls.features.unitview;

import android.util.Log;
import android.webkit.WebView;

/**
 * Set-up that the unit screen runs before it creates its WebView. The unit pages' console output
 * is logged (UnitWebChromeClient); when debug logging is on for the screen's tag
 * (adb shell setprop log.tag.UnitViewActivity DEBUG) the pages may also be inspected from a
 * desktop browser (chrome://inspect). Runs once per process.
 */
final class ActivityStartup {

    private static boolean initialized;

    private ActivityStartup() {
    }

    static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        WebView.setWebContentsDebuggingEnabled(Log.isLoggable(UnitViewActivity.TAG, Log.DEBUG));
    }
}
