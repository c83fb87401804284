/*
 * Backs an expandable list of courses grouped in a SparseArray: each key is a group number and
 * each value is the list of courses shown under it. Groups are reached by index through valueAt
 * and keyAt, so the display order is the SparseArray's ascending key order. Group rows show a
 * semester title built from the key. Child rows show the course name, the school year and a
 * labelled class count.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selmetec.companyacademy.R;

import java.util.List;

public class CourseListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Kept as given, not copied. The keys become the group titles and the values the child lists.
     */
    private SparseArray<List<Course>> courseGroups;

    CourseListAdapter(Context context, SparseArray<List<Course>> groups) {
        this.courseGroups = groups;
        this.context = context;
    }

    @Override
    public Course getChild(int groupPosition, int childPosition) {
        // Indexes the group's list directly, so childPosition must be below getChildrenCount for
        // the same group.
        return getGroup(groupPosition)
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row arrives as convertView, which is why every text field below is set on
            // each call and overwrites old data.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_course_child, parent, false);
        }

        Course course = getChild(groupPosition, childPosition);

        TextView titleTextView = convertView.findViewById(R.id.material_course_child_title);
        titleTextView.setText(course.courseName);

        TextView yearTextView = convertView.findViewById(R.id.material_course_child_school_year);
        yearTextView.setText(course.schoolYear);

        TextView classesTextView = convertView.findViewById(R.id.material_course_child_number_of_classes);
        // With a label resource that reads L and numberOfClasses of 12, the row shows "L: 12".
        String classes = context.getString(R.string.material_classes) + ": " + course.numberOfClasses;
        classesTextView.setText(classes);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return courseGroups.valueAt(groupPosition).size();
    }

    @Override
    public List<Course> getGroup(int groupPosition) {
        return courseGroups.valueAt(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return courseGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.material_course_group, parent, false);
        }

        TextView titleTextView = convertView.findViewById(R.id.material_course_group_title);

        // keyAt uses the same index as valueAt in getGroup, so each header matches the children
        // listed under it.
        int semester = courseGroups.keyAt(groupPosition);
        // A positive key gets a numeric prefix, so key 3 gives "3. " followed by the semester
        // label. A key of zero or below shows the bare label.
        String title = semester > 0 ? semester + ". " + context.getString(R.string.material_semester) :
                context.getString(R.string.material_semester);

        titleTextView.setText(title);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
