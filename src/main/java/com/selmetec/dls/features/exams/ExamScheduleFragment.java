/*
 * Displays the exam schedule as a list of ScheduledExamsAdapter rows. onViewCreated attaches an
 * empty adapter, onActivityCreated shows the progress bar and starts loader 0, and the callback
 * hides the bar. The callback then unwraps the response's examinations period and hands its
 * scheduledExams list to the adapter. The adapter must exist before the callback runs, which the
 * onViewCreated-then-onActivityCreated order guarantees.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.SimpleCallback;
import com.selmetec.dls.features.exams.model.ExamPeriod;
import com.selmetec.dls.features.exams.model.ExamSchedule;
import com.selmetec.dls.features.exams.model.response.ExaminationsResponse;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Shows the scheduled exams of the current exam period, loaded on onActivityCreated with loader id 0.
 */
public class ExamScheduleFragment extends BaseFragment {
    public static final String TAG = ExamScheduleFragment.class.getSimpleName();

    RecyclerView recyclerView;
    ProgressBar progressBar;

    ScheduledExamsAdapter adapter;

    public static ExamScheduleFragment newInstance() {
        Bundle args = new Bundle();
        ExamScheduleFragment fragment = new ExamScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_schedule;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter starts empty. setItems later copies the scheduled exams into this list.
        adapter = new ScheduledExamsAdapter(new ArrayList<ExamSchedule>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bar is shown before initLoader because onCreateLoader does not show it.
        progressBar.setVisibility(View.VISIBLE);
        getLoaderManager().initLoader(0, null, new ExamScheduleLoaderCallbacks());
    }

    private class ExamScheduleLoaderCallbacks
            extends SimpleCallback<ExaminationsResponse> {
        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Response<ApiEnvelope<ExaminationsResponse>>> loader,
                      Response<ApiEnvelope<ExaminationsResponse>> response) {
            super.onLoadFinished(loader, response);
            // The bar is hidden before the data checks, so it also disappears when there is no
            // data or no period.
            progressBar.setVisibility(View.GONE);

            ExaminationsResponse data = this.data;
            if (data != null) {
                // examinations is a wrapper read with getValue. A null period ends the callback
                // and leaves the list as it was.
                ExamPeriod examPeriod = data.examinations.getValue();
                if (examPeriod == null)
                    return;

                // The period's scheduledExams wrapper is unwrapped the same way and copied into
                // the adapter.
                adapter.setItems(examPeriod.scheduledExams.getValue());
            }
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiEnvelope<ExaminationsResponse>>> onCreateLoader(int id, Bundle args) {
            // Creating the loader does not show the progress bar here; onActivityCreated already does.
            return new ExamScheduleLoader(getContext());
        }
    }
}
