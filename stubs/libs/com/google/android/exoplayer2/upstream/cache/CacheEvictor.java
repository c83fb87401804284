// Stand-in for ExoPlayer 2.8's CacheEvictor: the stand-in cache never evicts, so only the type is kept.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
