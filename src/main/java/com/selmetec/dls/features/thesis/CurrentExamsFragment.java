/*
 * Shows the first page of the thesis screen, which toggles a "not in progress" message depending
 * on whether the loaded thesis carries current exams. onCreate fetches the ThesisViewModel scoped
 * to the hosting activity, so this page shares one loaded response with the activity and the
 * history page. onViewCreated then observes that response, tied to the view's lifecycle. View
 * lookups go through a per-fragment map that is filled on first lookup and emptied in
 * onDestroyView, so lookups after the view is recreated resolve against the new view.
 */
package com.selmetec.dls.features.thesis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.HashMap;

/**
 * Fragment that represents current exams.
 */
public final class CurrentExamsFragment extends Fragment {

    /**
     * Shared instance whose create() returns a new fragment on each call; the pager builds its
     * first page through it.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * Assigned in onCreate, which runs before onViewCreated reads it.
     */
    public ThesisViewModel thesisViewModel;
    /**
     * Maps view ids to views found under the current root view; it is created on the first lookup.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops references to the destroyed view tree, so the next view created
        // resolves its ids again.
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the cached view for the id, otherwise finds it under getView() and stores it. It
     * returns null without caching when the fragment has no view. A lookup that finds nothing
     * stores null, which counts as a miss and is retried next time.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_exams, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Observe for thesis data changes. If there is open registration, none of messages will be
        // displayed to user.
        thesisViewModel.loadThesis().observe(getViewLifecycleOwner(), new Observer<ThesisResponse>() {
            @Override
            public void onChanged(ThesisResponse response) {
                Thesis thesis;
                Object currentExams;
                // A null response (posted by the view model after a failed request) and a response
                // without a thesis both count as having no current exams.
                if (response != null && (thesis = response.getThesis()) != null) {
                    currentExams = thesis.getCurrentExams();
                } else {
                    currentExams = null;
                }
                TextView notInProgressTextView = (TextView) findCachedViewById(ResourceIds.notInProgressTextView);
                // The message shows exactly when currentExams is null; any non-null value, of
                // whatever type, hides it.
                if (currentExams == null) {
                    notInProgressTextView.setVisibility(View.VISIBLE);
                } else {
                    notInProgressTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity rather than to this fragment gives the fragments and
        // ThesisActivity one shared ThesisViewModel, so the thesis is requested once for the whole
        // screen.
        thesisViewModel = ViewModelProviders.of(getActivity()).get(ThesisViewModel.class);
    }

    public static final class Factory {
        private Factory() {}

        public final CurrentExamsFragment create() {
            return new CurrentExamsFragment();
        }
    }
}
