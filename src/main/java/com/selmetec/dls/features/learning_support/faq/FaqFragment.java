/*
 * Fragment that shows the FAQ entries of one course. newInstance stores the course id in the
 * arguments under "extra_course_id". The lazy courseId reads it on first access and keeps the
 * value. The view setup matches the course list: a linear RecyclerView with dividers and the
 * adapter. onActivityCreated starts a loader, and onCreateLoader passes getCourseId to
 * FaqItemsLoader. The callbacks show and hide the progress bar, fill the adapter on success and
 * show errors as toasts. A fragment created without arguments throws on the first getCourseId.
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

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

public final class FaqFragment extends Fragment {

    /**
     * Bit 0 of the flag 1 is set, so the adapter starts with its own empty list. The adapter lives
     * as long as the fragment, across view recreation.
     */
    private final FaqAdapter adapter = new FaqAdapter(null, 1, null);

    /**
     * The lazy holder defers reading the arguments until the id is first needed, which happens in
     * onCreateLoader once the arguments are attached. It returns the same value afterwards.
     */
    private final kotlin.Lazy courseId;

    private HashMap viewCache;

    public final FaqAdapter getAdapter() {
        return this.adapter;
    }

    public final int getCourseId() {
        // The lazy value is a boxed Integer, so it is unboxed here. The first call also runs
        // CourseIdInitializer.
        return ((Number) this.courseId.getValue()).intValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // The view is set before onViewCreated runs, so this lookup fills the cache with the
        // RecyclerView.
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
        // LoaderManager reuses an existing loader with id 0, so a recreated activity does not
        // trigger a second request for the same course.
        getLoaderManager().initLoader(0, null, new FaqLoaderCallbacks());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops the destroyed views, so a new view is searched afresh.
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
     * findViewById is stored too, but get treats it as a miss, so the id is searched again.
     */
    public View findCachedViewById(int i) {
        // Created on the first lookup because the cache is not built in the constructor.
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

    public final class FaqLoaderCallbacks extends ResultLoader.ResultCallback<ArrayList<FaqItem>> {

        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Response<ApiResponse<ArrayList<FaqItem>>>> loader, Response<ApiResponse<ArrayList<FaqItem>>> data) {
            Intrinsics.checkParameterIsNotNull(loader, "loader");
            // The superclass handles the response first. The bar is hidden after that on every
            // finished load.
            super.onLoadFinished(loader, data);
            ProgressBar progressBar = (ProgressBar)FaqFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            // 8 is View.GONE.
            progressBar.setVisibility(8);
        }

        @Override
        public void onSuccess(ArrayList<FaqItem> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            // setFaqs copies the result into the adapter's list and refreshes every row.
            getAdapter().setFaqs(result);
        }

        @Override
        public void showError(String message) {

            Toast.makeText(FaqFragment.this.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ArrayList<FaqItem>>>> onCreateLoader(int id, Bundle args) {
            ProgressBar progressBar = (ProgressBar)findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            // 0 is View.VISIBLE, so the bar shows as soon as a new loader is requested.
            progressBar.setVisibility(0);
            Context context = FaqFragment.this.getContext();
            // A fragment that is not attached has no context. In that case a NullPointerException
            // is thrown instead of starting a load.
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            // This is the first place getCourseId is normally read, which runs the lazy
            // initializer.
            return new FaqItemsLoader(context, getCourseId());
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The key must match the one readCourseId looks up. For example, newInstance(7) makes
         * getCourseId return 7.
         */
        public final FaqFragment newInstance(int courseId) {
            Bundle extras = new Bundle();
            extras.putInt("extra_course_id", courseId);

            FaqFragment fragment = new FaqFragment();
            fragment.setArguments(extras);

            return fragment;
        }
    }

    /**
     * Fragments need a no-argument constructor so they can be recreated, so the id is taken from
     * the arguments instead of a constructor parameter.
     */
    public FaqFragment() {

        // Reads the course id from the fragment arguments on first access
        final class CourseIdInitializer extends Lambda<Integer> implements Function0<Integer> {

            CourseIdInitializer() {
                super(0);
            }

            @Override
            public Integer invoke() {return readCourseId();}

            public final int readCourseId() {
                // A fragment built without newInstance has null arguments and throws here on the
                // first access. Arguments that lack the key give 0 through getInt.
                if(FaqFragment.this.getArguments() != null) {
                    return FaqFragment.this.getArguments().getInt("extra_course_id");
                }
                else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }

        }

        // kotlin.LazyKt.lazy runs the initializer at most once and returns the stored value after
        // that.
        this.courseId = kotlin.LazyKt.lazy(new CourseIdInitializer());
    }

    public static final Companion companion = new Companion(null);
}
