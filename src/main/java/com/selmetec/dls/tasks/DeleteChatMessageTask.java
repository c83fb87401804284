/*
 * Deletes one chat message with a JSON-RPC GET request to a fixed chat endpoint and reports
 * whether the server confirmed the deletion. doInBackground builds the query from the first
 * DeleteMessageRequest plus the inherited licence and request id, sends it with request(), and
 * parses the reply. When deletion is not confirmed, showError receives the server's message.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeleteChatMessageTask extends ContextAsyncTask<ChatRequests.DeleteMessageRequest, Void, Boolean> {
    @Override
    protected String getBaseUrl() {
        return "https://www.chat-host.example/ajaxchat/rpcservice/jsonrpcserver.php";
    }

    @Override
    protected Boolean doInBackground(ChatRequests.DeleteMessageRequest... requests) {
        ChatRequests.DeleteMessageRequest data = requests[0];
        Boolean rv = false;
        // The request object's fields are sent under other parameter names: id as channel, status
        // as userID, historyId as userRole and position as id. Only the name is percent-encoded,
        // with Uri.encode.
        String responseString = request(getBaseUrl() + "?data[method]=controller_ajaxchat.deleteMessage&data[licence][]=&data[licence][]=" + getLicence() + "&data[id][]=" + getRequestId()
                + "&data[params][0][channel]=" + data.id
                + "&data[params][0][userID]=" + data.status
                + "&data[params][0][userName]=" + Uri.encode(data.name)
                + "&data[params][0][userRole]=" + data.historyId
                + "&data[params][0][id]=" + data.position);
        if (responseString != null) {
            JSONObject result = null;
            try {
                JSONObject response = new JSONObject(responseString);
                result = response.getJSONObject("result");
                if (result != null) {
                    rv = JsonHelper.getIntOrDefault(result, "deleted", 0) == 1;
                    if (!rv) {
                        String errorMessage = JsonHelper.getStringOrDefault(result, "errorMessage", null);
                        showError(errorMessage);
                    }
                }
            } catch (JSONException e) {
                Log.e("DlsChatDeleteMessageTas", "doInBackground: ", e);
            }
        }
        return rv;
    }
}
