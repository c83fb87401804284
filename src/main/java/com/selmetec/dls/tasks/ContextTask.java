package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Maintenance;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's live class sessions. Each session becomes a Maintenance: the status (0 not
 * started, 1 running, 2 paused, 3 ended) goes in durationMinutes, the HTTP, RTSP and RTMP stream
 * links in startTime, endTime and location, and the stream name in note. Never returns null; a
 * failed request or a parse error keeps the sessions read before it.
 */
public abstract class ContextTask extends ContextAsyncTask<Void, Void, List<Maintenance>> {
    private static final String TAG = ContextTask.class.getSimpleName();

    @Override
    protected List<Maintenance> doInBackground(Void... params) {
        List<Maintenance> sessions = new ArrayList<>();

        String data = fetch(getServiceUrl()
                + "?data[method]=LiveClassServis.getLiveClassesForUser"
                + "&data[licence][]=" + "&data[licence][]=" + getLicence()
                + "&data[id][]=" + getId());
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

                        Maintenance session = new Maintenance();
                        session.setMaintenanceId(JsonHelper.getInt(item, "ID"));
                        session.setTitle(JsonHelper.getString(item, "Naziv"));
                        session.setDescription(item.isNull("Opis") ? null : item.getString("Opis"));
                        session.setDurationMinutes(item.optInt("Status", 0));
                        session.setDate(JsonHelper.getString(item, "DatumOdrzavanja"));
                        // A missing link stays null, which is how the list tells the
                        // protocols apart.
                        session.setStartTime(item.isNull("http_link") ? null : item.getString("http_link"));
                        session.setEndTime(item.isNull("rtsp_link") ? null : item.getString("rtsp_link"));
                        session.setLocation(item.isNull("rtmp_link") ? null : item.getString("rtmp_link"));
                        session.setNote(JsonHelper.getString(item, "StreamName"));
                        sessions.add(session);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return sessions;
    }
}
