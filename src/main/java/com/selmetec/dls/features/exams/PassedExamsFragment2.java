/*
 * Shows a list of passed exams that it is given, without loading anything itself, and opens a
 * details dialog when a row is tapped. newInstance stores the list in the argument bundle and
 * onCreate reads it back into examsList. onViewCreated runs after onCreate and hands that list to
 * a PassedExamsAdapter. The fragment stays registered with EventBus from onViewCreated to
 * onDestroyView, so tapped rows reach showExamDetailsDialog.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.exams.model.ExamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PassedExamsFragment2 extends BaseFragment {

    RecyclerView recyclerView;

    /**
     * Set in onCreate from the arguments; the fragment keeps its argument bundle, so the list is
     * read back again after recreation.
     */
    private List<ExamResult> examsList;

    public static PassedExamsFragment2 newInstance(List<ExamResult> list) {
        Bundle args = new Bundle();
        // The raw cast needs list to be an ArrayList, or it throws ClassCastException. The key
        // must match the one read in onCreate.
        args.putParcelableArrayList("arg_exams", (ArrayList) list);
        PassedExamsFragment2 fragment = new PassedExamsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_passed_exams;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        // A new adapter is built for each new view, from the list read in onCreate.
        PassedExamsAdapter adapter = new PassedExamsAdapter(examsList);
        recyclerView.setAdapter(adapter);

        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void showExamDetailsDialog(ExamDetailsEntry entry) {
        // A tapped exam with no details gets a short toast instead of an empty dialog.
        if (entry.details.isEmpty()) {
            Toast.makeText(getContext(), R.string.exams_message_no_details, Toast.LENGTH_SHORT).show();
            return;
        }

        ExamDetailsDialogFragment.newInstance(entry.examName, entry.details).show(getChildFragmentManager(),
                ExamDetailsDialogFragment.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the same "arg_exams" key that newInstance writes; getArguments is set when the
        // fragment comes from newInstance.
        examsList = getArguments().getParcelableArrayList("arg_exams");
    }
}
