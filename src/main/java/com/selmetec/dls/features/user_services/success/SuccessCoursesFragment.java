/*
 * Shows the list of success courses. onCreateView inflates the layout, and onViewCreated wires a
 * vertical RecyclerView with dividers to a lazily built adapter. onActivityCreated then starts a
 * loader whose callbacks fetch the courses. The callbacks show the progress bar when the loader is
 * created and hide it on error or success, and on success the result goes to the adapter. View
 * lookups go through a per-fragment id cache that onDestroyView empties, so lookups on a new view
 * search that view.
 */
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

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

public final class SuccessCoursesFragment extends Fragment {
    /**
     * The id given to initLoader; an existing loader under this id is reused instead of being
     * created again.
     */
    private static final int LOADER_ID = 0;
    /**
     * Built on the first getAdapter() call and kept for the fragment's lifetime, so it outlives
     * view recreation and keeps its list.
     */
    private final kotlin.Lazy adapter = kotlin.LazyKt.lazy(CoursesAdapterFactory.INSTANCE);
    /**
     * Maps a view id to the View found for it; created on the first lookup.
     */
    private HashMap viewCache;
    public static final Companion companion = new Companion(null);

    public final class CoursesLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<SuccessCourse>> {
        @Override
        public void showError(String str) {
            // 0 is Toast.LENGTH_SHORT; the error text is shown exactly as the loader delivers it,
            // and the bar is then set to 8, View.GONE.
            Toast.makeText(SuccessCoursesFragment.this.getContext(), str, 0).show();
            ProgressBar progressBar = (ProgressBar) SuccessCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(8);
        }

        @Override
        public void onSuccess(ArrayList<SuccessCourse> arrayList) {
            Intrinsics.checkParameterIsNotNull(arrayList, "result");
            // The adapter copies the result into its own list and refreshes, then the bar is
            // hidden with 8, View.GONE.
            SuccessCoursesFragment.this.getAdapter().updateCourses(arrayList);
            ProgressBar progressBar = (ProgressBar) SuccessCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(8);
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ArrayList<SuccessCourse>>>> onCreateLoader(int i, Bundle bundle) {
            ProgressBar progressBar = (ProgressBar) SuccessCoursesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            // 0 is View.VISIBLE; the bar is shown as the loader is built and stays up until
            // showError or onSuccess hides it.
            progressBar.setVisibility(0);
            // Throws when getContext() is null rather than building a loader without a context.
            Context context = SuccessCoursesFragment.this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            return new SuccessCoursesLoader(context);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final SuccessCoursesFragment newInstance() {
            return new SuccessCoursesFragment();
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is dropped here, so later lookups search the root from getView() again.
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Views are cached per id. When getView() gives null nothing is stored, so a later call looks again.
     * A null from findViewById is stored, but it is looked up again next time because get returns
     * null.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            final View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Runs after onCreateView, so getView() is set and the cache can find the RecyclerView in
        // the new layout.
        final RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(ResourceIds.recyclerView)).addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getContext(), 1));
        final RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(getAdapter());
    }

    public final SuccessCoursesAdapter getAdapter() {
        return (SuccessCoursesAdapter) this.adapter.getValue();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Starts after the view exists, so the callbacks' findCachedViewById calls can reach the
        // progress bar.
        getLoaderManager().initLoader(LOADER_ID, null, new CoursesLoaderCallbacks());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_success_courses, viewGroup, false);
    }
}
