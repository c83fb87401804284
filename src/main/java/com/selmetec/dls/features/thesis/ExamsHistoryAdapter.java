/*
 * Backs the exam-history list. It keeps its own list of ExamHistory entries, inflates one row
 * layout per holder and fills each row's text fields from the entry at that position. setItems
 * replaces the list wholesale by copying the given entries into the held list and asking the
 * RecyclerView to rebind every row. Date fields pass through DateUtils.formatDate before they are
 * shown.
 */
package com.selmetec.dls.features.thesis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.api.DateUtils;

import java.util.ArrayList;
import java.util.List;

public final class ExamsHistoryAdapter extends RecyclerView.Adapter<ExamsHistoryAdapter.ViewHolder> {
    /**
     * The list instance stays fixed for the adapter's lifetime, and setItems changes it in place.
     * With the one-argument constructor the caller's own list is held, so the caller and the
     * adapter see the same contents.
     */
    private final ArrayList<Thesis.ExamHistory> items;

    public ExamsHistoryAdapter(ArrayList<Thesis.ExamHistory> items) {
        this.items = items;
    }

    public ExamsHistoryAdapter() {
        this(new ArrayList<>());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position runs from 0 to getItemCount() - 1 and indexes straight into the held list.
        Thesis.ExamHistory examHistory = items.get(position);
        holder.bind(examHistory);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_history, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces existing collection of items with provided one.
     */
    public final void setItems(List<Thesis.ExamHistory> items) {
        // Clearing before adding makes the list mirror the argument exactly, and an empty argument
        // leaves no rows. The argument must be non-null; the history fragment checks for null
        // before calling.
        this.items.clear();
        this.items.addAll(items);

        // No finer-grained change is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Holder class for the recycler view's adapter.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Finds each TextView with findViewById on every bind instead of keeping references in the
         * holder. The held-date text joins the formatted start and end of the examination period,
         * so formatted dates A and B give "A - B".
         */
        public final void bind(Thesis.ExamHistory examHistory) {
            View itemView = this.itemView;
            TextView examHistoryTitleTextView = (TextView) itemView.findViewById(ResourceIds.examHistoryTitleTextView);
            examHistoryTitleTextView.setText(examHistory.getTitle());
            TextView heldDateTextView = (TextView) itemView.findViewById(ResourceIds.heldDateTextView);
            heldDateTextView.setText(DateUtils.formatDate(examHistory.getExaminationPeriodFrom()) + " - "
                    + DateUtils.formatDate(examHistory.getExaminationPeriodTo()));
            TextView registeredDateTextView = (TextView) itemView.findViewById(ResourceIds.registeredDateTextView);
            registeredDateTextView.setText(DateUtils.formatDate(examHistory.getRegistrationDetails().getRegistrationDate()));
            TextView extraordinaryTextView = (TextView) itemView.findViewById(ResourceIds.extraordinaryTextView);
            // The extraordinary flag is shown as one of two string resources rather than as the
            // raw boolean.
            extraordinaryTextView.setText(itemView.getContext().getString(
                    examHistory.isExtraordinary() ? R.string.thesis_exams_history_extraordinary_yes : R.string.thesis_exams_history_extraordinary_no
            ));
            TextView statusTextView = (TextView) itemView.findViewById(ResourceIds.statusTextView);
            // The status string is shown as received, without formatting.
            statusTextView.setText(examHistory.getRegistrationDetails().getStatus());
        }
    }
}
