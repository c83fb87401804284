/*
 * Background task that sends one delete request for a note on a duty through the app's WebApi,
 * passing the token supplied by ContextAsyncTask.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.content.Context;

import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.features.api.WebApiManager;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;

public final class CourseDutyAsyncTask extends ContextAsyncTask<Integer, Void, Void> {
	private final Context context;
	
	public CourseDutyAsyncTask(Context context_) {
		context = context_;
	}
	
	@Override
	protected Context getContext() {
		return context;
	}
	
	@Override
	protected Void doInBackground(Integer... params) {
		// Needs at least two arguments, the duty id then the note id; an IOException is swallowed
		// and the task yields null either way.
		Integer dutyId = params[0], noteId = params[1];
		try {
			WebApi api = WebApiManager.get(context).getApi();
			api.deleteDutyNote("PomeriDatum.delete", "", getToken(), 1, dutyId, noteId).execute();
		} catch (IOException e) {
			/* ignore */
		}
		return null;
	}
	
}
