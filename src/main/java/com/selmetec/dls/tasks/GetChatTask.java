/*
 * Fetches the settings of one chat Option from the fixed chat endpoint and returns them packed
 * into a Grade. The licence is sent twice, once in the licence array and once as the pk parameter.
 * The result is null when the request returns nothing, the reply has no result, or parsing fails
 * before the Grade is made.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Grade;
import com.selmetec.dls.model.Option;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetChatTask extends ContextAsyncTask<Option, Void, Grade> {
    private static final String TAG = GetChatTask.class.getSimpleName();

    @Override
    protected String getBaseUrl() {
        return "https://www.chat-host.example/ajaxchat/rpcservice/jsonrpcserver.php";
    }

    @Override
    protected Grade doInBackground(Option... options) {
        Option chat = options[0];
        Grade course = null;
        String responseString = request(getBaseUrl() + "?data[method]=controller_ajaxchat.getChat&data[licence][]=&data[licence][]=" + getLicence() + "&data[id][]=" + getRequestId()
                + "&data[params][0][id]=" + chat.getId()
                + "&data[params][0][pk]=" + getLicence());
        if (responseString != null) {
            JSONObject response;
            try {
                response = new JSONObject(responseString);
                if (!response.isNull("result")) {
                    JSONObject record = response.getJSONObject("result");
                    if (record != null) {
                        // The Grade is created only after a non-null result object is found, so
                        // any failure before this point returns null.
                        course = new Grade();
                        course.setId(JsonHelper.getInt(record, "userID"));
                        course.setName(JsonHelper.getString(record, "userName"));
                        // userRole is read with an explicit default of 1. The Grade's id, name,
                        // score and comment fields hold the user id, user name, role and channel.
                        course.setScore(JsonHelper.getIntOrDefault(record, "userRole", 1));
                        course.setComment(JsonHelper.getString(record, "channel"));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return course;
    }
}
