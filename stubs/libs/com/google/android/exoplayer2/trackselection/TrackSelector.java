// Stand-in for ExoPlayer 2.8's TrackSelector: a renderer can't run here, so there are no tracks to select.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
