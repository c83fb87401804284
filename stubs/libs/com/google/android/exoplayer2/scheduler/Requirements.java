// Stand-in for ExoPlayer 2.8's Requirements: the network a download needs, checked against the device's connection (charging and idle are held; the app asks for neither).
package com.google.android.exoplayer2.scheduler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Requirements {

    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_ANY = 1;
    public static final int NETWORK_TYPE_UNMETERED = 2;
    public static final int NETWORK_TYPE_NOT_ROAMING = 3;
    public static final int NETWORK_TYPE_METERED = 4;

    private final int networkType;
    private final boolean charging;
    private final boolean idle;

    public Requirements(int networkType, boolean charging, boolean idle) {
        this.networkType = networkType;
        this.charging = charging;
        this.idle = idle;
    }

    public int getRequiredNetworkType() {
        return networkType;
    }

    /** Whether the device meets the requirements now. */
    public boolean checkRequirements(Context context) {
        // Only the network is checked here; charging and idle are held but ignored, unlike
        // ExoPlayer, which also requires them when asked.
        if (networkType == NETWORK_TYPE_NONE) {
            return true;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        switch (networkType) {
            case NETWORK_TYPE_UNMETERED:
                return !connectivityManager.isActiveNetworkMetered();
            case NETWORK_TYPE_NOT_ROAMING:
                return !networkInfo.isRoaming();
            case NETWORK_TYPE_METERED:
                return connectivityManager.isActiveNetworkMetered();
            default:
                return true;
        }
    }
}
