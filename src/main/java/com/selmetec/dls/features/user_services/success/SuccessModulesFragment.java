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

import k.u.d.g_2;
import k.u.d.i_2;
import k.u.d.j_2;

import retrofit2.Response;

/**
 * Shows the modules of one course history entry. Build it with Companion.newInstance so that both
 * the name and the id arguments are present.
 */
public final class SuccessModulesFragment extends Fragment {
    public static final SuccessModulesCompanion Companion = new SuccessModulesCompanion(null);
    /**
     * Only one loader runs per fragment, so the fixed id 0 is enough.
     */
    private static final int LOADER_ID = 0;
    private static final String EXTRA_COURSE_HISTORY_ID;
    private static final String EXTRA_COURSE_NAME;
    private final k.c courseHistoryId;
    private final k.c adapter;
    private HashMap viewCache;

    /**
     * Every path that ends a load hides the progress bar that onCreateLoader shows.
     */
    public final class SuccessModulesCallback extends ResultLoader.ResultCallback<ArrayList<SuccessModule>> {
        @Override
        public void showError(String errorMessage) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(SuccessModulesFragment.this.z(), (CharSequence) errorMessage, 0).show();
            ProgressBar progressBar = (ProgressBar) SuccessModulesFragment.this.findCachedViewById(ResourceIds.progressBar);
            i_2.b(progressBar, "progressBar");
            progressBar.setVisibility(8);
        }

        /**
         * args is ignored here. The id comes from the fragment arguments, so the loader always
         * fetches for the entry this fragment was created with.
         */
        @Override
        public g.m.b.b<Response<ApiResponse<ArrayList<SuccessModule>>>> onCreateLoader(int id, Bundle args) {
            ProgressBar progressBar = (ProgressBar) SuccessModulesFragment.this.findCachedViewById(ResourceIds.progressBar);
            i_2.b(progressBar, "progressBar");
            progressBar.setVisibility(0);
            Context context = SuccessModulesFragment.this.z();
            if (context == null) {
                i_2.g();
            }

            i_2.b(context, "context!!");
            int historyId = SuccessModulesFragment.this.getCourseHistoryId();
            return new SuccessModulesLoader(context, historyId);
        }

        @Override
        public void onLoadFinished(ArrayList<SuccessModule> result) {
            i_2.c(result, "result");
            SuccessModulesFragment.this.getAdapter().updateModules(result);
            ProgressBar progressBar = (ProgressBar) SuccessModulesFragment.this.findCachedViewById(ResourceIds.progressBar);
            i_2.b(progressBar, "progressBar");
            progressBar.setVisibility(8);
        }
    }

    /**
     * The cache holds view references, so it is emptied here. A later lookup then searches the
     * current root view again.
     */
    @Override
    public void A0() {
        super.A0();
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
     * While there is no root view this returns null and caches nothing. Once a view is found, it
     * is cached by id and returned as is on later calls.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            View rootView = this.Y();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    @Override
    public void S0(View view, Bundle savedInstanceState) {
        i_2.c(view, "view");
        TextView courseNameTextView = (TextView) this.findCachedViewById(ResourceIds.courseNameTextView);
        i_2.b(courseNameTextView, "courseNameTextView");
        Bundle arguments = this.w();
        if (arguments == null) {
            i_2.g();
        }

        // If the name key is missing, getString yields null and the text stays empty.
        courseNameTextView.setText((CharSequence) arguments.getString(EXTRA_COURSE_NAME));
        RecyclerView layoutRecyclerView = (RecyclerView) this.findCachedViewById(ResourceIds.recyclerView);
        i_2.b(layoutRecyclerView, "recyclerView");
        layoutRecyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager((Context) this.z())));
        RecyclerView decoratedRecyclerView = (RecyclerView) this.findCachedViewById(ResourceIds.recyclerView);
        i_2.b(decoratedRecyclerView, "recyclerView");
        // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the default vertical
        // LinearLayoutManager set just above.
        decoratedRecyclerView.addItemDecoration(new DividerItemDecoration((Context) this.z(), 1));
        RecyclerView adapterRecyclerView = (RecyclerView) this.findCachedViewById(ResourceIds.recyclerView);
        i_2.b(adapterRecyclerView, "recyclerView");
        adapterRecyclerView.setAdapter((RecyclerView.Adapter) this.getAdapter());
    }

    @Override
    public void n0(Bundle savedInstanceState) {
        super.n0(savedInstanceState);
        // No bundle is passed because onCreateLoader reads the course history id from the
        // fragment.
        this.J().d(LOADER_ID, null, new SuccessModulesCallback());
    }

    @Override
    public View x0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        i_2.c(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_success_modules, container, false);
    }

    public SuccessModulesFragment() {
        // Reads the course history id from the fragment arguments on first access.
        final class CourseHistoryIdInitializer extends j_2 implements k.u.c.a<Integer> {
            CourseHistoryIdInitializer() {
                super(0);
            }

            @Override
            public Integer b() {
                return this.getCourseHistoryIdArg();
            }

            public final int getCourseHistoryIdArg() {
                Bundle arguments = SuccessModulesFragment.this.w();
                if (arguments == null) {
                    i_2.g();
                }

                return arguments.getInt(SuccessModulesFragment.Companion.getCourseHistoryIdKey());
            }
        }
        this.courseHistoryId = k.d.a(new CourseHistoryIdInitializer());
        this.adapter = k.d.a(SuccessAdapterFactory.INSTANCE);
    }

    static {
        // newInstance writes these keys, and the view setup and the id initializer read them back.
        // Both sides go through these constants, so a rename stays consistent.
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
         * Bundle.getInt yields 0 when the id key is absent, so both values are always set here.
         */
        public final SuccessModulesFragment newInstance(String courseName, int courseHistoryId) {
            i_2.c(courseName, "courseName");
            Bundle arguments = new Bundle();
            arguments.putString(this.getCourseNameKey(), courseName);
            arguments.putInt(this.getCourseHistoryIdKey(), courseHistoryId);
            SuccessModulesFragment fragment = new SuccessModulesFragment();
            fragment.z1(arguments);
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

        public SuccessModulesCompanion(g_2 $constructor_marker) {
            this();
        }
    }
}
