// Stand-in for ExoPlayer 2.8's SimpleExoPlayerView (the older name of PlayerView): a renderer can't run here; holds the player and listeners it is given, draws no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

public final class SimpleExoPlayerView extends PlayerView {

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
