/*
 * Shows exam courses in an expandable list, and each course opens into its parts with their
 * points. The courses arrive through the arguments Bundle and onCreate builds the adapter from
 * them. onViewCreated attaches the adapter and expands the first group.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.exams.model.ExamCourse;

import java.util.ArrayList;
import java.util.List;

public class TwoPartsPointsFragment extends BaseFragment {
    ExpandableListView listView;

    private List<ExamCourse> basicParts;

    private ExamPartsExpandableAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_two_parts_points;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        listView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);

        listView.setAdapter(adapter);

        // Group 0 exists only when the list is not empty, which this check ensures before
        // expanding it; the true flag animates the expansion.
        if (basicParts.size() > 0) {
            listView.expandGroup(0, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        basicParts = getArguments().getParcelableArrayList("arg_exam_basic_parts");

        adapter = new ExamPartsExpandableAdapter(basicParts);
    }

    public static TwoPartsPointsFragment newInstance(List<ExamCourse> basicParts) {
        Bundle args = new Bundle();
        // The raw cast requires basicParts to be an actual ArrayList; any other List type throws
        // ClassCastException.
        args.putParcelableArrayList("arg_exam_basic_parts", (ArrayList)basicParts);
        TwoPartsPointsFragment fragment = new TwoPartsPointsFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
