package com.selmetec.dls.features.offlinevideo;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selmetec.companyacademy.R;

import h.b.a.b.s0.o;
import h.b.a.b.s0.r;
import h.b.a.b.s0.s;
import h.b.a.b.s0.y;
import h.b.a.b.t0.c0;

import java.io.File;

/**
 * Builds one shared cache, download manager and listener on first use. All are held in static
 * fields for the life of the process.
 */
public final class DownloadManagerHolder {
    /**
     * The listener keeps whichever Context was passed on the first initialize call.
     */
    @SuppressLint("StaticFieldLeak")
    private static OfflineVideoDownloader downloadListener;
    private static h.b.a.b.o0.f_2 downloadManager;
    private static h.b.a.b.s0.z.a cache;
    private static File downloadDirectory;
    public static final DownloadManagerHolder INSTANCE = new DownloadManagerHolder();

    private final s.b createUpstreamFactory(Context context, y<? super h.b.a.b.s0.g_2> listener) {
        return new o(c0.B(context, context.getString(R.string.app_name)), listener);
    }

    public final h.b.a.b.s0.g_2.a createDataSourceFactory(Context context, y<? super h.b.a.b.s0.g_2> listener) {
        h.b.a.b.s0.m_2 dataSourceFactory = new h.b.a.b.s0.m_2(context, listener, this.createUpstreamFactory(context, listener));
        return this.createCacheDataSourceFactory(dataSourceFactory, this.getDownloadCache(context));
    }

    private final h.b.a.b.s0.z.d createCacheDataSourceFactory(h.b.a.b.s0.m_2 upstream, h.b.a.b.s0.z.a cacheSource) {
        return new h.b.a.b.s0.z.d(cacheSource, upstream, new r(), null, 2, null);
    }

    /**
     * Synchronized so two concurrent first calls cannot create two caches over the same directory.
     */
    public final synchronized h.b.a.b.s0.z.a getDownloadCache(Context context) {
        if (cache == null) {
            // The cache uses <base>/downloads, and the manager's action file uses <base>/actions,
            // under the same base directory.
            File downloadContentDirectory = new File(this.getDownloadDirectory(context), "downloads");
            cache = new h.b.a.b.s0.z.o(downloadContentDirectory, new h.b.a.b.s0.z.n_2());
        }

        return cache;
    }

    private final File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // storage is used instead. The choice is kept for the process.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }

        return downloadDirectory;
    }

    public static final h.b.a.b.o0.f_2 getDownloadManager(Context context) {
        INSTANCE.initialize(context);
        return downloadManager;
    }

    public static final OfflineVideoDownloader getDownloadListener(Context context) {
        INSTANCE.initialize(context);
        return downloadListener;
    }

    private final void initialize(Context context) {
        // Only the first call builds anything. Contexts passed later are ignored.
        if (downloadManager == null) {
            h.b.a.b.o0.i_2 downloaderHelper = new h.b.a.b.o0.i_2(this.getDownloadCache(context), this.createUpstreamFactory(context, null));
            downloadManager = new h.b.a.b.o0.f_2(downloaderHelper, new File(this.getDownloadDirectory(context), "actions"), h.b.a.b.p0.b0.p.a.g);
            downloadListener = new OfflineVideoDownloader(context, this.createDataSourceFactory(context, null));
            downloadManager.p(downloadListener);
        }

    }

    private DownloadManagerHolder() {
    }
}
