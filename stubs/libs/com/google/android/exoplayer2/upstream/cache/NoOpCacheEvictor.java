// Stand-in for ExoPlayer 2.8's NoOpCacheEvictor: evicts nothing, as in ExoPlayer.
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor implements CacheEvictor {

    public NoOpCacheEvictor() {
    }
}
