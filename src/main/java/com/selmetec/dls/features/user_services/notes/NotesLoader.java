package com.selmetec.dls.features.user_services.notes;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loader used to fetch the user's notes for a course from web service.
 */
public final class NotesLoader extends ResultLoader<ArrayList<Note>> {
  private final int courseId;

  public NotesLoader(Context context, int courseId) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
    this.courseId = courseId;
  }

  /**
   * Calls web service to for list of notes.
   *
   * @return Response {@link ApiResponse} object.
   */
  public Response<ApiResponse<ArrayList<Note>>> loadInBackground() {
    // The notes are filtered by the course ID given at construction.
    Call<ApiResponse<ArrayList<Note>>> call = this.api.notes("NotesService.getAllNotesByUser", "",
      this.getPreferenceKey(), 1, this.courseId);
    Response<ApiResponse<ArrayList<Note>>> response = null;
    try {
      // An IOException is dropped and null is returned in its place.
      response = call.execute();
    } catch (IOException ex) {
    }
    return response;
  }
}
