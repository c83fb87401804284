/*
 * Fetches the list of courses with notes from the server on the loader's background thread, using
 * the preference key from its base class. The call runs synchronously, and an IOException yields a
 * null response for the callbacks.
 */
package com.selmetec.dls.features.user_services.notes;

import android.content.Context;

import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public final class NoteCoursesLoader extends ResultLoader<ArrayList<NoteCourse>> {
  public NoteCoursesLoader(Context context) {
      super(context);
   }

  @Override
  public Response<ApiResponse<ArrayList<NoteCourse>>> loadInBackground() {
      Call<ApiResponse<ArrayList<NoteCourse>>> call = this.api.noteCourses("NotesService.GetCoursesWithNotes", "", this.getPreferenceKey(), 1);
      Response<ApiResponse<ArrayList<NoteCourse>>> response = null;

      try {
         response = call.execute();
      } catch (IOException e) {
      }

      return response;
   }
}
