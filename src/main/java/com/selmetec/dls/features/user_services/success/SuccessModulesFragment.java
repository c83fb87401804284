/*
 * Shows the success modules of one course history entry as a list, filled by a background loader.
 * newInstance stores the course name and history id in the arguments bundle. onCreateView inflates
 * the layout, and onViewCreated shows the name and wires the RecyclerView to a lazily built
 * adapter. onActivityCreated then starts the loader, whose callback shows the spinner, builds a
 * SuccessModulesLoader with the history id, and passes results to the adapter or toasts the error.
 * Views are looked up through a per-fragment cache that onDestroyView empties, so a recreated view
 * does not get stale references.
 */
package com.selmetec.dls.features.user_services.success;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

public final class SuccessModulesFragment extends Fragment {
    /**
     * Shared factory object; its newInstance builds the fragment with both arguments that
     * onViewCreated and the history-id initializer read.
     */
    public static final SuccessModulesCompanion Companion = new SuccessModulesCompanion(null);
    /**
     * Loader id passed to initLoader; if a loader with this id already exists in this fragment's
     * LoaderManager, it is reused instead of a new one being created.
     */
    private static final int LOADER_ID = 0;
    /**
     * Bundle keys assigned in the static block and returned by the companion's getters, so the
     * writer and the readers share one key each.
     */
    private static final String EXTRA_COURSE_HISTORY_ID;
    private static final String EXTRA_COURSE_NAME;
    /**
     * Computed on the first getValue from the arguments bundle, so it must not be read before
     * setArguments.
     */
    private final kotlin.Lazy courseHistoryId;
    /**
     * Built on the first getAdapter call and then reused by onViewCreated and onSuccess, so
     * results reach the adapter the RecyclerView shows.
     */
    private final kotlin.Lazy adapter;
    /**
     * Maps view ids to found views; created on the first lookup and emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Loader callback created in onActivityCreated; each of its methods touches the progress bar,
     * so the fragment view must exist when they run.
     */
    public final class SuccessModulesCallback extends ResultLoader.ResultCallback<ArrayList<SuccessModule>> {
        @Override
        public void showError(String errorMessage) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(SuccessModulesFragment.this.getContext(), (CharSequence) errorMessage, 0).show();
            ProgressBar progressBar = (ProgressBar) SuccessModulesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            // 8 is View.GONE, so the spinner is hidden after a failure.
            progressBar.setVisibility(8);
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ArrayList<SuccessModule>>>> onCreateLoader(int id, Bundle args) {
            ProgressBar progressBar = (ProgressBar) SuccessModulesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            // 0 is View.VISIBLE; the spinner shows while the request runs, and showError or
            // onSuccess hides it again.
            progressBar.setVisibility(0);
            Context context = SuccessModulesFragment.this.getContext();
            // A detached fragment has no context, so this throws a NullPointerException instead of
            // building a loader without one.
            if (context == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            // Reading the lazy id here resolves it from the arguments bundle if nothing has read
            // it earlier.
            int historyId = SuccessModulesFragment.this.getCourseHistoryId();
            return new SuccessModulesLoader(context, historyId);
        }

        @Override
        public void onSuccess(ArrayList<SuccessModule> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            // Hands the loaded list to the shared adapter before the spinner is hidden.
            SuccessModulesFragment.this.getAdapter().updateModules(result);
            ProgressBar progressBar = (ProgressBar) SuccessModulesFragment.this.findCachedViewById(ResourceIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(8);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views that belong to the destroyed view hierarchy, so the next lookup
        // searches the new view.
        this.clearViewCache();
    }

    public final SuccessModulesAdapter getAdapter() {
        return (SuccessModulesAdapter) this.adapter.getValue();
    }

    public final int getCourseHistoryId() {
        return ((Number) this.courseHistoryId.getValue()).intValue();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns a view by id and searches the root view only on a cache miss; returns null while the
     * fragment has no view.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                // With no view yet, nothing is cached and the next call tries again.
                return null;
            }

            cachedView = rootView.findViewById(viewId);
            // A null result from findViewById is stored too, but get then returns null again, so
            // the lookup repeats on the next call.
            this.viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The not-null check throws if the layout has no view with this id.
        TextView courseNameTextView = (TextView) this.findCachedViewById(ResourceIds.courseNameTextView);
        Intrinsics.checkExpressionValueIsNotNull(courseNameTextView, "courseNameTextView");
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            // Throws NullPointerException when the fragment was created without arguments, for
            // example through the bare constructor.
            Intrinsics.throwNpe();
        }

        courseNameTextView.setText((CharSequence) arguments.getString(EXTRA_COURSE_NAME));
        RecyclerView layoutRecyclerView = (RecyclerView) this.findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(layoutRecyclerView, "recyclerView");
        layoutRecyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager((Context) this.getContext())));
        RecyclerView decoratedRecyclerView = (RecyclerView) this.findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(decoratedRecyclerView, "recyclerView");
        // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical
        // LinearLayoutManager set just above.
        decoratedRecyclerView.addItemDecoration(new DividerItemDecoration((Context) this.getContext(), 1));
        RecyclerView adapterRecyclerView = (RecyclerView) this.findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(adapterRecyclerView, "recyclerView");
        // The adapter is attached here, before the loader starts in onActivityCreated, so
        // onSuccess updates an adapter that is already on screen.
        adapterRecyclerView.setAdapter((RecyclerView.Adapter) this.getAdapter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so onCreateLoader can find the progress bar when the loader is
        // created.
        this.getLoaderManager().initLoader(LOADER_ID, null, new SuccessModulesCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_success_modules, container, false);
    }

    public SuccessModulesFragment() {
        // Reads the course history id from the fragment arguments on first access.
        final class CourseHistoryIdInitializer extends Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
            CourseHistoryIdInitializer() {
                super(0);
            }

            @Override
            public Integer invoke() {
                return this.getCourseHistoryIdArg();
            }

            public final int getCourseHistoryIdArg() {
                Bundle arguments = SuccessModulesFragment.this.getArguments();
                if (arguments == null) {
                    Intrinsics.throwNpe();
                }

                // Bundle.getInt returns 0 when the key is missing, so a fragment built without the
                // id loads history id 0.
                return arguments.getInt(SuccessModulesFragment.Companion.getCourseHistoryIdKey());
            }
        }
        // Kotlin's default lazy is synchronized, so each initializer runs at most once per
        // fragment.
        this.courseHistoryId = kotlin.LazyKt.lazy(new CourseHistoryIdInitializer());
        // The factory is one shared function object; each fragment's lazy calls it once and keeps
        // its own adapter.
        this.adapter = kotlin.LazyKt.lazy(SuccessAdapterFactory.INSTANCE);
    }

    static {
        EXTRA_COURSE_NAME = "extra_success_course_name";
        EXTRA_COURSE_HISTORY_ID = "extra_success_course_history_id";
    }

    public static final String getExtraCourseHistoryIdKey() {
        return EXTRA_COURSE_HISTORY_ID;
    }

    public static final String getExtraCourseNameKey() {
        return EXTRA_COURSE_NAME;
    }

    public static final class SuccessModulesCompanion {
        /**
         * Rejects a null courseName and stores both values under the shared keys before returning.
         * For example, newInstance("Safety", 42) gives a fragment whose lazy history id later
         * reads 42.
         */
        public final SuccessModulesFragment newInstance(String courseName, int courseHistoryId) {
            Intrinsics.checkParameterIsNotNull(courseName, "courseName");
            Bundle arguments = new Bundle();
            arguments.putString(this.getCourseNameKey(), courseName);
            arguments.putInt(this.getCourseHistoryIdKey(), courseHistoryId);
            SuccessModulesFragment fragment = new SuccessModulesFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        public final String getCourseHistoryIdKey() {
            return SuccessModulesFragment.getExtraCourseHistoryIdKey();
        }

        public final String getCourseNameKey() {
            return SuccessModulesFragment.getExtraCourseNameKey();
        }

        private SuccessModulesCompanion() {
        }

        /**
         * Marker overload used by the static Companion field; it only delegates to the private
         * constructor.
         */
        public SuccessModulesCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
