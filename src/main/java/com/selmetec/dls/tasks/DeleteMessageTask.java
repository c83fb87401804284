/*
 * Sends a delete request for one message, using the notification's priority value as message_id,
 * and ignores the response.
 */
package com.selmetec.dls.tasks;

import com.selmetec.dls.model.Notification2;

public abstract class DeleteMessageTask extends
		ContextAsyncTask<Notification2, Void, Void> {

	@Override
	protected Void doInBackground(Notification2... arguments) {
		Notification2 message = arguments[0];

		String url = getBaseUrl()
				+ "?data[method]=JsonPregledPoruka.deleteMessage&data[licence][]=&data[licence][]="
				+ getLicence()
				+ "&data[id][]="
				+ getUserId()
				+ "&data[params][data][0][message_id]="
				+ message.priority
				+ "&data[params][data][0][tip]=";

		// The returned body is discarded, so the caller gets no sign of success or failure.
		fetch(url);

		return null;
	}
}
