/*
 * Shows the exam schedule as a vertical list with dividers, filled from a background load.
 * onViewCreated sets up the list with an empty ExamTermsAdapter. onActivityCreated then shows the
 * spinner and starts loader 0. Its callbacks create an ExamScheduleLoader2 and, when the load
 * finishes, pass the schedule rows to the adapter and hide the spinner. The views and the adapter
 * must exist before the loader starts, because the callbacks use them.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.SimpleCallback;
import com.selmetec.dls.features.exams.model.response.ScheduleExamResponse;

import java.util.ArrayList;

import retrofit2.Response;

public class ExamScheduleFragment2 extends BaseFragment {
    /**
     * Public so that ExamsFragment can name this screen when it opens ExamsMainActivity.
     */
    public static final String TAG = ExamScheduleFragment2.class.getSimpleName();

    RecyclerView recyclerView;
    ProgressBar progressBar;

    private ExamTermsAdapter adapter;

    /**
     * Returns a fragment with an empty argument bundle, and the fragment never reads from it.
     */
    public static ExamScheduleFragment2 newInstance() {
        Bundle args = new Bundle();
        ExamScheduleFragment2 fragment = new ExamScheduleFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examination_schedule;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        // Starts with an empty list so the RecyclerView has an adapter before any data arrives;
        // onLoadFinished later fills it through setItems.
        adapter = new ExamTermsAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // progressBar is assigned in onViewCreated, so this must run after it. The spinner is
        // hidden when the load finishes.
        progressBar.setVisibility(View.VISIBLE);
        // initLoader with id 0 reuses a loader this fragment already started, so a recreated view
        // can receive the earlier result instead of sending a new request.
        getLoaderManager().initLoader(0, null, new ExamScheduleLoaderCallbacks());
    }

    private class ExamScheduleLoaderCallbacks extends SimpleCallback<ScheduleExamResponse> {
        @Override
        public Loader<Response<ApiEnvelope<ScheduleExamResponse>>> onCreateLoader(int i, Bundle bundle) {
            // Each new loader gets the fragment's context; the request itself runs in
            // ExamScheduleLoader2.loadInBackground.
            return new ExamScheduleLoader2(getContext());
        }

        @Override
        public void onLoadFinished(Loader<Response<ApiEnvelope<ScheduleExamResponse>>> loader, Response<ApiEnvelope<ScheduleExamResponse>> response) {
            super.onLoadFinished(loader, response);

            // data is read only after the super call returns. When it is null, the old rows stay
            // as they are. The spinner is hidden either way, as SimpleCallback reported a failure.
            if (data != null) {
                // Only the items of the scheduleExam part of the response reach the adapter.
                adapter.setItems(data.scheduleExam.getItems());
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
