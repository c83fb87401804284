// Stand-in for ExoPlayer 2.8's SimpleCache: keeps each resource as one file in its directory.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A resource's data lives in "<md5 of key>.exo" in the cache directory. Data being written goes to
 * "<md5 of key>.<position>.tmp" first and takes the final name when committed.
 */
public final class SimpleCache implements Cache {

    private static final String SUFFIX = ".exo";
    private static final String TEMP_SUFFIX = ".tmp";

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        // The evictor is kept but never called, whereas ExoPlayer's SimpleCache tells it of each
        // span added.
        this.evictor = evictor;
    }

    @Override
    public synchronized File startFile(String key, long position, long maxLength) throws CacheException {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new CacheException("Failed to create cache directory: " + cacheDir);
        }
        return new File(cacheDir, name(key) + "." + position + TEMP_SUFFIX);
    }

    @Override
    public synchronized void commitFile(File file) throws CacheException {
        String tempName = file.getName();
        String baseName = tempName.substring(0, tempName.indexOf('.'));
        File target = new File(cacheDir, baseName + SUFFIX);
        if (target.exists() && !target.delete() || !file.renameTo(target)) {
            throw new CacheException("Failed to commit " + file);
        }
    }

    @Override
    public synchronized boolean isCached(String key, long position, long length) {
        File file = new File(cacheDir, name(key) + SUFFIX);
        // Only one whole file is looked at: with 1000 bytes, position 200 and length 800 counts as
        // cached, but 801 does not, whereas ExoPlayer checks the spans cached from that position.
        return file.exists() && (length < 0 || file.length() >= position + length);
    }

    @Override
    public synchronized void removeResource(String key) {
        String baseName = name(key);
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(baseName + ".")) {
                file.delete();
            }
        }
    }

    private static String name(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
