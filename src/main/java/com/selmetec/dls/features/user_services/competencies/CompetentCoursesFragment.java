/*
 * Shows the user's competent courses in a RecyclerView. onCreateView inflates the layout, and
 * onViewCreated wires a vertical LinearLayoutManager, dividers and the adapter. onActivityCreated
 * then starts loader 0, whose callbacks show the progress bar while loading, push a successful
 * list into the adapter and toast error messages. Views are reached through an id-keyed cache that
 * onDestroyView clears, so a later view hierarchy never reuses views from a destroyed one. The
 * adapter is a field, so loaded courses outlive the view.
 */
package com.selmetec.dls.features.user_services.competencies;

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
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

public final class CompetentCoursesFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Mask 1 makes the adapter create its own empty list; the single instance is reattached to
     * each new view.
     */
    private final CompetentCoursesAdapter adapter = new CompetentCoursesAdapter((ArrayList) null, 1, (DefaultConstructorMarker) null);
    /**
     * initLoader with an id already in use reconnects to the existing loader instead of starting a
     * new load.
     */
    private static final int LOADER_ID = 0;
    /**
     * Maps Integer view ids to View and is created lazily by findCachedView.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CompetentCoursesFragment newInstance() {
            Bundle bundle = new Bundle();
            CompetentCoursesFragment fragment = new CompetentCoursesFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public final class CoursesLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<CompetentCourse>> {
        public CoursesLoaderCallbacks() {
        }

        @Override
        public void onSuccess(ArrayList<CompetentCourse> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            // A successful result replaces everything the adapter showed before.
            CompetentCoursesFragment.this.getAdapter().setCourses(result);
        }

        @Override
        public void showError(String errorMessage) {
            Toast.makeText(CompetentCoursesFragment.this.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadFinished(Loader<Response<ApiResponse<ArrayList<CompetentCourse>>>> loader, Response<ApiResponse<ArrayList<CompetentCourse>>> data) {
            Intrinsics.checkParameterIsNotNull(loader, "loader");
            // The progress bar is hidden after super returns, whatever the response held; 8 is
            // View.GONE. If the view has been destroyed, findCachedView gives null and the check
            // below throws.
            super.onLoadFinished(loader, data);
            ProgressBar progressBar = (ProgressBar) CompetentCoursesFragment.this.findCachedView(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(8);
        }

        @Override
        public Loader<Response<ApiResponse<ArrayList<CompetentCourse>>>> onCreateLoader(int id, Bundle args) {
            ProgressBar progressBar = (ProgressBar) CompetentCoursesFragment.this.findCachedView(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            // 0 is View.VISIBLE; the bar stays visible until onLoadFinished hides it.
            progressBar.setVisibility(0);
            Context context = CompetentCoursesFragment.this.getContext();
            // With no context, throwNpe throws a NullPointerException; the throw null after it
            // only satisfies the compiler and is never reached.
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                return new CompetentCoursesLoader(context);
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy that was just destroyed, so they are dropped and
        // looked up fresh for the next one.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Caches lookups by id. Returns null, caching nothing, while getView() is null. A null from
     * findViewById is stored, but a stored null reads as a miss, so that id is looked up again
     * next time.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View contentView = (View) this.viewCache.get(Integer.valueOf(i));
        if (contentView == null) {
            View rootView = getView();
            if (rootView != null) {
                contentView = rootView.findViewById(i);
                this.viewCache.put(Integer.valueOf(i), contentView);
            } else {
                contentView = null;
            }
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // getView() is already set when onViewCreated runs, so these lookups reach the new
        // hierarchy and fill the cache.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedView(ResourceIds.recyclerView)).addItemDecoration(new DividerItemDecoration(getContext(), 1));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerView");
        // Reattaching the same adapter keeps courses loaded before a view was recreated.
        recyclerView2.setAdapter(this.adapter);
    }

    public final CompetentCoursesAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so onCreateLoader can find the progress bar. When the loader
        // already exists, onCreateLoader is skipped and its last result is delivered again.
        getLoaderManager().initLoader(LOADER_ID, null, new CompetentCoursesFragment.CoursesLoaderCallbacks());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager inserts the view into the container
        // itself.
        return inflater.inflate(R.layout.fragment_competent_courses, container, false);
    }
}
