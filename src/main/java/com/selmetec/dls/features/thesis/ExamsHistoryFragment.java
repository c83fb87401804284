/*
 * Shows the second page of the thesis screen: a vertical list of past exam registrations, with
 * dividers between rows. onCreate obtains the activity-scoped ThesisViewModel. onViewCreated puts
 * a LinearLayoutManager, a vertical divider and a new ExamsHistoryAdapter on the list, then
 * observes the shared thesis response and pushes its exam history into the adapter each time the
 * response changes. Views are found through a per-fragment id cache that is emptied in
 * onDestroyView.
 */
package com.selmetec.dls.features.thesis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that represents previous exams registrations.
 */
public final class ExamsHistoryFragment extends Fragment {

    /**
     * Shared instance whose create() returns a new fragment; the pager uses it for position 1.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * Recreated in every onViewCreated, so a rebuilt view starts with an empty adapter. LiveData
     * delivers its current value to the newly registered observer, which refills the adapter if
     * the data is already loaded.
     */
    public ExamsHistoryAdapter adapter;
    public ThesisViewModel thesisViewModel;
    private HashMap<Integer, View> viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached views of the destroyed view tree so that the next view resolves its ids
        // afresh.
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Same lookup as in CurrentExamsFragment: a hit returns the cached view; otherwise the view is
     * searched under getView() and stored, and the method returns null when there is no view yet.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final ExamsHistoryAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exams_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set up view here.
        RecyclerView examsHistoryRecyclerView = (RecyclerView) findCachedViewById(ResourceIds.examsHistoryRecyclerView);
        // The RecyclerView lays out no rows until a layout manager is set.
        examsHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(ResourceIds.examsHistoryRecyclerView))
                .addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter is created before the observer is registered, so getAdapter() is non-null
        // whenever onChanged runs.
        adapter = new ExamsHistoryAdapter();

        ((RecyclerView) findCachedViewById(ResourceIds.examsHistoryRecyclerView)).setAdapter(adapter);

        // Observe for thesis data changes.
        thesisViewModel.loadThesis().observe(getViewLifecycleOwner(), new Observer<ThesisResponse>() {
            @Override
            public void onChanged(ThesisResponse response) {
                // A null response, a missing thesis or a missing history leaves the adapter's
                // current rows untouched, whereas an empty history clears them.
                if (response != null) {
                    Thesis thesis = response.getThesis();
                    if (thesis != null) {
                        ArrayList<Thesis.ExamHistory> examsHistory = thesis.getExamsHistory();
                        if (examsHistory != null) {
                            getAdapter().setItems(examsHistory);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using the activity scope gives this fragment the same view model, and the same single
        // request, as the activity and the other page.
        thesisViewModel = ViewModelProviders.of(getActivity()).get(ThesisViewModel.class);
    }

    public static final class Factory {
        private Factory() {}

        public final ExamsHistoryFragment create() {
            return new ExamsHistoryFragment();
        }
    }
}
