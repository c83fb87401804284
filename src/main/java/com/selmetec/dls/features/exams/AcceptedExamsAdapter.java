/*
 * Shows a list of OtherSchoolExam entries in a RecyclerView, one row per exam with its name and
 * mark. onCreateViewHolder inflates a row and the holder looks up its two text views once.
 * onBindViewHolder then fills those views for the item at a position, and getItemCount limits the
 * positions to the list size.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.OtherSchoolExam;

import java.util.List;

public class AcceptedExamsAdapter extends RecyclerView.Adapter<AcceptedExamsAdapter.AcceptedExamViewHolder> {
    /**
     * The list is kept by reference, so rows show its contents as of the next time they are bound.
     */
    private List<OtherSchoolExam> items;

    public AcceptedExamsAdapter(List<OtherSchoolExam> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(AcceptedExamViewHolder holder, int position) {
        OtherSchoolExam exam = items.get(position);

        holder.nameView.setText(exam.name);
        holder.markView.setText(exam.mark);
    }

    @Override
    public AcceptedExamViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new AcceptedExamViewHolder(inflater.inflate(R.layout.item_accepted_exam, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AcceptedExamViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView markView;

        public AcceptedExamViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder, so each bind only sets text.
            nameView = (TextView)itemView.findViewById(R.id.item_accepted_exam_name);
            markView = (TextView)itemView.findViewById(R.id.item_accepted_exam_mark);
        }
    }
}
