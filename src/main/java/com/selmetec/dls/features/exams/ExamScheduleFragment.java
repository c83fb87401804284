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
 * Shows the scheduled exams of the current exam period, loaded on n0 with loader id 0.
 */
public class ExamScheduleFragment extends BaseFragment {
    public static final String TAG = ExamScheduleFragment.class.getSimpleName();

    RecyclerView recyclerView;
    ProgressBar progressBar;

    ScheduledExamsAdapter adapter;

    public static ExamScheduleFragment newInstance() {
        Bundle args = new Bundle();
        ExamScheduleFragment fragment = new ExamScheduleFragment();
        fragment.z1(args);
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

        recyclerView.setLayoutManager(new LinearLayoutManager(z()));
        recyclerView.addItemDecoration(new DividerItemDecoration(z(), DividerItemDecoration.VERTICAL));

        adapter = new ScheduledExamsAdapter(new ArrayList<ExamSchedule>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void n0(Bundle savedInstanceState) {
        super.n0(savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);
        J().d(0, null, new ExamScheduleLoaderCallbacks());
    }

    private class ExamScheduleLoaderCallbacks
            extends SimpleCallback<ExaminationsResponse> {
        @Override
        public void t(g.m.b.b<Response<ApiEnvelope<ExaminationsResponse>>> loader,
                      Response<ApiEnvelope<ExaminationsResponse>> response) {
            super.t(loader, response);
            // Hidden before the data checks, so it goes away on every outcome, including the early
            // return below.
            progressBar.setVisibility(View.GONE);

            ExaminationsResponse data = this.data;
            if (data != null) {
                // A null period returns early and leaves the previous list shown.
                ExamPeriod examPeriod = data.examinations.getValue();
                if (examPeriod == null)
                    return;

                // scheduledExams must hold a value; setItems copies from it without a null check.
                adapter.setItems(examPeriod.scheduledExams.getValue());
            }
        }

        @Override
        public g.m.b.b<Response<ApiEnvelope<ExaminationsResponse>>> x(int id, Bundle args) {
            // Creating the loader does not show the progress bar here; n0 already does.
            return new ExamScheduleLoader(z());
        }
    }
}
