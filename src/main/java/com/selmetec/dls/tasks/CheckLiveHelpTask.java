/*
 * Asks the server whether live help is available for the current user and returns true only when
 * the result's operater field equals 1.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckLiveHelpTask extends ContextAsyncTask<Void, Void, Boolean> {

	private static final String TAG = CheckLiveHelpTask.class.getSimpleName();

	@Override
	protected Boolean doInBackground(Void... params) {
		String url = getBaseUrl()
				+ "?data[method]=AjaxChatServis.checkLiveHelp&data[licence][]=&data[licence][]="
				+ getLicence() + "&data[id][]=" + getUserId();

		// A null response, a null result or a parse error each leave this false.
		boolean result = false;

		String json = fetch(url);

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (!jsonObject.isNull("result")) {
					JSONObject subscription = jsonObject.getJSONObject("result");

					if (subscription != null) {
						int status = JsonHelper.getIntOrDefault(subscription,"operater", 0);
						result = (status == 1);
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return result;
	}
}
