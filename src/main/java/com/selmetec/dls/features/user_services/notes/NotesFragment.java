/*
 * Shows a course's notes in a list. The fragment reads a NoteCourse from its arguments, starts a
 * loader for that course's ID, and hands the loaded notes to a NotesAdapter, which replaces its
 * contents on success. A progress bar is shown when the loader is created and hidden when loading
 * finishes. While its view exists, the fragment is registered on the default EventBus, so a
 * NoteUpdatedEvent posted from the update dialog re-binds the matching row. Build instances
 * through Factory.newInstance, because the course is read lazily from the arguments bundle.
 */
package com.selmetec.dls.features.user_services.notes;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

/**
 * Fragment used to display the notes of a course.
 */
public final class NotesFragment extends Fragment {
  /**
   * Single shared factory; the null marker argument only selects the public constructor.
   */
  public static final Factory factory = new Factory(null);

  /**
   * The adapter is created once, on first use, with the child fragment manager that its rows use
   * to show the update dialog.
   */
  private final Lazy adapterLazy = LazyKt.lazy(
    new Function0<NotesAdapter>() {
      @Override
      public NotesAdapter invoke() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
        // Mask 1 makes the marker constructor put a new empty ArrayList in place of the null notes
        // argument.
        return new NotesAdapter(null, fragmentManager, 1, null);
      }
    }
  );

  /**
   * Throws a NullPointerException if the fragment has no arguments or no "extra_note_course"
   * entry, so create it through factory.newInstance.
   */
  private final Lazy noteLazy = LazyKt.lazy(new Function0<NoteCourse>() {
    @Override
    public NoteCourse invoke() {
      Bundle bundle = getArguments();
      if (bundle == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      Parcelable noteCourse = bundle.getParcelable("extra_note_course");
      Intrinsics.checkNotNull(noteCourse);
      return (NoteCourse) noteCourse;
    }
  });

  /**
   * Maps view IDs to views found in the current root view; it is cleared in onDestroyView so that
   * a recreated view is looked up again.
   */
  private HashMap viewCache;

  public void clearViewCache() {
    HashMap viewCache = this.viewCache;
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Returns the cached view for the ID, or finds it under getView() and caches it. Returns null,
   * without caching anything, when the fragment has no view yet.
   */
  public View findCachedViewById(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(i);
    if (view == null) {
      view = this.getView();
      if (view == null) {
        return null;
      }
      view = view.findViewById(i);
      this.viewCache.put(i, view);
    }
    return view;
  }

  public NotesFragment() {
  }

  private final NoteCourse getNoteCourse() {
    return (NoteCourse) this.noteLazy.getValue();
  }

  public final NotesAdapter getAdapter() {
    return (NotesAdapter) this.adapterLazy.getValue();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loader ID 0 is the only loader this fragment starts; initLoader reuses an existing loader
    // with that ID instead of creating a new one.
    LoaderManager loaderManager = this.getLoaderManager();
    loaderManager.initLoader(0, null, new NotesLoaderCallbacks());
  }

  /**
   * EventBus calls this when the update dialog posts an event. The event's value is compared with
   * each note's ID, and only the first matching row is re-bound.
   */
  @Subscribe
  public final void updateNote(NoteUpdatedEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");

    this.getAdapter().removeNoteById(event.getCourseId());
  }

  /**
   * Unregistering here pairs with the register call at the end of onViewCreated, so events arrive
   * only while the list view exists.
   */
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
    this.clearViewCache();
  }

  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_notes, container, false);
  }

  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    // Views are looked up through the cache rather than through the view parameter.
    RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
    Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
    recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    ((RecyclerView) findCachedViewById(ResourceIds.recyclerView)).addItemDecoration(new DividerItemDecoration(this.getContext(), 1));
    RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
    Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
    // The adapter lives in a lazy field of the fragment, so the same instance and its notes are
    // reused when the view is recreated.
    recyclerView2.setAdapter(this.getAdapter());
    EventBus.getDefault().register(this);
  }

  /**
   * Static accessor that lets the inner loader callbacks reach the private getNoteCourse.
   */
  public static final NoteCourse access$getNoteCourse(NotesFragment notesFragment) {
    return notesFragment.getNoteCourse();
  }

  /**
   * Loader callbacks tied to this fragment's views: they show a progress bar while loading, push
   * results into the adapter and report errors as a short toast.
   */
  public final class NotesLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<Note>> {
    @Override
    public void showError(@NonNull String error) {
      Toast.makeText(NotesFragment.this.getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public Loader<Response<ApiResponse<ArrayList<Note>>>> onCreateLoader(int id, Bundle args) {
      // The bar becomes visible when the loader is created and is hidden again in onLoadFinished.
      ProgressBar progressBar = (ProgressBar) NotesFragment.this.findCachedViewById(ResourceIds.progressBar);
      Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
      progressBar.setVisibility(View.VISIBLE);

      Context context = NotesFragment.this.getContext();
      if (context == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      Intrinsics.checkNotNullExpressionValue(context, "context!!");
      // The request is limited to the course from the arguments; NotesLoader sends this ID to the
      // notes service.
      int courseId = NotesFragment.access$getNoteCourse(NotesFragment.this).getId();
      Loader<Response<ApiResponse<ArrayList<Note>>>> loader = new NotesLoader(context, courseId);
      return loader;
    }

    @Override
    public void onSuccess(@NonNull ArrayList<Note> result) {
      Intrinsics.checkNotNullParameter(result, "result");
      // The whole list is replaced, so rows deleted locally are dropped from it and the loaded
      // list is shown as is.
      NotesFragment.this.getAdapter().replaceAll(result);
    }

    public void onLoadFinished(@NonNull Loader<Response<ApiResponse<ArrayList<Note>>>> loader, @NonNull Response<ApiResponse<ArrayList<Note>>> data) {
      Intrinsics.checkNotNullParameter(loader, "loader");
      super.onLoadFinished(loader, data);

      ProgressBar progressBar = (ProgressBar) NotesFragment.this.findCachedViewById(ResourceIds.progressBar);
      Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
      progressBar.setVisibility(View.GONE);
    }

  }

  public static final class Factory {
    private Factory() {
    }

    public Factory(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    /**
     * Creates new instance of {@link NotesFragment} and passes {@link
     * NoteCourse} object as extra. This fragment will use the given {@link NoteCourse} to fetch
     * information specific to given course.
     *
     * @param noteCourse {@link NoteCourse} object.
     * @return New instance of {@link NotesFragment}.
     */
    public final NotesFragment newInstance(NoteCourse noteCourse) {
      Intrinsics.checkNotNullParameter(noteCourse, "noteCourse");

      // init arguments and create new fragment
      Bundle bundle = new Bundle();
      // This key must match the one read in noteLazy.
      bundle.putParcelable("extra_note_course", noteCourse);
      NotesFragment notesFragment = new NotesFragment();
      notesFragment.setArguments(bundle);
      return notesFragment;
    }
  }

}
