/*
 * Fragment that lists the FAQ courses. onCreateView inflates the layout, and onViewCreated gives
 * the RecyclerView a linear layout, vertical dividers and the adapter. onActivityCreated then
 * starts a loader through CoursesLoaderCallbacks. Those callbacks show the progress bar when the
 * loader is created and pass a successful list to the adapter. They show an error message as a
 * toast and hide the bar once loading finishes. Every view lookup goes through findCachedViewById,
 * whose cache is emptied in onDestroyView.
 */
package com.selmetec.dls.features.learning_support.faq;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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

public final class FaqCoursesFragment extends Fragment {

    /**
     * Created with the fragment rather than with its view, so a recreated view gets the same
     * adapter and rows. It starts with an empty list because the constructor flag 1 selects one.
     */
    private final FaqCourseAdapter adapter = new FaqCourseAdapter(null, 1, null);

    /**
     * Maps view ids to found views. It is created on the first lookup and emptied when the view is
     * destroyed.
     */
    private HashMap viewCache;

    public final FaqCourseAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_faq_courses, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // The fragment's view is already set when onViewCreated runs, so the lookup finds the
        // RecyclerView and is not null.
        RecyclerView recyclerView = (RecyclerView)findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ((RecyclerView)findCachedViewById(ResourceIds.recyclerView)).addItemDecoration(new DividerItemDecoration(getContext(), 1));

        RecyclerView recyclerView2 = (RecyclerView)findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If a loader with this id already exists, for example after the activity is recreated,
        // LoaderManager reuses it instead of creating a new one through onCreateLoader.
        getLoaderManager().initLoader(LOADER_ID, null, new CoursesLoaderCallbacks());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops references to the destroyed views, so the next view is searched
        // afresh instead of being served stale entries.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * When getView() returns null, nothing is cached and null is returned. A null result from
     * findViewById is stored too, but get treats it as a miss, so the id is searched again next
     * time.
     */
    public View findCachedViewById(int i) {
        // Created lazily because lookups can happen before any view exists.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public final class CoursesLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<FaqCourse>> {

        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Response<ApiResponse<ArrayList<FaqCourse>>>> loader, Response<ApiResponse<ArrayList<FaqCourse>>> data) {
            Intrinsics.checkParameterIsNotNull(loader, "loader");
            // The progress bar is hidden only after the superclass has handled the response, and
            // this happens on every finished load.
            super.onLoadFinished(loader, data);
            ProgressBar progressBar = (ProgressBar)FaqCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            // 8 is View.GONE, so the bar also gives up its layout space.
            progressBar.setVisibility(8);
        }

        @Override
        public void onSuccess(ArrayList<FaqCourse> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            // setCourses replaces the rows and refreshes the whole list.
            FaqCoursesFragment.this.getAdapter().setCourses(result);
        }

        @Override
        public void showError(String message) {
            // Uses the fragment's current context. The message text comes from the caller
            // unchanged.
            Toast.makeText(FaqCoursesFragment.this.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ArrayList<FaqCourse>>>> onCreateLoader(int id, Bundle args) {
            ProgressBar progressBar = (ProgressBar)FaqCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            // 0 is View.VISIBLE. The bar appears as soon as a new loader is requested, before any
            // network work starts.
            progressBar.setVisibility(0);
            Context context = FaqCoursesFragment.this.getContext();
            // A fragment that is not attached has no context. In that case a NullPointerException
            // is thrown instead of building a loader.
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            // Each new loader gets the fragment's current context. An existing loader is not
            // rebuilt.
            return new FaqCoursesLoader(context);
        }
    }

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The fragment needs no input, so the arguments bundle stays empty. It is set so that
         * getArguments returns a bundle rather than null.
         */
        public final FaqCoursesFragment newInstance() {
            FaqCoursesFragment fragment = new FaqCoursesFragment();
            Bundle arguments = new Bundle();
            fragment.setArguments(arguments);
            return fragment;

        }
    }

    /**
     * Passed along with CoursesLoaderCallbacks in onActivityCreated. onCreateLoader ignores its id
     * argument.
     */
    private static final int LOADER_ID = 0;

    public static final Companion companion = new Companion(null);

}
