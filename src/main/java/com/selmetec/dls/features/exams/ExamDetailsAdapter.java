/*
 * Renders a list of ExamActivity entries as rows with a label and a formatted point count, and
 * alternates the row background. Each holder resolves the points format string and both row
 * colours once, when it is created. onBindViewHolder picks the colour from the parity of the
 * position and fills both texts.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.ExamActivity;

import java.util.List;

public class ExamDetailsAdapter extends RecyclerView.Adapter<ExamDetailsAdapter.ExamDetailsViewHolder> {
    private List<ExamActivity> items;

    public ExamDetailsAdapter(List<ExamActivity> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ExamDetailsViewHolder holder, int position) {
        ExamActivity examActivity = items.get(position);

        // Even positions use the very light gray and odd positions use white: position 0 gets
        // evenRowColor and position 3 gets oddRowColor. The colour is set on every bind because a
        // recycled row would otherwise keep the colour of the row it showed before.
        int backgroundColor = position % 2 == 0 ? holder.evenRowColor : holder.oddRowColor;
        holder.itemView.setBackgroundColor(backgroundColor);
        holder.nameView.setText(examActivity.formatLabel());
        holder.pointsView.setText(String.format(holder.pointsFormat, examActivity.numberOfPoints));
    }

    @Override
    public ExamDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new ExamDetailsViewHolder(inflater.inflate(R.layout.item_exam_details, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ExamDetailsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView pointsView;

        String pointsFormat;

        @ColorInt
        int oddRowColor;

        @ColorInt
        int evenRowColor;

        public ExamDetailsViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView)itemView.findViewById(R.id.item_exam_details_name);
            pointsView = (TextView) itemView.findViewById(R.id.item_exam_details_points);
            // The format string and colours are read from resources once per holder rather than on
            // every bind.
            pointsFormat = itemView.getContext().getString(R.string.exams_exam_detail_points);
            oddRowColor = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            evenRowColor = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);
        }
    }
}
