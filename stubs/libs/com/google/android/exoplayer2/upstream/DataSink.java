// Stand-in for ExoPlayer 2.8's DataSink: a renderer can't run here; only the factory type is kept.
package com.google.android.exoplayer2.upstream;

public interface DataSink {

    interface Factory {
    }
}
