/*
 * Shows the courses that have notes as a vertical list with dividers, loading them from the server
 * through a loader. onViewCreated sets up the RecyclerView with the adapter, and onActivityCreated
 * starts loader 0 or reconnects to it. NotesLoaderCallbacks shows the progress bar while loading,
 * hands a successful list to the adapter and toasts error messages. Views are found through a
 * cache that onDestroyView clears.
 */
package com.selmetec.dls.features.user_services.notes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import retrofit2.Response;

public final class NoteCoursesFragment extends Fragment {
  private static final int LOADER_ID = 0;
  public static final Factory factory = new Factory(null);
  /**
   * The arguments (null, mask 1) start the adapter with its own empty list, which onSuccess fills
   * later.
   */
  private final NoteCoursesAdapter adapter = new NoteCoursesAdapter(null, 1, null);

  private HashMap viewCache;

  @Override
  public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

  public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

  /**
   * Checks the cache first and falls back to findViewById on getView(). It returns null when the
   * fragment has no view. Misses are stored as null, so they are searched again.
   */
  public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(ResourceIds.recyclerView);
      // The layout manager is vertical. The divider added next uses orientation 1, which is
      // DividerItemDecoration.VERTICAL, to match it.
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      ((RecyclerView)this.findCachedView(ResourceIds.recyclerView)).addItemDecoration(new DividerItemDecoration(this.getContext(), 1));
      recyclerView = (RecyclerView)this.findCachedView(ResourceIds.recyclerView);
      recyclerView.setAdapter(this.adapter);
   }

  public final NoteCoursesAdapter getAdapter() {
      return this.adapter;
   }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The loader starts here, after the view exists, so onCreateLoader can find the progress
      // bar. initLoader reuses a loader that survived recreation under the same id instead of
      // creating a new one.
      this.getLoaderManager().initLoader(LOADER_ID, null, new NotesLoaderCallbacks());
   }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_notes, container, false);
   }

  public final class NotesLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<NoteCourse>> {
  @Override
  public void showError(String message) {
         // Duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(NoteCoursesFragment.this.getContext(), message, 0).show();
      }

      @Override
      public void onLoadFinished(Loader<Response<ApiResponse<ArrayList<NoteCourse>>>> loader,
              Response<ApiResponse<ArrayList<NoteCourse>>> response) {
         super.onLoadFinished(loader, response);
         ProgressBar progressBar = (ProgressBar)NoteCoursesFragment.this.findCachedView(ResourceIds.progressBar);
         // 8 is View.GONE. The bar is hidden after the base class has handled the response.
         progressBar.setVisibility(8);
      }

      @Override
      public void onSuccess(ArrayList<NoteCourse> result) {
         NoteCoursesFragment.this.getAdapter().setNoteCourses(result);
      }

      @Override
      public Loader<Response<ApiResponse<ArrayList<NoteCourse>>>> onCreateLoader(int id, Bundle args) {
         ProgressBar progressBar = (ProgressBar)NoteCoursesFragment.this.findCachedView(ResourceIds.progressBar);
         // 0 is View.VISIBLE. The bar stays shown until onLoadFinished hides it.
         progressBar.setVisibility(0);
         Context context = NoteCoursesFragment.this.getContext();
         if (context == null) {
            // The fragment must be attached to a context, or this throws before any loader is
            // created.
            throw new NullPointerException();
         }

         return new NoteCoursesLoader(context);
      }
   }

   public static final class Factory {
      private Factory() {
      }

      // Kotlin companion constructor
      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      public final NoteCoursesFragment newInstance() {
         Bundle arguments = new Bundle();
         NoteCoursesFragment fragment = new NoteCoursesFragment();
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
