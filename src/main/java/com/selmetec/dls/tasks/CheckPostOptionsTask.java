/*
 * Queries the options of one wall post and returns the result's error flag, but only when the
 * server echoes back the same post id that was sent.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Message2;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckPostOptionsTask extends ContextAsyncTask<Message2, Void, Boolean> {

	/**
	 * Set from the first argument in doInBackground and left for subclasses to read.
	 */
	protected Message2 post;

	@Override
	protected Boolean doInBackground(Message2... arguments) {
		boolean isAllowed = false;

		post = arguments[0];

		// The post id sent is the message's sender id, and the same value is compared against
		// idPost below.
		String url = getBaseUrl()
				+ "?data[method]=WallServis.checkPostOptions&data[licence][]=&data[licence][]="
				+ getLicence() + "&data[id][]=" + getUserId()
				+ "&data[params][postId]=" + post.getSenderId();

		String json = fetch(url);

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject result = jsonObject.getJSONObject("result");

				if (result != null && result.has("idPost")
						&& JsonHelper.getInt(result, "idPost") == post.getSenderId()) {
					isAllowed = JsonHelper.getBoolean(result, "error");
				}
			} catch (JSONException e) {
				Log.e("DlsEduWallCheckPostOpti", "doInBackground: ", e);
			}
		}

		return isAllowed;
	}
}
