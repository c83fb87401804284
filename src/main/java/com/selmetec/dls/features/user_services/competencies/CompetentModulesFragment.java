/*
 * Shows the modules of one course in a vertical list. Companion.newInstance stores the course id
 * in the arguments and onCreate reads it back. onViewCreated attaches the fragment's adapter to
 * the RecyclerView, and onActivityCreated starts loader 0. Its ModulesLoaderCallbacks build a
 * CompetentModulesLoader for that id, show the progress bar while it runs, hide it afterwards and
 * pass a successful list to the adapter. Views are reached through findCachedViewById, and
 * onDestroyView empties that cache so a recreated view is looked up afresh.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

/**
 * Lists the modules of one course. The course id comes from the arguments under
 * "extra_competent_course_id", so create the fragment through Companion.newInstance.
 */
public final class CompetentModulesFragment extends Fragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Created once per fragment instance, so it outlives a destroyed and recreated view;
     * onViewCreated attaches this same adapter again each time.
     */
    private final CompetentModulesAdapter adapter = new CompetentModulesAdapter(null, 1, null);

    /**
     * Filled in onCreate from the arguments; if the key is missing, Bundle.getInt yields 0.
     */
    private int courseId;
    /**
     * Maps view ids to views found in the current layout; created lazily by findCachedViewById.
     */
    private HashMap viewCache;

    /**
     * Static accessor for the private courseId.
     */
    public static final int getCourseId(CompetentModulesFragment fragment) {
        return fragment.courseId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed layout, so later lookups must go back to the
        // new view rather than reuse them.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Throws at once if the framework passes a null view.
        Intrinsics.checkParameterIsNotNull(view, "view");

        // getView() already returns the inflated layout at this point, so the cached lookup finds
        // the RecyclerView; the following check throws if the layout lacks it.
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    public final CompetentModulesAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loader id 0 with a LoaderManager means an existing loader with that id is reused, for
        // example after a configuration change, instead of starting a second request. This runs
        // after onViewCreated, so the progress bar lookup in onCreateLoader can find its view.
        getLoaderManager().initLoader(0, null, new ModulesLoaderCallbacks());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Fragments made without arguments fail here with a NullPointerException, which is why
        // newInstance must be used.
        if (arguments == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        courseId = arguments.getInt("extra_competent_course_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_competent_modules, container, false);
    }

    /**
     * Loader callbacks for the module list; as an inner class it reads the fragment's courseId,
     * adapter and views.
     */
    public final class ModulesLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<CompetentModule>> {

        @Override
        public void showError(String msg) {
            Toast.makeText(CompetentModulesFragment.this.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Hides the progress bar after the base callback has handled the response, whatever that
         * response was.
         */
        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Response<ApiResponse<ArrayList<CompetentModule>>>> loader,
                                   Response<ApiResponse<ArrayList<CompetentModule>>> resultResponse) {
            Intrinsics.checkParameterIsNotNull(loader, "loader");
            super.onLoadFinished(loader, resultResponse);

            ProgressBar progressBar = (ProgressBar) CompetentModulesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Replaces the adapter's content with the loaded list; a null list throws before reaching
         * the adapter.
         */
        @Override
        public void onSuccess(ArrayList<CompetentModule> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            getAdapter().setModules(result);
        }

        /**
         * Shows the progress bar before the load starts, then builds a loader bound to a non-null
         * context and the course id read in onCreate.
         */
        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ArrayList<CompetentModule>>>> onCreateLoader(int id, Bundle args) {
            ProgressBar progressBar = (ProgressBar) CompetentModulesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.VISIBLE);

            Context context = CompetentModulesFragment.this.getContext();
            // Throws if the fragment is no longer attached and so has no context.
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            int courseId = CompetentModulesFragment.this.courseId;
            return new CompetentModulesLoader(context, courseId);
        }
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks views up in the fragment's view once and caches them by id
    public View findCachedViewById(int i) {
        // The map is created on first use, even when no view exists yet.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        // Only a missing entry triggers a search. A null result from findViewById is stored as
        // null, so it is searched for again on the next call.
        if (view == null) {
            View rootView = getView();
            // Returns null before onCreateView or after the view is destroyed; callers then throw
            // on their non-null checks.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the id under the key that onCreate reads, so the two must stay in step.
         */
        public final CompetentModulesFragment newInstance(int courseId) {
            CompetentModulesFragment fragment = new CompetentModulesFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("extra_competent_course_id", courseId);

            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
