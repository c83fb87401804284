/*
 * Loads the chat sessions available for a course and returns them as Option entries.
 * doInBackground takes the first CourseItem if one was passed and builds the query on the
 * inherited base URL, which this class does not override. It then reads result.chatSessions. A
 * null result field sends the reply's error text to showError and returns an empty list.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Option;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetChatSessionsTask extends ContextAsyncTask<CourseItem, Void, List<Option>> {
    @Override
    protected List<Option> doInBackground(CourseItem... courses) {
        // Calling with no course is allowed; the IDKurs parameter is then left out of the query.
        CourseItem course = courses.length > 0 ? courses[0] : null;
        List<Option> sessions = new ArrayList<>();
        StringBuilder request = new StringBuilder(this.getBaseUrl());
        request.append("?data[method]=AjaxChatServis.getChatSessions");
        request.append("&data[licence][]=");
        // The licence array is sent as two entries, an empty first one followed by the value from
        // getLicence().
        request.append("&data[licence][]=");
        request.append(getLicence());
        request.append("&data[id][]=");
        request.append(getRequestId());
        if (course != null) {
            // param fields: IDKurs
            request.append("&data[params][0][IDKurs]=");
            // IDKurs carries the course's sortIndex.
            request.append(String.valueOf(course.sortIndex));
        }
        String responseString = request(request.toString());
        if (responseString != null) {
            JSONObject response;
            try {
                response = new JSONObject(responseString);
                // isNull is true both when result is absent and when it is JSON null, so either
                // case is reported through showError.
                if (response.isNull("result"))
                    showError(JsonHelper.getString(response, "error"));
                else {
                    JSONObject result = response.getJSONObject("result");
                    if (result != null) {
                        JSONArray records = result.getJSONArray("chatSessions");
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject item = records.getJSONObject(i);
                            Option entry = new Option();
                            entry.setId(JsonHelper.getInt(item, "id"));
                            entry.setLabel(JsonHelper.getString(item, "naziv"));
                            entry.setText(JsonHelper.getString(item, "datum"));
                            sessions.add(entry);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("DlsChatGetChatSessionsT", "doInBackground: ", e);
            }
        }
        return sessions;
    }
}
