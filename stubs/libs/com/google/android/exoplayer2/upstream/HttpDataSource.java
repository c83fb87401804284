// Stand-in for ExoPlayer 2.8's HttpDataSource: a renderer can't run here; the factories only hold what they are given.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
