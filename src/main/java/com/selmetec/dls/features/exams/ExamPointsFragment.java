/*
 * Shows the points for each exam as a vertical list with dividers. newInstance puts the list into
 * the arguments Bundle and onCreate reads it back into points. onViewCreated wraps the list in a
 * new ExamPointsAdapter each time the view is created.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.exams.model.RegisteredExam;

import java.util.ArrayList;
import java.util.List;

public class ExamPointsFragment extends BaseFragment {
    RecyclerView recyclerView;

    private List<RegisteredExam> points;

    public ExamPointsFragment() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_points;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // A new adapter is built for each view, so it belongs to this view's RecyclerView while
        // reusing the same points list.
        ExamPointsAdapter adapter = new ExamPointsAdapter(points);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is read from the arguments, so it is still available when the system recreates
        // the fragment.
        points = getArguments().getParcelableArrayList("arg_exam_points");
    }

    public static ExamPointsFragment newInstance(List<RegisteredExam> points) {
        Bundle args = new Bundle();
        // The raw cast requires an actual ArrayList; any other List type throws
        // ClassCastException.
        args.putParcelableArrayList("arg_exam_points", (ArrayList)points);

        ExamPointsFragment fragment = new ExamPointsFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
