/*
 * Loads the detail of one task history entry and writes it back into the DownloadItem that was
 * passed in, which is also returned. wrapHtml wraps the HTML description into a full page that
 * links a portal stylesheet, chosen by the app's dark theme preference. downloaded is set to true
 * only after every field has been read.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import androidx.preference.PreferenceManager;

import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetTaskDetailTask extends ContextAsyncTask<DownloadItem, Void, DownloadItem> {
    private static final String TAG = GetTaskDetailTask.class.getSimpleName();

    /**
     * Builds the page as a doctype, then a head holding one stylesheet link, then the fragment
     * inside body. With is_dark_theme unset or false, the link points at
     * portal/views/default/css/style-ca.css; when it is true, the link uses the css-dark-mode
     * folder instead.
     */
    private String wrapHtml(String html) {
        boolean darkSkin = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_dark_theme", false);
        final String prefix;
        if (darkSkin) {
            prefix = "<link href=\"" + "https://www.portal-host.example/" + "portal/views/default/css-dark-mode/style-";
        } else {
            prefix = "<link href=\"" + "https://www.portal-host.example/" + "portal/views/default/css/style-";
        }
        final String suffix = ".css\" rel=\"stylesheet\">";
        final String doctype = "<!DOCTYPE html><html lang=\"en\"><head>";
        final String lng = "ca";
        return doctype + prefix + lng + suffix + "</head><body>" + html + "</body></html>";
    }

    @Override
    protected DownloadItem doInBackground(DownloadItem... items) {
        DownloadItem task = items[0];
        String responseString = request(getBaseUrl() + "?data[method]=TaskServis.vratiTask&data[licence][]=&data[licence][]=" + getLicence() + "&data[id][]=" + getRequestId() + "&data[params][0][IDIstorijaTask]=" + task.id);
        if (responseString != null) {
            JSONObject response;
            try {
                response = new JSONObject(responseString);
                JSONObject record = response.getJSONObject("result");
                // A missing istorija_task key leaves the item unchanged, including its downloaded
                // flag.
                if (record != null && record.has("istorija_task")) {
                    record = record.getJSONObject("istorija_task");
                    if (record != null) {
                        task.name = JsonHelper.getString(record, "naziv");
                        task.title = wrapHtml(JsonHelper.getString(record, "opis"));
                        task.description = JsonHelper.getString(record, "odgovor");
                        task.path = JsonHelper.getString(record, "nazivFajla");
                        task.size = JsonHelper.getInt(record, "velicinaFajla");
                        // optInt yields 0 when status is missing or is not a number.
                        task.progress = record.optInt("status");
                        task.downloaded = true;
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return task;
    }
}
