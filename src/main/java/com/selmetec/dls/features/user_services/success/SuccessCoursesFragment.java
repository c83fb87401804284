package com.selmetec.dls.features.user_services.success;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
 * Shows the course list. The loader fills the adapter, and both the error and success paths hide
 * the progress bar.
 */
public final class SuccessCoursesFragment extends Fragment {
    private static final int LOADER_ID = 0;
    private final k.c adapter = k.d.a(CoursesAdapterFactory.INSTANCE);
    private HashMap viewCache;
    public static final Companion companion = new Companion(null);

    public final class CoursesLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<SuccessCourse>> {
        @Override
        public void showError(String str) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(SuccessCoursesFragment.this.z(), str, 0).show();
            ProgressBar progressBar = (ProgressBar) SuccessCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
            i_2.b(progressBar, "progressBar");
            progressBar.setVisibility(8);
        }

        @Override
        public void onSuccess(ArrayList<SuccessCourse> arrayList) {
            i_2.c(arrayList, "result");
            SuccessCoursesFragment.this.getAdapter().updateCourses(arrayList);
            ProgressBar progressBar = (ProgressBar) SuccessCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
            i_2.b(progressBar, "progressBar");
            progressBar.setVisibility(8);
        }

        @Override
        public g.m.b.b<Response<ApiResponse<ArrayList<SuccessCourse>>>> x(int i, Bundle bundle) {
            ProgressBar progressBar = (ProgressBar) SuccessCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
            i_2.b(progressBar, "progressBar");
            progressBar.setVisibility(0);
            // Throws when z() is null rather than building a loader without a context.
            Context context = SuccessCoursesFragment.this.z();
            if (context == null) {
                i_2.g();
                throw null;
            }
            i_2.b(context, "context!!");
            return new SuccessCoursesLoader(context);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(k.u.d.g_2 marker) {
            this();
        }

        public final SuccessCoursesFragment newInstance() {
            return new SuccessCoursesFragment();
        }
    }

    @Override
    public void A0() {
        // The cache is dropped here, so later lookups search the root from Y() again.
        super.A0();
        clearFindViewByIdCache();
    }

    /**
     * The map stays null until the first lookup, so there may be nothing to clear.
     */
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Views are cached per id. When Y() gives null nothing is stored, so a later call looks again.
     * A null from findViewById is stored, but it is looked up again next time because get returns
     * null.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            final View root = Y();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void S0(View view, Bundle bundle) {
        i_2.c(view, "view");
        // After the first lookup, the two later recyclerView lookups are served from the cache.
        final RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        i_2.b(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(z()));
        ((RecyclerView) findCachedViewById(ResourceIds.recyclerView)).addItemDecoration(new androidx.recyclerview.widget.i_2(z(), 1));
        final RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        i_2.b(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(getAdapter());
    }

    public final SuccessCoursesAdapter getAdapter() {
        return (SuccessCoursesAdapter) this.adapter.getValue();
    }

    @Override
    public void n0(Bundle bundle) {
        super.n0(bundle);
        // Uses loader id 0 with no arguments. The callbacks build a SuccessCoursesLoader in x.
        J().d(LOADER_ID, null, new CoursesLoaderCallbacks());
    }

    @Override
    public View x0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        i_2.c(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_success_courses, viewGroup, false);
    }
}
