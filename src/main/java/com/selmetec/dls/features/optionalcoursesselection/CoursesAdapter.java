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

import k.u.d.g_2;
import k.u.d.i_2;

/**
 * The items list is shared with every view holder, so checkbox changes land in the same list that
 * getSelectedIds reads.
 */
public final class CoursesAdapter extends RecyclerView.g_2<CoursesAdapter.CourseViewHolder> {
    private final ArrayList<OptionalCourse> items;

    /**
     * Items are copied into the existing list rather than replacing it, because holders keep a
     * reference to that list.
     */
    public final void setItems(List<OptionalCourse> items) {
        i_2.c(items, "items");
        this.items.clear();
        this.items.addAll(items);
        j();
    }

    /**
     * Joins the ids of assigned courses with a comma after each one: ids 3 and 7 give "3,7,", and
     * none gives "".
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
        i_2.b(result, "stringBuilder.toString()");
        return result;
    }

    public void t(CoursesAdapter.CourseViewHolder holder, int position) {
        i_2.c(holder, "holder");
        Object course = this.items.get(position);
        i_2.b(course, "courses[position]");
        holder.bind((OptionalCourse)course);
    }

    public CoursesAdapter.CourseViewHolder v(ViewGroup parent, int viewType) {
        i_2.c(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_course_selection, parent, false);
        i_2.b(view, "LayoutInflater.from(pare…      false\n            )");
        ArrayList<OptionalCourse> courses = this.items;
        return new CoursesAdapter.CourseViewHolder(view, courses);
    }

    public int e() {
        return this.items.size();
    }

    public CoursesAdapter(ArrayList<OptionalCourse> courses) {
        super();
        i_2.c(courses, "courses");
        // The given list is kept as is, not copied.
        this.items = courses;
    }

    public CoursesAdapter(ArrayList courses, int mask, g_2 marker) {
        // If bit 0 of mask is set, a new empty list is used and courses is ignored; mask 0 keeps
        // courses.
        this((mask & 1) != 0 ? new ArrayList() : courses);
    }

    public CoursesAdapter() {
        this((ArrayList)null, 1, (g_2)null);
    }

    public static final class CourseViewHolder extends RecyclerView.d0 {
        private final ArrayList<OptionalCourse> items;

        public final void bind(final OptionalCourse course) {
            i_2.c(course, "course");
            View view = this.b_3;
            TextView nameView = (TextView)view.findViewById(ResourceIds.courseNameTextView);
            i_2.b(nameView, "courseNameTextView");
            nameView.setText((CharSequence)course.getName());
            CheckBox checkBox = (CheckBox)view.findViewById(ResourceIds.chosenCheckBox);
            i_2.b(checkBox, "chosenCheckBox");
            checkBox.setChecked(course.isAssigned());
            checkBox = (CheckBox)view.findViewById(ResourceIds.chosenCheckBox);
            i_2.b(checkBox, "chosenCheckBox");
            // Only finished courses can be ticked. For the others the assigned state is shown but
            // cannot be changed.
            checkBox.setEnabled(course.isFinished());
            ((CheckBox)view.findViewById(ResourceIds.chosenCheckBox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Course fields are final, so the entry is replaced by a copy. Mask 15 keeps
                    // id, name, uid and finished from the course and takes only the new checked
                    // state.
                    CourseViewHolder.this.getItems().set(CourseViewHolder.this.j(), OptionalCourse.copyWithDefaults(course, 0, (String)null, (String)null, false, isChecked, 15, (Object)null));
                }
            }));
        }

        public final ArrayList<OptionalCourse> getItems() {
            return this.items;
        }

        public CourseViewHolder(View itemView, ArrayList<OptionalCourse> items) {
            super(itemView);
            i_2.c(itemView, "itemView");
            i_2.c(items, "items");
            this.items = items;
        }
    }
}
