/*
 * Deletes one note on the server in the background. It uses the token from its base class and the
 * note id passed as the first execute argument. An IOException is swallowed, and the task returns
 * null whether or not the request went through.
 */
package com.selmetec.dls.features.user_services.notes;

import android.content.Context;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;

public final class DeleteNoteTask extends ContextAsyncTask<Integer, Void, Void> {
  private final Context context;

  public DeleteNoteTask(Context context) {
      super();
      this.context = context;
   }

  @Override
  protected Context getContext() {
      return this.context;
   }

  @Override
  protected Void doInBackground(Integer... integers) {
      try {
         ApiProvider provider = ApiProvider.getInstance(this.context);
         WebApi api = provider.getApi();
         String token = this.getToken();
         Integer noteId = integers[0];
         // A null id throws NullPointerException, which the IOException handler does not catch.
         if (noteId != null) {
            api.deleteNote("NotesService.deleteNote", "", token, 1, noteId).execute();
            return null;
         }

         throw new NullPointerException();
      } catch (IOException e) {
         return null;
      }
   }
}
