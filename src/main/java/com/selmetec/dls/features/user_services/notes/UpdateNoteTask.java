/*
 * Sends the edited content of one note to the notes service on a background thread. The
 * constructor keeps the context and the note. doInBackground gets the API from the context and
 * runs the update call synchronously with the note's course ID, note ID and content.
 */
package com.selmetec.dls.features.user_services.notes;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.tasks.ContextAsyncTask;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Task used to update notes in persistence.
 */
public final class UpdateNoteTask extends ContextAsyncTask<Void, Void, Void> {
  @SuppressLint("StaticFieldLeak")
  private final Context context;
  private final Note note;

  public UpdateNoteTask(@NonNull Context context, @NonNull Note note) {
    super();
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(note, "note");

    this.context = context;
    this.note = note;
  }

  protected Void doInBackground(Void... voids) {
    Intrinsics.checkNotNullParameter(voids, "voids");
    // An IOException from the call is caught and ignored, and the task always returns null, so
    // callers get no result either way.
    try {
      ApiProvider manager = ApiProvider.getInstance(this.context);
      Intrinsics.checkNotNullExpressionValue(manager, "WebApiManager.get(context)");
      manager.getApi().updateNote("NotesService.updateNote", "", this.getPreferenceKey(), 1, this.note.getCourseId(), this.note.getId(), this.note.getContent()).execute();
    } catch (IOException ex) {
    }
    return null;
  }

  @Override
  protected Context getContext() {
    return context;
  }

}
