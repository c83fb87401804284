/*
 * Sends a task's text through TaskServis.posaljiTask for the item's id and returns the same
 * DownloadItem. A non-null reply sets progress to 1 and failed to true; otherwise the item comes
 * back unchanged.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;

import com.selmetec.dls.model.DownloadItem;

public abstract class SendTaskTask extends ContextAsyncTask<DownloadItem, Void, DownloadItem> {
    @Override
    protected DownloadItem doInBackground(DownloadItem... params) {
        DownloadItem item = params[0];

        String result = fetch(getServiceUrl() +
                "?data[method]=TaskServis.posaljiTask" +
                "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                "&data[id][]=" + getId() +
                "&data[params][0][txtContent]=" + Uri.encode(item.description) +
                "&data[params][0][IDIstorijaTask]=" + String.valueOf(item.id)
        );
        if (result != null) {
            item.progress = 1;
            item.failed = true;
        }

        return item;
    }
}
