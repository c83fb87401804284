/*
 * Fetches the chat messages for a channel and user from the fixed chat JSON-RPC endpoint and maps
 * each message onto a generic Resource. doInBackground builds the query from the first
 * GetMessagesRequest, sends it with the inherited request(), and walks result.messages in order. A
 * null response or a JSON error yields the list as built so far, never null.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Resource;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetChatMessagesTask extends ContextAsyncTask<ChatRequests.GetMessagesRequest, Void, List<Resource>> {
    private static final String TAG = GetChatMessagesTask.class.getSimpleName();

    @Override
    protected String getBaseUrl() {
        return "https://www.chat-host.example/ajaxchat/rpcservice/jsonrpcserver.php";
    }

    @Override
    protected List<Resource> doInBackground(ChatRequests.GetMessagesRequest... requests) {
        ChatRequests.GetMessagesRequest data = requests[0];
        List<Resource> resources = new ArrayList<>();
        // The request's name is sent as channel and its id as userID.
        String responseString = request(getBaseUrl() + "?data[method]=controller_ajaxchat.getMessages&data[licence][]=&data[licence][]=" + getLicence() + "&data[id][]=" + getRequestId()
                + "&data[params][0][channel]=" + data.name
                + "&data[params][0][userID]=" + data.id);
        if (responseString != null) {
            JSONObject response;
            try {
                response = new JSONObject(responseString);
                // getJSONObject and getJSONArray throw JSONException when the key is missing, so a
                // reply without result or messages lands in the catch with an empty list. A bad
                // record partway through keeps the entries already added.
                JSONObject result = response.getJSONObject("result");
                if (result != null) {
                    JSONArray records = result.getJSONArray("messages");
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject item = records.getJSONObject(i);
                        // Resource fields are reused for chat data: userid goes into kind,
                        // username into title, userrole into order, channel into description, text
                        // into path and time into url.
                        Resource entry = new Resource();
                        entry.setId(JsonHelper.getInt(item, "id"));
                        entry.setKind(JsonHelper.getInt(item, "userid"));
                        entry.setTitle(JsonHelper.getString(item, "username"));
                        entry.setOrder(JsonHelper.getInt(item, "userrole"));
                        entry.setDescription(JsonHelper.getString(item, "channel"));
                        entry.setPath(JsonHelper.getString(item, "text"));
                        entry.setUrl(JsonHelper.getString(item, "time"));
                        resources.add(entry);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return resources;
    }
}
