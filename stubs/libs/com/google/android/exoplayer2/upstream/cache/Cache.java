// Stand-in for ExoPlayer 2.8's Cache: the part a download writes through; a resource (keyed by its URI) is one file.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

public interface Cache {

    /** Thrown when the cache can't be written. */
    class CacheException extends IOException {

        public CacheException(String message) {
            super(message);
        }
    }

    /** A file to write the resource's data into from the given position; it counts once committed. */
    File startFile(String key, long position, long maxLength) throws CacheException;

    /** Makes a file returned by {@link #startFile} part of the cache. */
    void commitFile(File file) throws CacheException;

    /** Whether the resource's data from the given position is in the cache. */
    boolean isCached(String key, long position, long length);

    /** Removes the resource's data from the cache. */
    void removeResource(String key);
}
