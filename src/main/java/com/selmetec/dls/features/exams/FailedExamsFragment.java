/*
 * Shows failed exams in a list loaded in the background, and opens a details dialog when a row is
 * tapped. onViewCreated sets up the list with an empty FailedExamsAdapter and registers with
 * EventBus. onActivityCreated shows the spinner and starts loader 0, whose callbacks create a
 * FailedExamsLoader and pass the exams to the adapter. Taps posted by the adapter reach
 * showExamDetailsDialog, which shows a toast for an exam without details and otherwise opens
 * ExamDetailsDialogFragment.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.SimpleCallback;
import com.selmetec.dls.features.exams.model.ExamResult;
import com.selmetec.dls.features.exams.model.response.ExamsResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FailedExamsFragment extends BaseFragment {

    /**
     * ExamsFragment uses this as the tag for the failed-exams screen.
     */
    public static final String TAG = FailedExamsFragment.class.getSimpleName();

    RecyclerView recyclerView;
    ProgressBar progressBar;

    private FailedExamsAdapter adapter;

    public static FailedExamsFragment newInstance() {
        Bundle args = new Bundle();
        FailedExamsFragment fragment = new FailedExamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // EventBus rejects a second registration of the same subscriber, so each register in
        // onViewCreated needs this matching unregister before the view is torn down.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the passed-exams layout, which supplies the recycler_view and progress_bar ids
        // looked up below.
        return R.layout.fragment_passed_exams;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        adapter = new FailedExamsAdapter(new ArrayList<ExamResult>());
        recyclerView.setAdapter(adapter);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressBar.setVisibility(View.VISIBLE);
        getLoaderManager().initLoader(0, null, new FailedExamsLoaderCallbacks());
    }

    @Subscribe
    public void showExamDetailsDialog(ExamDetailsEntry entry) {
        if (entry.details.isEmpty()) {
            Toast.makeText(getContext(), R.string.exams_message_no_details, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog goes through the child fragment manager, which ties it to this fragment
        // rather than to the activity.
        ExamDetailsDialogFragment.newInstance(entry.examName, entry.details).show(getChildFragmentManager(),
                ExamDetailsDialogFragment.TAG);
    }

    private class FailedExamsLoaderCallbacks extends SimpleCallback<ExamsResponse> {
        @Override
        public Loader<Response<ApiEnvelope<ExamsResponse>>> onCreateLoader(int i, Bundle bundle) {
            return new FailedExamsLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<Response<ApiEnvelope<ExamsResponse>>> loader, Response<ApiEnvelope<ExamsResponse>> response) {
            super.onLoadFinished(loader, response);
            // On a null result the list keeps its current rows. The spinner is hidden either way.
            if (data != null) {
                // The exam list must be non-null, because replaceItems adds all its elements to
                // the adapter's own list.
                List<ExamResult> exams = data.getExams().getItems();
                adapter.replaceItems(exams);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
