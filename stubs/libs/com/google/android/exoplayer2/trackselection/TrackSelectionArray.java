// Stand-in for ExoPlayer 2.8's TrackSelectionArray: a renderer can't run here, so no track is ever selected.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public final int length;

    public TrackSelectionArray() {
        this.length = 0;
    }
}
