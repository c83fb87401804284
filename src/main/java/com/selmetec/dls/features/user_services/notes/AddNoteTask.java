package com.selmetec.dls.features.user_services.notes;

import android.content.Context;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;

/**
 * Sends one new note for a unit history entry to the server in the background.
 */
public final class AddNoteTask extends ContextAsyncTask<Void, Void, Void> {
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
  protected Void doInBackground(Void... voids) {
      try {
         ApiProvider provider = ApiProvider.getInstance(this.context);
         // The response is not examined and an IOException is swallowed. The task always returns
         // null, so callers learn nothing of the outcome.
         provider.getApi().addNote("NotesService.insertNote", "", this.getToken(), 1, this.unitHistoryId, this.noteText).execute();
      } catch (IOException e) {
         return null;
      }

      return null;
   }
}
