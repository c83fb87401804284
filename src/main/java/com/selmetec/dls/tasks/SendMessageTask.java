/*
 * Posts a chat message to a channel through the chat service and returns true only when the result
 * reports sent as 1; otherwise the server's errorMessage goes to setError.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.tasks.ChatRequests.SendMessageRequest;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendMessageTask extends
		ContextAsyncTask<SendMessageRequest, Void, Boolean> {

	private static final String TAG = SendMessageTask.class.getSimpleName();

	@Override
	protected String getBaseUrl() {
		return "https://www.chat-host.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}

	@Override
	protected Boolean doInBackground(SendMessageRequest... arguments) {
		// Request fields map to name as channel, id as userID, title as userName, historyId as
		// userRole and link as the message text.
		SendMessageRequest request = arguments[0];

		boolean result = false;

		// The user name and message text are percent-encoded by Uri.encode so spaces or ampersands
		// cannot break the query; the other values are appended as they are.
		String url = getBaseUrl()
				+ "?data[method]=controller_ajaxchat.sendMessage&data[licence][]=&data[licence][]="
				+ getLicence() + "&data[id][]=" + getUserId()
				+ "&data[params][0][channel]=" + request.name
				+ "&data[params][0][userID]=" + request.id
				+ "&data[params][0][userName]="
				+ Uri.encode(request.title)
				+ "&data[params][0][userRole]=" + request.historyId
				+ "&data[params][0][text]=" + Uri.encode(request.link);

		String json = fetch(url);

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getJSONObject throws when result is absent, so such a reply is logged and
				// returns false without setting any error.
				JSONObject resultJson = jsonObject.getJSONObject("result");
				if (resultJson != null) {
					int status = JsonHelper.getIntOrDefault(resultJson, "sent",
							0);
					result = (status == 1);

					if (!result) {
						setError(JsonHelper.getStringOrDefault(resultJson,
								"errorMessage", null));
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return result;
	}
}
