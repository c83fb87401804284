package com.selmetec.dls.features.user_services.notes;

import android.content.Context;
import android.widget.Toast;

import com.selmetec.companyacademy.R;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;

/**
 * Sends one new note for a unit history entry to the server in the background, and reports a
 * note that did not reach it.
 */
public final class AddNoteTask extends ContextAsyncTask<Void, Void, Boolean> {
  private final Context context;
  private final String noteText;
  private final int unitHistoryId;

  public AddNoteTask(Context context, int unitHistoryId, String noteText) {
      super();
      this.context = context;
      this.unitHistoryId = unitHistoryId;
      this.noteText = noteText;
   }

  @Override
  protected Context getContext() {
      return this.context;
   }

  @Override
  protected Boolean doInBackground(Void... voids) {
      try {
         ApiProvider provider = ApiProvider.getInstance(this.context);
         // The response is not examined. Only an IOException counts as a failure.
         provider.getApi().addNote("NotesService.insertNote", "", this.getToken(), 1, this.unitHistoryId, this.noteText).execute();
      } catch (IOException e) {
         return false;
      }

      return true;
   }

  @Override
  protected void onPostExecute(Boolean sent) {
      // The note was shown as soon as it was saved, so one that never reached the server is
      // reported.
      if (!sent) {
         Toast.makeText(this.context, R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
      }
   }
}
