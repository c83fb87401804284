/*
 * Opens a chat session in three network steps and returns the accepted session id, or 0. It first
 * sends a user status of 0 with id 0 and reads the returned insertId. It then polls the acceptance
 * method every 10 seconds until it yields a non-zero IDSesija, the task is cancelled or 25 tries
 * run out. Finally it sends status 1 for that insertId and keeps the session id only if the server
 * answers updated equal to 1.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatSessionTask extends ContextAsyncTask<Void, Void, Integer> {

	private static final String TAG = ChatSessionTask.class.getSimpleName();

	/**
	 * Volatile, so a true written by another thread is seen by the polling loop on the background
	 * thread; it is checked only before each poll, so a cancel can wait out a 10-second sleep.
	 */
	protected volatile boolean cancelled = false;

	@Override
	protected Integer doInBackground(Void... arguments) {
		Thread.currentThread();

		// All three ids stay 0 until their own step succeeds, so any failed step leaves the
		// returned value at 0.
		int insertId = 0;
		int sessionId = 0;
		int acceptedSessionId = 0;

		StringBuilder url = new StringBuilder()
				.append(getBaseUrl())
				.append("?data[method]=AjaxChatServis.setStatusUser")
				.append("&data[licence][]=").append("&data[licence][]=")
				.append(getLicence()).append("&data[id][]=")
				.append(getUserId()).append("&data[params][0][status]=")
				.append(0).append("&data[params][0][id]=").append(0);

		String json = fetch(url.toString());

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (!jsonObject.isNull("result")) {
					JSONObject insert = jsonObject.getJSONObject("result");

					if (insert != null) {
						insertId = JsonHelper.getIntOrDefault(insert, "insertId",0);

						if (insertId > 0) {
							// At most 25 polls, each failed one followed by a 10-second pause,
							// bounds the wait to about 250 seconds.
							int tryCount = 25;

							// Poll every 10 seconds until the request is accepted, cancelled or out of tries
							while (!cancelled && sessionId == 0 && tryCount > 0) {
								tryCount--;

								url = new StringBuilder()
										.append(getBaseUrl())
										.append("?data[method]=AjaxChatServis.zahtevJePrihvacen")
										.append("&data[licence][]=")
										.append("&data[licence][]=")
										.append(getLicence())
										.append("&data[id][]=")
										.append(getUserId());

								String validation = fetch(url.toString());

								if (validation != null) {
									JSONObject validationJsonObject = new JSONObject(validation);
									if (!validationJsonObject.isNull("result")) {
										JSONObject result = validationJsonObject.getJSONObject("result");

										if (result != null) {
											sessionId = JsonHelper.getIntOrDefault(result,"IDSesija",0);
										}
									}
								}

								// Sleeping only when no id arrived lets the loop exit at once on
								// success; an interrupt is logged and polling simply continues.
								if (sessionId == 0) {
									try {
										Thread.sleep(10 * 1000);
									} catch (InterruptedException e) {
										Log.e(TAG, "doInBackground: ", e);
									}
								}
							}

							if (sessionId > 0) {
								boolean updated = false;
								url = new StringBuilder()
										.append(getBaseUrl())
										.append("?data[method]=AjaxChatServis.setStatusUser")
										.append("&data[licence][]=")
										.append("&data[licence][]=")
										.append(getLicence())
										.append("&data[id][]=")
										.append(getUserId())
										.append("&data[params][0][status]=")
										.append(1).append("&data[params][0][id]=")
										.append(insertId);
								String status = fetch(url.toString());
								if (status != null) {
									JSONObject jsonStatus = new JSONObject(status);
									if (!jsonStatus.isNull("result")) {
										JSONObject resultStatus = jsonStatus.getJSONObject("result");

										if (resultStatus != null) {
											int isUpdated = JsonHelper.getIntOrDefault(
															resultStatus,"updated", 0);
											// Any value other than 1, or a missing result, leaves
											// the accepted id at 0 even though a session id was
											// found.
											updated = (isUpdated == 1);
										}

										if (updated) {
											acceptedSessionId = sessionId;
										}
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				// A malformed response at any step ends the whole flow here, and the method
				// returns acceptedSessionId, which is still 0 unless the last step had already
				// succeeded.
				Log.e(TAG, "doInBackground: ", e);
			}
		}

		return acceptedSessionId;
	}
}
