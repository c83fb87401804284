/*
 * Shows the user's total statistics in a RecyclerView fed by a lazily created StatisticsAdapter,
 * with a progress bar while data loads. Views are looked up through findCachedViewById and kept in
 * a map until onDestroyView clears it. StatisticsCallbacks creates a StatisticsLoader and shows
 * the bar. On success it hands the summary to the adapter, and on error it shows a toast; either
 * way it hides the bar.
 */
package com.selmetec.dls.features.user_services.statistics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.features.user_services.statistics.f.StatisticsSummary;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Response;

public final class StatisticsFragment extends Fragment {
    /**
     * Identifies this load in the fragment's LoaderManager; initLoader with an id already in use
     * keeps the existing loader, so a recreated fragment reattaches to it instead of starting a
     * new request.
     */
    private final static int LOADER_ID = 0;
    public final static StatisticsFragmentFactory FACTORY = new StatisticsFragmentFactory();

    /**
     * Map from boxed view id to the View found for it; it is created on first lookup and emptied
     * when the view hierarchy is destroyed.
     */
    private HashMap viewCache;
    /**
     * Lives with the fragment rather than its view, so the same adapter instance is reused when
     * the view is recreated.
     */
    private final Lazy adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so the views the callbacks touch, such as
        // the progress bar, already exist when onCreateLoader runs.
        getLoaderManager().initLoader(LOADER_ID, null, new StatisticsCallbacks());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All three lookups below share the cache, so only the first one reaches findViewById.
        final RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(ResourceIds.recyclerView)).addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL));
        final RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        recyclerView2.setAdapter(getAdapter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without clearing, the cache would keep handing out views from the destroyed hierarchy
        // once the view is recreated.
        clearViewCache();
    }

    /**
     * Get recycler view adapter
     */
    public final StatisticsAdapter getAdapter() {
        return (StatisticsAdapter) adapterLazy.getValue();
    }

    /**
     * Implementation of callbacks to use to track loading process
     */
    public final class StatisticsCallbacks extends ResultLoader.ResultCallback<StatisticsSummary> {
        @Override
        public void onSuccess(@NonNull final StatisticsSummary result) {
            getAdapter().showStatistics(result);
            final ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void showError(String message) {
            Toast.makeText(StatisticsFragment.this.getContext(), message, Toast.LENGTH_SHORT).show();
            final ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
            progressBar.setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<StatisticsSummary>>> onCreateLoader(int id, @Nullable Bundle args) {
            // The bar becomes visible when the loader is created; onSuccess and showError hide it
            // again.
            final ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            final Context context =  StatisticsFragment.this.getContext();
            // A null context means the fragment is not attached, and a loader cannot be built
            // without one, so this fails at once with NullPointerException.
            if (context == null) {
                throw new NullPointerException();
            }
            return new StatisticsLoader(context);
        }
    }

    public static final class StatisticsFragmentFactory {
        private StatisticsFragmentFactory() {}
        /**
         * Each call returns a fresh fragment; the private constructor leaves FACTORY as the only
         * factory instance.
         */
        public final StatisticsFragment create() {
            return new StatisticsFragment();
        }
    }

    /**
     * Finds and returns view with the specified [id], caching the result
     */
    public View findCachedViewById(final int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Trace: the first call for the recyclerView id misses the map, finds the view under
        // getView() and stores it, and later calls return the stored view. A null find result is
        // stored too, but it reads back as a miss, so that id is searched again next time.
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View v = getView();
            if (v != null) {
                view = v.findViewById(id);
                viewCache.put(Integer.valueOf(id), view);
            } else {
                // When getView() returns null, nothing is cached and the caller gets null.
                return null;
            }
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }
}
