/*
 * Shows a list of homework items as RecyclerView rows and opens a homework's detail screen when a
 * row is tapped. onCreateViewHolder inflates a row, and the HomeworkViewHolder looks up its child
 * views and resolves its status texts, colors and drawables once. onBindViewHolder then only
 * copies one Homework's fields into that holder and picks the styling from its completion flag.
 * replaceItems swaps the content of the backing list in place and redraws every row.
 */
package com.selmetec.dls.features.homework;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;

import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {

    /**
     * The same List instance passed to the constructor, so replaceItems clears and refills the
     * caller's list too.
     */
    private List<Homework> homeworks;

    public HomeworkAdapter(List<Homework> homeworkList) {
        homeworks = homeworkList;
    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching here would
        // add it to the parent twice.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_homework, parent, false);
        return new HomeworkViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeworkViewHolder holder, int position) {
        // Final so the anonymous click listener can capture this row's homework and open it by its
        // uid.
        final Homework homework = homeworks.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworkActivity.start(v.getContext(), homework.uid);
            }
        });

        // Color alternating row
        holder.itemView.setBackgroundColor(position % 2 == 0
                ? holder.evenRowColor : holder.oddRowColor);

        holder.subjectView.setText(homework.subjectName);
        holder.dateView.setText(homework.getUntilDateTime());
        holder.lecturerView.setText(homework.professorsFullName);
        holder.nameView.setText(homework.homeworkName);

        // Status stylings
        if (homework.isCompleted) {
            // Both branches set text, text color and mark background, so a recycled holder never
            // keeps the styling of the row it showed before.
            holder.statusView.setText(holder.completedText);
            holder.statusView.setTextColor(holder.completedColor);
            setViewBackground(holder.markView, holder.completedBackground);
        } else {
            holder.statusView.setText(holder.notCompletedText);
            holder.statusView.setTextColor(holder.notCompletedColor);
            setViewBackground(holder.markView, holder.notCompletedBackground);
        }

        // The mark text sits on the circle background chosen above, so its color reflects
        // completion.
        holder.markView.setText(homework.mark);
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list, which only changes through replaceItems here.
        return homeworks.size();
    }

    /**
     * Mutates the list in place rather than replacing the reference, then notifyDataSetChanged
     * rebinds every visible row since no finer change is known.
     */
    public void replaceItems(List<Homework> result) {
        homeworks.clear();
        homeworks.addAll(result);
        notifyDataSetChanged();
    }

    // to suppress deprecation
    @SuppressWarnings("deprecation")
    private void setViewBackground(View view, Drawable drawable) {
        // View.setBackground exists from API 16; older devices need the deprecated
        // setBackgroundDrawable, which the annotation above silences.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Resolves view lookups and resources once per inflated row, so binding a recycled row costs
     * only setter calls.
     */
    public static class HomeworkViewHolder extends RecyclerView.ViewHolder {

        TextView subjectView;
        TextView dateView;
        TextView lecturerView;
        TextView nameView;
        TextView statusView;
        TextView markView;

        String notCompletedText;
        String completedText;

        Drawable notCompletedBackground;
        Drawable completedBackground;

        int notCompletedColor;
        int completedColor;

        int oddRowColor;
        /**
         * Positions 0, 2, 4 use evenRowColor and 1, 3, 5 use oddRowColor, giving alternating row
         * backgrounds.
         */
        int evenRowColor;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            subjectView = (TextView) itemView.findViewById(R.id.homework_item_subject);
            dateView = (TextView) itemView.findViewById(R.id.homework_item_date);
            lecturerView = (TextView) itemView.findViewById(R.id.homework_item_lecturer);
            nameView = (TextView) itemView.findViewById(R.id.homework_item_name);
            statusView = (TextView) itemView.findViewById(R.id.homework_item_status);
            markView = (TextView) itemView.findViewById(R.id.homework_item_mark);

            notCompletedText = itemView.getContext().getString(R.string.homework_status_not_completed);
            completedText = itemView.getContext().getString(R.string.homework_status_completed);

            notCompletedBackground = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.background_circle_primary);
            completedBackground = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.background_circle_green);

            notCompletedColor = androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.dls_primary);
            completedColor = androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.green);

            oddRowColor = androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            evenRowColor = androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.almost_white);
        }
    }
}
