/*
 * Shows calendar tasks in a RecyclerView, one item_sorted_task row per entry, and opens the
 * matching screen when a row is tapped. The adapter keeps one ArrayList that replaceItems empties
 * and refills before asking the RecyclerView to redraw every row. Binding picks the icon, type
 * label and name by the task's type code, sets the date, and attaches a TaskClickListener that
 * branches on the same code. The no-argument constructor starts from an empty list through the
 * default-argument constructor.
 */
package com.selmetec.dls.features.calendartasks.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.calendartasks.CalendarTaskItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarTaskAdapter extends RecyclerView.Adapter<CalendarTaskAdapter.TaskViewHolder> {
    /**
     * Stored as passed to the constructor, so a caller that supplies its own list shares it with
     * the adapter.
     */
    private final ArrayList<CalendarTaskItem> tasks;

    @Override
    public CalendarTaskAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to the RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sorted_task, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare…      false\n            )");
        return new TaskViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // position is below getItemCount, which is tasks.size(), so the lookup stays in range.
        CalendarTaskItem task = this.tasks.get(position);
        Intrinsics.checkExpressionValueIsNotNull(task, "calendarTasks[position]");
        holder.bind(task);
    }

    @Override
    public int getItemCount() {
        return this.tasks.size();
    }


    public final void replaceItems(List<? extends CalendarTaskItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        this.tasks.clear();
        this.tasks.addAll(items);
        // No per-item changes are computed, so every visible row rebinds; replacing 3 items with 5
        // makes getItemCount return 5.
        this.notifyDataSetChanged();
    }

    public CalendarTaskAdapter(ArrayList<CalendarTaskItem> calendarTasks) {
        Intrinsics.checkParameterIsNotNull(calendarTasks, "calendarTasks");
        this.tasks = calendarTasks;
    }

    // Default-argument constructor: bit 0 of mask means no list was given.
    public CalendarTaskAdapter(ArrayList calendarTasks, int mask, DefaultConstructorMarker marker) {
        // The no-argument constructor passes mask 1, so 1 & 1 = 1 selects a fresh empty ArrayList;
        // mask 0 keeps the given list.
        this((mask & 1) != 0 ? new ArrayList() : calendarTasks);
    }

    /**
     * Gives an adapter with its own empty list, to be filled later through replaceItems.
     */
    public CalendarTaskAdapter() {
        this((ArrayList) null, 1, (DefaultConstructorMarker) null);
    }

    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final void bind(CalendarTaskItem calendarTask) {
            Intrinsics.checkParameterIsNotNull(calendarTask, "calendarTask");

            View itemView = this.itemView;
            // Each code sets the icon, the label and the matching name field: 1 uses
            // assignmentName, 2 taskName, 3 testName. Any other code leaves those three views as
            // the recycled row last showed them, since nothing resets them.
            switch (calendarTask.type) {
                case 1:
                    ((ImageView)itemView.findViewById(ResourceIds.iconImageView)).setImageResource(R.drawable.ic_assignment_black_24dp);
                    ((TextView)itemView.findViewById(ResourceIds.typeTextView)).setText(R.string.calendar_assignment);
                    TextView assignmentNameView = (TextView)itemView.findViewById(ResourceIds.nameTextView);
                    Intrinsics.checkExpressionValueIsNotNull(assignmentNameView, "nameTextView");
                    assignmentNameView.setText(calendarTask.assignmentName);
                    break;
                case 2:
                    ((ImageView)itemView.findViewById(ResourceIds.iconImageView)).setImageResource(R.drawable.ic_description_black_24dp);
                    ((TextView)itemView.findViewById(ResourceIds.typeTextView)).setText(R.string.calendar_task);
                    TextView taskNameView = (TextView)itemView.findViewById(ResourceIds.nameTextView);
                    Intrinsics.checkExpressionValueIsNotNull(taskNameView, "nameTextView");
                    taskNameView.setText(calendarTask.taskName);
                    break;
                case 3:
                    ((ImageView)itemView.findViewById(ResourceIds.iconImageView)).setImageResource(R.drawable.ic_assignment_turned_in_black_24dp);
                    ((TextView)itemView.findViewById(ResourceIds.typeTextView)).setText(R.string.calendar_test);
                    TextView testNameView = (TextView)itemView.findViewById(ResourceIds.nameTextView);
                    Intrinsics.checkExpressionValueIsNotNull(testNameView, "nameTextView");
                    testNameView.setText(calendarTask.testName);
            }

            // The date and the click listener are set for every type, after the switch.
            TextView dateView = (TextView)itemView.findViewById(ResourceIds.dateTextView);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "dateTextView");
            dateView.setText(calendarTask.displayDate);
            // A new listener replaces the one from the row's previous task, so a recycled row
            // opens the task it now shows.
            itemView.setOnClickListener(new TaskClickListener(itemView, calendarTask));
        }

        public TaskViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
