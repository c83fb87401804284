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

import k.u.d.i_2;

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
    public void S0(View view, Bundle savedInstanceState) {
        i_2.c(view, "view");

        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        i_2.b(recyclerView, "recyclerView");
        // VERTICAL matches the default orientation of LinearLayoutManager, so dividers fall
        // between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(z()));
        ((RecyclerView) findCachedView(ResourceIds.recyclerView)).addItemDecoration(
            new DividerItemDecoration(z(), LinearLayoutManager.VERTICAL)
        );

        recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        i_2.b(recyclerView, "recyclerView");
        // Sets the adapter field assigned in t0. If t0 has not run yet, a null adapter is set.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void n0(Bundle savedInstanceState) {
        super.n0(savedInstanceState);
        J().d(0, null, new ScheduleLoaderCallbacks());
    }

    @Override
    public void t0(Bundle savedInstanceState) {
        super.t0(savedInstanceState);
        Bundle args = w();
        if (args != null) {
            // The key and default must match what newInstance writes. A bundle without the key
            // falls back to page 1.
            page = args.getInt("extra_parameter", 1);
        } else {
            //noinspection ConstantConditions
            i_2.g();
        }
        // Starts empty. onSuccess replaces its contents once the loader delivers courses.
        adapter = new ScheduleCourseAdapter(new ArrayList<>());
    }

    @Override
    public View x0(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        i_2.c(inflater, "inflater");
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
        public void t(
                g.m.b.b<Response<ApiResponse<ArrayList<ScheduleCourse>>>> loader,
                Response<ApiResponse<ArrayList<ScheduleCourse>>> data) {
            i_2.c(loader, "loader");
            super.t(loader, data);
            // This runs after super.t, so the progress bar is hidden only after the base handling
            // has returned.
            ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressBar);
            i_2.b(progressBar, "progressBar");
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(ArrayList<ScheduleCourse> result) {
            i_2.c(result, "result");
            adapter.replaceCourses(result);
        }

        @Override
        public g.m.b.b<Response<ApiResponse<ArrayList<ScheduleCourse>>>>
        x(int id, Bundle args) {
            // Shown whenever a new loader is created. t hides it again when that loader finishes.
            ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressBar);
            i_2.b(progressBar, "progressBar");
            progressBar.setVisibility(View.VISIBLE);

            Context context = z();
            if (context == null) {
                i_2.g();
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
            // This is the same key t0 reads back. If only one side is renamed, every fragment
            // falls back to page 1.
            args.putInt("extra_parameter", pageNumber);

            ScheduleFragment fragment = new ScheduleFragment();
            fragment.z1(args);

            return fragment;
        }
    }

    /**
     * Views cached by resource id. A0 clears it so later lookups query the current root instead of
     * reusing earlier views.
     */
    private HashMap viewCache;

    @Override
    public void A0() {
        super.A0();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * If Y() returns null, this returns null and caches nothing. An id that is not found is stored
     * as null, and because a null entry counts as a miss it is looked up again next time.
     */
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            View v = this.Y();
            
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
