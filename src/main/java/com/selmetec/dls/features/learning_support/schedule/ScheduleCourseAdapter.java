/*
 * RecyclerView adapter that shows one ScheduleCourse per row: the name followed by the type label
 * in parentheses, the formatted date range and a colored status text. Rows come from the list
 * passed to the constructor, which replaceCourses refills in place.
 */
package com.selmetec.dls.features.learning_support.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ScheduleCourseAdapter extends RecyclerView.Adapter<ScheduleCourseAdapter.CourseViewHolder> {

    @Override
    public ScheduleCourseAdapter.CourseViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(root.getContext()).inflate(R.layout.item_schedule_course, root, false);
        return new ScheduleCourseAdapter.CourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        ScheduleCourse course = this.courses.get(position);
        TextView nameView = holder.getNameView();
        String format = "%s (%s)";
        // Builds "name (label)": a course named Safety with the required type shows Safety
        // followed by the required label text in parentheses.
        Object[] args = new Object[]{course.getName(), null};
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        String typeLabel = context.getString(course.getTypeLabel());
        args[1] = typeLabel;
        String text = String.format(format, Arrays.copyOf(args, 2));
        nameView.setText(text);
        holder.getDateView().setText(course.getDateRange());
        // setText with an int treats it as a string resource id, which getStatusText returns.
        holder.getStatusView().setText(course.getStatusText());
        TextView statusView = holder.getStatusView();
        Context statusContext = holder.getStatusView().getContext();
        // getStatusColor returns a color resource id, so ContextCompat resolves it to an actual
        // color.
        statusView.setTextColor(ContextCompat.getColor(statusContext, course.getStatusColor()));
    }

    /**
     * Same list object as the constructor argument, so the caller's list changes with it.
     */
    private final ArrayList<ScheduleCourse> courses;


    /**
     * Clears before copying, so the argument must not be this adapter's own list, or the rows
     * would end up empty.
     */
    public final void replaceCourses(ArrayList<ScheduleCourse> scheduleCourses) {
        this.courses.clear();
        this.courses.addAll(scheduleCourses);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.courses.size();
    }

    public ScheduleCourseAdapter(ArrayList<ScheduleCourse> scheduleCourses) {
        super();

        this.courses = scheduleCourses;

    }

    public final class CourseViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView dateView;
        private final TextView statusView;

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getStatusView() {
            return this.statusView;
        }

        /**
         * Looks up the three text views once per holder so binding does not search the row again.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.nameTextView);
            this.nameView = (TextView) view;
            view = itemView.findViewById(R.id.dateTextView);
            this.dateView = (TextView) view;
            view = itemView.findViewById(R.id.statusTextView);
            this.statusView = (TextView) view;
        }
    }
}
