/*
 * Forwards the system's download-finished broadcasts to a single listener as a download id; the
 * owner calls register with a context to start receiving and unregister with the same context to
 * stop.
 */
package com.selmetec.dls.features.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class DownloadCompleteReceiver extends BroadcastReceiver {

    public interface DownloadCompleteListener {
        void onDownloadComplete(long id);
    }

    private final DownloadCompleteListener listener;

    public DownloadCompleteReceiver(DownloadCompleteListener downloadCompleteListener) {
        listener = downloadCompleteListener;
    }

    public final void register(Context context) {
        context.registerReceiver(this, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public final void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that lacks the id extra yields -1, which is passed on to the listener
        // unchanged.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        listener.onDownloadComplete(id);
    }
}
