// Stand-in for ExoPlayer 2.8's DataSource: a renderer can't run here; the factories only hold what they are given.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
