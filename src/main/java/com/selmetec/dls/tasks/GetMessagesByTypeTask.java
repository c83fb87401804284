/*
 * Lists the messages of one type, given as the first Integer argument, and turns each record of
 * the result array into a new Notification2. A null result field sends the reply's error text to
 * showError and returns an empty list. A null response or a JSON error returns whatever entries
 * were built before it.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Notification2;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetMessagesByTypeTask extends ContextAsyncTask<Integer, Void, List<Notification2>> {
    @Override
    protected List<Notification2> doInBackground(Integer... integers) {
        List<Notification2> notifications = new ArrayList<>();
        int messageType = integers[0];
        String responseString = request(getBaseUrl() + "?data[method]=JsonPregledPoruka.getPorukeTip&data[licence][]=&data[licence][]=" + getLicence() + "&data[id][]=" + getRequestId() + "&data[params][]=" + messageType);
        if (responseString != null) {
            JSONObject response;
            try {
                response = new JSONObject(responseString);
                if (response.isNull("result"))
                    showError(JsonHelper.getString(response, "error"));
                else {
                    JSONArray records = response.getJSONArray("result");
                    if (records != null) {
                        JSONObject result;
                        for (int i = 0; i < records.length(); i++) {
                            result = records.getJSONObject(i);
                            Notification2 value = new Notification2();
                            // Keys map onto fields with other names: ID into priority, From into
                            // title, FromPhoto into author, To into summary, Naslov into category
                            // and Kurs into thumbnail. GetMessageCollectionTask later matches
                            // records by that priority value.
                            value.priority = JsonHelper.getInt(result, "ID");
                            value.title = JsonHelper.getString(result, "From");
                            value.author = JsonHelper.getString(result, "FromPhoto");
                            value.summary = JsonHelper.getString(result, "To");
                            value.category = JsonHelper.getString(result, "Naslov");
                            value.sentAt = JsonHelper.getString(result, "DatumSlanja");
                            // A message counts as read only when jeProcitana is the string 1,
                            // compared ignoring case.
                            value.read = JsonHelper.getString(result, "jeProcitana").equalsIgnoreCase("1");
                            value.thumbnail = JsonHelper.getString(result, "Kurs");
                            notifications.add(value);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("DlsGetMessagesByTypeTas", "doInBackground: ", e);
            }
        }
        return notifications;
    }
}
