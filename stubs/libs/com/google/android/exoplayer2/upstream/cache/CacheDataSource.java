// Stand-in for ExoPlayer 2.8's CacheDataSource: a renderer can't run here; only its flags and listener type are kept.
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSource {

    public static final int FLAG_BLOCK_ON_CACHE = 1;
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;
    public static final int FLAG_IGNORE_CACHE_FOR_UNSET_LENGTH_REQUESTS = 1 << 2;

    public interface EventListener {
        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
    }

    private CacheDataSource() {
    }
}
