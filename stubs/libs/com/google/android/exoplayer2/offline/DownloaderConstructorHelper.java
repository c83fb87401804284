// Stand-in for ExoPlayer 2.8's DownloaderConstructorHelper: holds the cache a download writes into and the upstream it was given.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

public final class DownloaderConstructorHelper {

    private final Cache cache;
    private final HttpDataSource.Factory upstreamDataSourceFactory;

    public DownloaderConstructorHelper(Cache cache, HttpDataSource.Factory upstreamDataSourceFactory) {
        this.cache = cache;
        this.upstreamDataSourceFactory = upstreamDataSourceFactory;
    }

    public Cache getCache() {
        return cache;
    }
}
