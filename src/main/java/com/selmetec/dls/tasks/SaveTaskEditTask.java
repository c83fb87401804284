/*
 * Saves edited task text through TaskServis.zapamtiIzmene for the item's id and returns the same
 * DownloadItem; active is set true only when the fetch returns a non-null reply.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;

import com.selmetec.dls.model.DownloadItem;

public abstract class SaveTaskEditTask extends ContextAsyncTask<DownloadItem, Void, DownloadItem> {
    @Override
    protected DownloadItem doInBackground(DownloadItem... params) {
        DownloadItem input = params[0];
        String result = fetch(getServiceUrl() +
                "?data[method]=TaskServis.zapamtiIzmene" +
                "&data[licence][]=" + "&data[licence][]=" + getLicence() +
                "&data[id][]=" + getId() +
                "&data[params][0][txtContent]=" + Uri.encode(input.description) +
                "&data[params][0][IDIstorijaTask]=" + input.id
        );
        // The reply body is not parsed; any non-null reply counts as saved.
        if (result != null) {
            input.active = true;
        }
        return input;
    }
}
