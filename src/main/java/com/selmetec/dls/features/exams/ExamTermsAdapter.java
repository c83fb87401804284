/*
 * Binds ExamSlot entries to the scheduled-examination row layout, filling course, date, time range
 * and hall. setItems replaces the contents in place and redraws every row.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.ExamSlot;

import java.util.List;

public class ExamTermsAdapter extends RecyclerView.Adapter<ExamTermsAdapter.ExamTermViewHolder> {
    private List<ExamSlot> items;

    public ExamTermsAdapter(List<ExamSlot> items) {
        // The list is kept by reference, and setItems clears and refills it, so the caller's list
        // is changed too.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ExamTermViewHolder holder, int position) {
        ExamSlot slot = items.get(position);
        holder.nameView.setText(slot.course);
        holder.dateView.setText(slot.date);
        // ExamSlot builds the time range text itself with formatTimeRange.
        holder.startEndTimeView.setText(slot.formatTimeRange());
        holder.hallView.setText(slot.hall);
    }

    @Override
    public ExamTermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scheduled_examination, parent, false);
        ExamTermViewHolder holder = new ExamTermViewHolder(v);
        return holder;
    }

    public void setItems(List<ExamSlot> items) {
        // Clearing then adding replaces every entry. notifyDataSetChanged then rebinds all visible
        // rows, because no finer change is reported.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ExamTermViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView hallView;
        TextView startEndTimeView;

        /**
         * The views are looked up once per holder, so binding only sets text.
         */
        public ExamTermViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_scheduled_examination_name);
            dateView = (TextView) itemView.findViewById(R.id.item_scheduled_examination_date);
            hallView = (TextView) itemView.findViewById(R.id.item_scheduled_examination_hall);
            startEndTimeView = (TextView) itemView.findViewById(R.id.item_scheduled_examination_staer_end_time);
        }
    }
}
