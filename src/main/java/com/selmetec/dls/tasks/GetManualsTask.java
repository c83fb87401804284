package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user manuals that support offers: names and download links, in the same order. Never
 * returns null; what was read before a failure is kept.
 */
public abstract class GetManualsTask extends ContextAsyncTask<Void, Void, ChatRequests.StringLists> {
    private static final String TAG = GetManualsTask.class.getSimpleName();

    @Override
    protected ChatRequests.StringLists doInBackground(Void... params) {
        ChatRequests.StringLists manuals = getChatRequests().new StringLists();

        String data = fetch(getBaseUrl()
                + "?data[method]=KontaktServis.getManuals"
                + "&data[licence][]=" + "&data[licence][]=" + getLicenceKey()
                + "&data[id][]=" + getUserId());
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                // A null result carries the server's error text.
                if (json.isNull("result")) {
                    setErrorMessage(JsonHelper.getString(json, "error"));
                } else {
                    JSONArray result = json.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject item = result.getJSONObject(i);
                        // Both are read before either is added, so the lists stay the same length.
                        String name = JsonHelper.getString(item, "naziv");
                        String link = JsonHelper.getString(item, "link");
                        manuals.names.add(name);
                        manuals.links.add(link);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return manuals;
    }
}
