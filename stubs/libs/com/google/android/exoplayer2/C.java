// Stand-in for ExoPlayer 2.8's C (constants): only the values the stand-in uses.
package com.google.android.exoplayer2;

public final class C {

    /** Marks an unknown or unset time, -9223372036854775807 as in ExoPlayer. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Marks an unknown length, as in ExoPlayer. */
    public static final int LENGTH_UNSET = -1;

    /** Marks an unknown download percentage, as in ExoPlayer. */
    public static final float PERCENTAGE_UNSET = -1f;

    private C() {
    }
}
