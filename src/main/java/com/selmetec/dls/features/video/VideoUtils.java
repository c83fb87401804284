package com.selmetec.dls.features.video;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Set-up shared by the video screens, run in onCreate before a player is built.
 */
public final class VideoUtils {
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    static {
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private VideoUtils() {
    }

    /**
     * Installs a process-wide cookie manager, so the cookies a stream's server sets are sent back
     * with the later requests for its playlists and segments. Only the first call changes anything.
     */
    public static void initialize() {
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
    }
}
