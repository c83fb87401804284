/*
 * Displays a list of accepted exams that arrives through the fragment arguments. newInstance
 * stores the list in a Bundle, onCreate reads it back and builds the adapter, and onViewCreated
 * attaches that adapter to a RecyclerView with vertical dividers. onCreate runs before
 * onViewCreated, so the adapter already exists when it is set.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.exams.model.OtherSchoolExam;

import java.util.ArrayList;
import java.util.List;

public class AcceptedExamsFragment extends BaseFragment {
    RecyclerView recyclerView;

    private List<OtherSchoolExam> acceptedExams;

    private AcceptedExamsAdapter adapter;

    public AcceptedExamsFragment() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accepted_exams;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is read from the arguments, so it is still available when the system recreates
        // the fragment, because the arguments are restored with it.
        acceptedExams = getArguments().getParcelableArrayList("arg_accepted_exams");
        adapter = new AcceptedExamsAdapter((ArrayList)acceptedExams);
    }

    public static AcceptedExamsFragment newInstance(List<OtherSchoolExam> acceptedExams) {
        Bundle args = new Bundle();
        // The raw cast requires the caller to pass an actual ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("arg_accepted_exams", (ArrayList)acceptedExams);

        AcceptedExamsFragment fragment = new AcceptedExamsFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
