/*
 * Feeds an ExpandableListView with ExamCourse groups, and each group expands into the ExamPart
 * items of that course. Every child lookup and child count goes through getGroup and reads the
 * course's getExamParts().getItems() list. Both view methods reuse a recycled row when one is
 * passed in and inflate a new row only when none is.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.ExamCourse;
import com.selmetec.dls.features.exams.model.ExamPart;

import java.util.List;

public class ExamPartsExpandableAdapter extends BaseExpandableListAdapter {

    private List<ExamCourse> groups;

    public ExamPartsExpandableAdapter(List<ExamCourse> groups) {
        this.groups = groups;
    }

    @Override
    public ExamPart getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getExamParts().getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All ids are 0 and hasStableIds returns false, so the list does not use ids to track
        // items across data changes.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition,
                             int childPosition,
                             boolean isLastChild,
                             View view,
                             ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in, so scrolling does not
        // create a new row each time.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_exam_part, parent, false);
        }

        ExamPart examPart = getChild(groupPosition, childPosition);

        TextView nameView = view.findViewById(R.id.item_exam_part_name);
        TextView pointsView = view.findViewById(R.id.item_exam_part_points);

        nameView.setText(examPart.name);
        // The format string is read from resources on every bind, and the part's points are
        // substituted into it.
        pointsView.setText(String.format(parent.getContext().getString(R.string.exams_item_exam_part_points), examPart.points));

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getExamParts().getItems().size();
    }

    @Override
    public ExamCourse getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_exam_basic_part, parent, false);
        }

        ExamCourse examCourse = getGroup(groupPosition);

        // The cast assumes the root of item_exam_basic_part is itself a TextView; any other root
        // type throws ClassCastException.
        TextView nameView = (TextView)view;
        nameView.setText(examCourse.name);

        return nameView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are for display only and cannot be selected.
        return false;
    }
}
