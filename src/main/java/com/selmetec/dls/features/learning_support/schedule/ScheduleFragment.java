package com.selmetec.dls.features.learning_support.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
 * Fragment that lists the schedule courses of the page passed in its arguments.
 */
public final class ScheduleFragment extends Fragment {

    /**
     * One-based page this fragment lists. It stays 1 unless the arguments carry another value
     * under "extra_parameter".
     */
    private int page = 1;
    private ScheduleCourseAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // VERTICAL matches the default orientation of LinearLayoutManager, so dividers fall
        // between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedView(ResourceIds.recyclerView)).addItemDecoration(
            new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL)
        );

        recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Sets the adapter field assigned in onCreate. If onCreate has not run yet, a null adapter
        // is set.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, new ScheduleLoaderCallbacks());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The key and default must match what newInstance writes. A bundle without the key
            // falls back to page 1.
            page = args.getInt("extra_parameter", 1);
        } else {
            //noinspection ConstantConditions
            Intrinsics.throwNpe();
        }
        // Starts empty. onSuccess replaces its contents once the loader delivers courses.
        adapter = new ScheduleCourseAdapter(new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_schedule_courses, container, false);
    }

    /**
     * Loader callbacks that fetch the schedule courses of the current page
     * and list them in the RecyclerView.
     *
     * @see ScheduleCoursesLoader
     */
    public final class ScheduleLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<ScheduleCourse>> {
        @Override
        public void showError(String message) {
        }

        @Override
        public void onLoadFinished(
                androidx.loader.content.Loader<Response<ApiResponse<ArrayList<ScheduleCourse>>>> loader,
                Response<ApiResponse<ArrayList<ScheduleCourse>>> data) {
            Intrinsics.checkParameterIsNotNull(loader, "loader");
            super.onLoadFinished(loader, data);
            // This runs after super.t, so the progress bar is hidden only after the base handling
            // has returned.
            ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(ArrayList<ScheduleCourse> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            adapter.replaceCourses(result);
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ArrayList<ScheduleCourse>>>>
        onCreateLoader(int id, Bundle args) {
            // Shown whenever a new loader is created. t hides it again when that loader finishes.
            ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.VISIBLE);

            Context context = getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }

            // page is read when the loader is created, so it fetches the page this fragment was
            // built with.
            return new ScheduleCoursesLoader(context, page);
        }
    }

    public static final ScheduleFragmentFactory Companion = new ScheduleFragmentFactory();

    /**
     * Factory for ScheduleFragment. See {@link ScheduleFragmentFactory#newInstance(int)}.
     */
    public static final class ScheduleFragmentFactory {

        private ScheduleFragmentFactory() {
            //prevent instantiation
        }

        /**
         * Creates new instance of the {@link ScheduleFragment}.
         * Requires page number as an extra parameter.
         *
         * @param pageNumber page number from which to fetch the {@link ScheduleCourse}s
         */
        public final ScheduleFragment newInstance(int pageNumber) {
            Bundle args = new Bundle();
            // This is the same key onCreate reads back. If only one side is renamed, every fragment
            // falls back to page 1.
            args.putInt("extra_parameter", pageNumber);

            ScheduleFragment fragment = new ScheduleFragment();
            fragment.setArguments(args);

            return fragment;
        }
    }

    /**
     * Views cached by resource id. onDestroyView clears it so later lookups query the current root
     * instead of reusing earlier views.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * If getView() returns null, this returns null and caches nothing. An id that is not found is stored
     * as null, and because a null entry counts as a miss it is looked up again next time.
     */
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            View v = this.getView();
            
            if (v == null) {
                return null;
            } else {
                view = v.findViewById(resId);
                this.viewCache.put(resId, view);

                return view;
            }
        } else {
            return view;
        }

    }
}
