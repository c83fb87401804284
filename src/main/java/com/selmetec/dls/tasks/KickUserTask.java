/*
 * Asks the chat service to remove a user from a channel and returns true only when the result
 * reports kicked as 1; on failure it passes the server's errorMessage to setError.
 */
package com.selmetec.dls.tasks;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.tasks.ChatRequests.KickUserRequest;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class KickUserTask extends
		ContextAsyncTask<KickUserRequest, Void, Boolean> {

	private static final String TAG = KickUserTask.class.getSimpleName();

	@Override
	protected String getBaseUrl() {
		return "https://www.chat-host.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}

	@Override
	protected Boolean doInBackground(KickUserRequest... arguments) {
		// The request's fields map to query parameters: name to channel, id to userID, title to
		// userName, historyId to userRole and status to kickUserID.
		KickUserRequest request = arguments[0];

		boolean result = false;

		// Only the user name goes through Uri.encode, so spaces or ampersands in it stay inside
		// that one parameter; the other values are appended as they are.
		String url = getBaseUrl()
				+ "?data[method]=controller_ajaxchat.kickUser&data[licence][]=&data[licence][]="
				+ getLicence() + "&data[id][]=" + getUserId()
				+ "&data[params][0][channel]=" + request.name
				+ "&data[params][0][userID]=" + request.id
				+ "&data[params][0][userName]="
				+ Uri.encode(request.title)
				+ "&data[params][0][userRole]=" + request.historyId
				+ "&data[params][0][kickUserID]=" + request.status;

		String json = fetch(url);

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject resultJson = jsonObject.getJSONObject("result");
				if (resultJson != null) {
					int status = JsonHelper.getIntOrDefault(resultJson,
							"kicked", 0);
					result = (status == 1);

					if (!result) {
						// A missing errorMessage hands setError a null.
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
