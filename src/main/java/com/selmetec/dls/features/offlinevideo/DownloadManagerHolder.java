/*
 * Builds and keeps, once per process, the ExoPlayer download pieces that the offline-video feature
 * shares: the on-disk cache, the DownloadManager and its OfflineVideoDownloader listener. Every
 * field is static, so callers get the same objects whatever Context they pass, and the first
 * Context to reach them decides the storage directory. getDownloadManager and getDownloadListener
 * both run initialize first. initialize creates the cache, then the manager, then a listener whose
 * data source reads through that same cache, and registers the listener.
 */
package com.selmetec.dls.features.offlinevideo;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selmetec.companyacademy.R;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public final class DownloadManagerHolder {
    @SuppressLint("StaticFieldLeak")
    private static OfflineVideoDownloader downloadListener;
    private static com.google.android.exoplayer2.offline.DownloadManager downloadManager;
    private static com.google.android.exoplayer2.upstream.cache.Cache cache;
    private static File downloadDirectory;
    public static final DownloadManagerHolder INSTANCE = new DownloadManagerHolder();

    /**
     * Builds a plain HTTP factory whose user agent is made from the app name. Any transfer events
     * go to the given listener, and initialize passes null here.
     */
    private final HttpDataSource.Factory createUpstreamFactory(Context context, TransferListener<? super com.google.android.exoplayer2.upstream.DataSource> listener) {
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getString(R.string.app_name)), listener);
    }

    /**
     * Reads are layered: the download cache comes first, then DefaultDataSourceFactory, which
     * sends http(s) URIs to the HTTP factory and handles local URIs itself. The call also triggers
     * getDownloadCache, so the cache exists afterwards.
     */
    public final com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(Context context, TransferListener<? super com.google.android.exoplayer2.upstream.DataSource> listener) {
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, listener, this.createUpstreamFactory(context, listener));
        return this.createCacheDataSourceFactory(dataSourceFactory, this.getDownloadCache(context));
    }

    private final com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory createCacheDataSourceFactory(com.google.android.exoplayer2.upstream.DefaultDataSourceFactory upstream, com.google.android.exoplayer2.upstream.cache.Cache cacheSource) {
        // Data already in the cache is read from disk through FileDataSourceFactory, and uncached
        // ranges go to the upstream factory.
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(cacheSource, upstream, new FileDataSourceFactory(), null, 2, null);
    }

    /**
     * Synchronized, lazy creation ensures callers share one SimpleCache for the directory. The
     * library allows only one instance per folder at a time.
     */
    public final synchronized com.google.android.exoplayer2.upstream.cache.Cache getDownloadCache(Context context) {
        if (cache == null) {
            File downloadContentDirectory = new File(this.getDownloadDirectory(context), "downloads");
            // NoOpCacheEvictor never evicts, so downloaded segments stay on disk until a remove
            // action deletes them.
            cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(downloadContentDirectory, new com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor());
        }

        return cache;
    }

    /**
     * The result is resolved once and then reused. It prefers the app-specific external files
     * directory and falls back to internal storage when that is unavailable (null). It holds both
     * the "downloads" cache folder and the "actions" file.
     */
    private final File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }

        return downloadDirectory;
    }

    public static final com.google.android.exoplayer2.offline.DownloadManager getDownloadManager(Context context) {
        INSTANCE.initialize(context);
        return downloadManager;
    }

    public static final OfflineVideoDownloader getDownloadListener(Context context) {
        INSTANCE.initialize(context);
        return downloadListener;
    }

    /**
     * The body runs only while downloadManager is null, so the manager and listener are built
     * once.
     */
    private final void initialize(Context context) {
        if (downloadManager == null) {
            com.google.android.exoplayer2.offline.DownloaderConstructorHelper downloaderHelper = new com.google.android.exoplayer2.offline.DownloaderConstructorHelper(this.getDownloadCache(context), this.createUpstreamFactory(context, null));
            // Pending actions are kept in the "actions" file and read back with the HLS
            // deserializer, so only HLS actions can be restored from it.
            downloadManager = new com.google.android.exoplayer2.offline.DownloadManager(downloaderHelper, new File(this.getDownloadDirectory(context), "actions"), com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction.DESERIALIZER);
            // The listener gets a cache-backed data source so that its HlsDownloadHelper calls
            // read the same cache the downloads fill.
            downloadListener = new OfflineVideoDownloader(context, this.createDataSourceFactory(context, null));
            downloadManager.addListener(downloadListener);
        }

    }

    private DownloadManagerHolder() {
    }
}
