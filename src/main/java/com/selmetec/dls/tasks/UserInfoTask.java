/*
 * Fetches summary counts for the current user and stores them in protected fields for subclasses
 * to read; the task itself returns null.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserInfoTask extends ContextAsyncTask<Void, Void, Void> {

	private static final String TAG = UserInfoTask.class.getSimpleName();

	@Override
	protected String getCallbackName() {
		return "jsonpCallbackGetUserInfo";
	}

	@Override
	protected Void doInBackground(Void... arguments) {
		String url = getBaseUrl()
				+ "?data[method]=UserInfoServis.getUserInfo&data[licence][]=&data[licence][]="
				+ getLicence() + "&data[id][]=" + getUserId()
				+ "&data[params][]=";

		String json = fetch(url);

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject result = jsonObject.getJSONObject("result");

				if (result != null) {
					activeCourses = JsonHelper.getIntOrDefault(result, "brojAktivnihKurseva", 0);
					newMessages = JsonHelper.getIntOrDefault(result, "brojNovihPoruka", 0);
					scheduledChatConsultations = JsonHelper.getIntOrDefault(result, "BrojZakazanihChatKonsultacija", 0);
					scheduledLiveClasses = JsonHelper.getIntOrDefault(result, "BrojZakazanihLiveClassPredavanja",0);
					// getJSONObject throws when brojObaveza is absent, so the four counts above
					// stay set while pendingObligations keeps its earlier value.
					JSONObject obligations = result.getJSONObject("brojObaveza");
					// Pending obligations are the sum of the test, assignment and task counts,
					// each defaulting to 0; for example 2, 1 and 0 give 3.
					pendingObligations = JsonHelper.getIntOrDefault(obligations, "test", 0)
							+ JsonHelper.getIntOrDefault(obligations,"assignment", 0)
							+ JsonHelper.getIntOrDefault(obligations,"task", 0);
				}
			} catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return null;
	}

	/**
	 * Written only by doInBackground; they remain 0 until a successful response, and after a
	 * failed one keep any values read before the error.
	 */
	protected int activeCourses;
	protected int newMessages;
	protected int pendingObligations;
	protected int scheduledChatConsultations;
	protected int scheduledLiveClasses;
}
