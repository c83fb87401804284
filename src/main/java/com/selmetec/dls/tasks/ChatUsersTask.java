/*
 * Fetches the users of one chat channel from the chat host and maps each JSON entry to a Grade
 * holding the user's id, name and role.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Grade;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatUsersTask extends ContextAsyncTask<String, Void, List<Grade>> {

	private static final String TAG = ChatUsersTask.class.getSimpleName();

	/**
	 * Replaces the inherited endpoint, so this request goes to the chat service instead of the
	 * base URL.
	 */
	@Override
	protected String getBaseUrl() {
		return "https://www.chat-host.example/ajaxchat/rpcservice/jsonrpcserver.php";
	}

	@Override
	protected List<Grade> doInBackground(String... arguments) {
		// The channel is the first argument; calling with no arguments throws
		// ArrayIndexOutOfBoundsException.
		String channel = arguments[0];

		List<Grade> recipients = new ArrayList<Grade>();

		String url = getBaseUrl()
				+ "?data[method]=controller_ajaxchat.getUsers&data[licence][]=&data[licence][]="
				+ getLicence()
				+ "&data[id][]="
				+ getUserId()
				+ "&data[params][0][channel]=" + channel;

		String json = fetch(url);

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject result = jsonObject.getJSONObject("result");

				if (result != null) {
					JSONArray users = result.getJSONArray("users");

					for (int i = 0; i < users.length(); i++) {
						JSONObject user = users.getJSONObject(i);

						Grade contact = new Grade();
						contact.setId(JsonHelper.getInt(user, "userid"));
						contact.setName(JsonHelper.getString(user, "username"));
						// A missing userrole falls back to 1.
						contact.setScore(JsonHelper.getIntOrDefault(user,
								"userrole", 1));

						recipients.add(contact);
					}
				}
			} catch (JSONException e) {
				// A parse error partway through the array keeps the users added so far; a null
				// response gives an empty list, never null.
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return recipients;
	}
}
