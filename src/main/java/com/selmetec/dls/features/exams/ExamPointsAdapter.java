/*
 * Lists RegisteredExam entries in a RecyclerView with each exam's name and number of points. The
 * holder finds both text views once. onBindViewHolder fills them for the item at the given
 * position, taken from the list passed to the constructor.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.RegisteredExam;

import java.util.List;

public class ExamPointsAdapter extends RecyclerView.Adapter<ExamPointsAdapter.ExamPointsViewHolder> {

    /**
     * The list is kept by reference, and getItemCount reports its current size.
     */
    private List<RegisteredExam> items;

    public ExamPointsAdapter(List<RegisteredExam> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ExamPointsViewHolder holder, int position) {
        RegisteredExam exam = items.get(position);

        holder.nameView.setText(exam.name);
        // String.valueOf turns the points into text, so TextView's int overload is never chosen;
        // that overload treats its argument as a string resource id.
        holder.pointsView.setText(String.valueOf(exam.numberOfPoints));
    }

    @Override
    public ExamPointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new ExamPointsViewHolder(inflater.inflate(R.layout.item_point_exam, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ExamPointsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView pointsView;

        public ExamPointsViewHolder(View itemView) {
            super(itemView);

            this.nameView = (TextView)itemView.findViewById(R.id.item_exam_point_name);
            this.pointsView = (TextView)itemView.findViewById(R.id.item_exam_point_points);
        }
    }
}
