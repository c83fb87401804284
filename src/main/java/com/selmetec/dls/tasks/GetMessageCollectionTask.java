/*
 * Fills in the content and system flag of one message. It fetches the message collection for the
 * message's id and copies fields from the matching record into the same Notification2 that was
 * passed in. That input object is returned in every case, unchanged when the request fails or no
 * record matches.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Notification2;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetMessageCollectionTask extends ContextAsyncTask<Notification2, Void, Notification2> {
    @Override
    protected Notification2 doInBackground(Notification2... notifications) {
        Notification2 valueNotification = notifications[0];
        String responseString = request(getBaseUrl() + "?data[method]=JsonPregledPoruka.getPorukaCollection&data[licence][]=&data[licence][]=" + getLicence() + "&data[id][]=" + getRequestId() + "&data[params][]=" + valueNotification.priority);
        if (responseString != null) {
            JSONObject response = null;
            try {
                response = new JSONObject(responseString);
                JSONArray records = response.getJSONArray("result");
                JSONObject result;
                for (int i = 0; i < records.length(); i++) {
                    result = records.getJSONObject(i);
                    // Here the notification's priority field holds the message id. The first
                    // record whose ID equals it is used, and the loop then stops.
                    if (result.getInt("ID") == valueNotification.priority) {
                        valueNotification.link = JsonHelper.getString(result, "Sadrzaj");
                        valueNotification.archived = result.getString("JeSistemska").equalsIgnoreCase("1");
                        break;
                    }
                }
            } catch (JSONException e) {
                Log.e("DlsGetMessageCollection", "doInBackground: ", e);
            }
        }
        return valueNotification;
    }
}
