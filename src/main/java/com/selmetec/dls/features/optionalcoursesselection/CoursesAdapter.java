/*
 * Shows OptionalCourse rows in a RecyclerView, each with the course name and a checkbox, and turns
 * the checked courses into a comma-separated id string for saving. The adapter and every view
 * holder it creates share one ArrayList. setItems refills it, and a checkbox change replaces the
 * entry at the holder's position with a copy whose assigned flag matches the box. getSelectedIds
 * reads the assigned flags back from that same list.
 */
package com.selmetec.dls.features.optionalcoursesselection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.CourseViewHolder> {
    private final ArrayList<OptionalCourse> items;

    public final void setItems(List<OptionalCourse> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // Clearing and refilling keeps the same list object that existing view holders hold a
        // reference to.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Each assigned course adds its id and a comma, so ids 3 and 7 give "3,7," with a trailing
     * comma. With nothing assigned, the result is the empty string.
     */
    public final String getSelectedIds() {
        StringBuilder sb = new StringBuilder();
        Iterator itemIterator = this.items.iterator();
        while (itemIterator.hasNext()) {
            OptionalCourse element = (OptionalCourse) itemIterator.next();
            if (element.isAssigned()) {
                sb.append(element.getId());
                sb.append(",");
            }
        }
        String result = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "stringBuilder.toString()");
        return result;
    }

    public void onBindViewHolder(CoursesAdapter.CourseViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object course = this.items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(course, "courses[position]");
        holder.bind((OptionalCourse)course);
    }

    public CoursesAdapter.CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_course_selection, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…      false\n            )");
        ArrayList<OptionalCourse> courses = this.items;
        // The holder gets the adapter's own list, so its checkbox listener writes straight into
        // the data that getSelectedIds reads.
        return new CoursesAdapter.CourseViewHolder(view, courses);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public CoursesAdapter(ArrayList<OptionalCourse> courses) {
        super();
        Intrinsics.checkParameterIsNotNull(courses, "courses");
        this.items = courses;
    }

    /**
     * When bit 1 of mask is set, a new empty ArrayList is used in place of the courses argument.
     */
    public CoursesAdapter(ArrayList courses, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : courses);
    }

    public CoursesAdapter() {
        // mask 1 selects the empty-list default in the constructor above.
        this((ArrayList)null, 1, (DefaultConstructorMarker)null);
    }

    public static final class CourseViewHolder extends RecyclerView.ViewHolder {
        private final ArrayList<OptionalCourse> items;

        public final void bind(final OptionalCourse course) {
            Intrinsics.checkParameterIsNotNull(course, "course");
            View view = this.itemView;
            TextView nameView = (TextView)view.findViewById(ResourceIds.courseNameTextView);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "courseNameTextView");
            nameView.setText((CharSequence)course.getName());
            CheckBox checkBox = (CheckBox)view.findViewById(ResourceIds.chosenCheckBox);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "chosenCheckBox");
            // The previous listener is removed before setChecked. Otherwise a recycled row's
            // listener would fire and write this course's state over the entry it was last bound
            // to.
            checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
            checkBox.setChecked(course.isAssigned());
            checkBox = (CheckBox)view.findViewById(ResourceIds.chosenCheckBox);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "chosenCheckBox");
            // Only finished courses can be toggled. Unfinished ones show their assigned state but
            // stay disabled.
            checkBox.setEnabled(course.isFinished());
            ((CheckBox)view.findViewById(ResourceIds.chosenCheckBox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // mask 15 (1+2+4+8) keeps id, name, uid and finished from course and takes
                    // assigned from isChecked. The adapter position is read at click time, so the
                    // write lands on the row's current index.
                    CourseViewHolder.this.getItems().set(CourseViewHolder.this.getAdapterPosition(), OptionalCourse.copyWithDefaults(course, 0, (String)null, (String)null, false, isChecked, 15, (Object)null));
                }
            }));
        }

        public final ArrayList<OptionalCourse> getItems() {
            return this.items;
        }

        public CourseViewHolder(View itemView, ArrayList<OptionalCourse> items) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            Intrinsics.checkParameterIsNotNull(items, "items");
            this.items = items;
        }
    }
}
