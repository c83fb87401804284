package com.selmetec.dls.features.video

/**
 * Seconds of live video watched in this process by screens opened with the global timer on.
 * Kept in memory only.
 */
object WatchTime {
    var seconds: Int = 0
}
