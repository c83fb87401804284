/*
 * Binds ExamSchedule entries to the scheduled-exam row layout, showing name, due date and term
 * name. setItems replaces the contents in place and redraws every row.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.ExamSchedule;

import java.util.List;

public class ScheduledExamsAdapter extends RecyclerView.Adapter<ScheduledExamsAdapter.ScheduledExamViewHolder> {
    private List<ExamSchedule> items;

    public ScheduledExamsAdapter(List<ExamSchedule> items) {
        // The list is kept by reference. setItems clears and refills it, which also changes the
        // caller's list.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ScheduledExamViewHolder holder, int position) {
        ExamSchedule schedule = items.get(position);
        holder.nameView.setText(schedule.name);
        holder.dateView.setText(schedule.dueDate);
        // The term name is read through getTerm() on each bind.
        holder.termNameView.setText(schedule.getTerm().termName);
    }

    @Override
    public ScheduledExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scheduled_exam, parent, false);
        ScheduledExamViewHolder holder = new ScheduledExamViewHolder(v);
        return holder;
    }

    public void setItems(List<ExamSchedule> items) {
        // The whole list is replaced and notifyDataSetChanged rebinds every visible row, because
        // no finer change is reported.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ScheduledExamViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView termNameView;

        /**
         * The views are looked up once per holder, so binding only sets text.
         */
        public ScheduledExamViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_scheduled_exam_name);
            dateView = (TextView) itemView.findViewById(R.id.item_scheduled_exam_date);
            termNameView = (TextView) itemView.findViewById(R.id.item_scheduled_exam_exam_term_name);
        }
    }
}
