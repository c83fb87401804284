/*
 * Binds failed-exam results to list rows that show the exam name and two counts, and turns a row
 * tap into an EventBus event. Each bind reads the result at that position and formats the counts
 * with strings the view holder loaded once. It also sets a click listener that posts an
 * ExamDetailsEntry with the exam's name and detail items. replaceItems swaps the list contents and
 * redraws every row.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.ExamResult;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FailedExamsAdapter extends RecyclerView.Adapter<FailedExamsAdapter.FailedExamViewHolder> {

    /**
     * replaceItems changes this list in place, so the list object the caller passed to the
     * constructor changes too.
     */
    private List<ExamResult> items;

    public FailedExamsAdapter(List<ExamResult> items) {
        this.items = items;
    }

    @Override
    public FailedExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FailedExamViewHolder(inflater.inflate(R.layout.item_failed_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(FailedExamViewHolder holder, int position) {
        final ExamResult exam = items.get(position);

        // A new listener is set on each bind, so a recycled row posts the exam it now shows rather
        // than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ExamDetailsEntry(exam.examName, exam.details.getItems()));
            }
        });

        holder.nameView.setText(exam.examName);
        // With a format such as "Taken: %d" and a numberTakingExam of 3, this row would read
        // "Taken: 3".
        holder.examinationCountView.setText(String.format(holder.examinationCountFormat, exam.numberTakingExam));
        holder.failCountView.setText(String.format(holder.tryCountFormat, exam.failedExamCount));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is cleared before adding, so rows from an earlier load never remain;
     * notifyDataSetChanged redraws all rows because no finer change is reported.
     */
    public void replaceItems(List<ExamResult> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public static class FailedExamViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView examinationCountView;
        TextView failCountView;

        String examinationCountFormat;
        String tryCountFormat;

        public FailedExamViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.item_passed_exam_name);
            examinationCountView = (TextView) itemView.findViewById(R.id.item_passed_exam_examination_count);
            failCountView = (TextView) itemView.findViewById(R.id.item_passed_exam_fail_count);

            // Both format strings are loaded once per holder rather than on every bind, and are
            // reused for each row this holder shows.
            examinationCountFormat = itemView.getContext().getString(R.string.exams_examination_count);
            tryCountFormat = itemView.getContext().getString(R.string.exams_try_count);
        }
    }
}
