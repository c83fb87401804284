/*
 * Binds passed-exam results to rows with the name, the mark and the examination count, and posts
 * an ExamDetailsEntry on EventBus when a row is tapped. The list is set once in the constructor,
 * and nothing in this adapter replaces it. What the owner passes in is what the rows show.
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

public class PassedExamsAdapter extends RecyclerView.Adapter<PassedExamsAdapter.PassedExamViewHolder> {

    /**
     * Read directly on every bind and every count, so it must not be null; PassedExamsFragment2
     * passes in the list from its arguments.
     */
    private List<ExamResult> items;

    public PassedExamsAdapter(List<ExamResult> items) {
        this.items = items;
    }

    @Override
    public PassedExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PassedExamViewHolder(inflater.inflate(R.layout.item_passed_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(PassedExamViewHolder holder, int position) {
        final ExamResult exam = items.get(position);

        // Set on each bind so that a recycled row posts the exam it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ExamDetailsEntry(exam.examName, exam.details.getItems()));
            }
        });

        holder.nameView.setText(exam.examName);
        // String.valueOf turns the mark into text, so a mark of 9 is shown as "9".
        holder.markView.setText(String.valueOf(exam.examMark));
        holder.examinationCountView.setText(String.format(holder.examinationCountFormat, exam.numberTakingExam));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PassedExamViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView markView;
        TextView examinationCountView;

        String examinationCountFormat;

        public PassedExamViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.item_passed_exam_name);
            markView = (TextView) itemView.findViewById(R.id.item_passed_exam_mark);
            examinationCountView = (TextView) itemView.findViewById(R.id.item_passed_exam_examination_count);

            // Loaded once per holder and reused for every bind of this row.
            examinationCountFormat = itemView.getContext().getString(R.string.exams_examination_count);
        }
    }
}
