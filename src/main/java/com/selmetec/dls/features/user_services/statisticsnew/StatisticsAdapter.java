/*
 * Renders the overall statistics list from three kinds of items: Integer label resource ids, one
 * StatisticsData total card, and CourseItem rows. getItemViewType maps each item class to a layout
 * id used as the view type. onCreateViewHolder builds the matching holder, and onBindViewHolder
 * casts the item to the type that holder expects. Tapping a course row opens
 * StatisticsCourseNewActivity with that course's history id, which leads to the per-course screen.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.user_services.statisticsnew.model.CourseItem;
import com.selmetec.dls.features.user_services.statisticsnew.model.StatisticsData;

import java.util.ArrayList;
import java.util.Locale;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatisticsViewHolder> {

    // item is either a label string resource id, the total StatisticsData or a CourseItem
    private ArrayList<Object> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(StatisticsViewHolder holder, int position) {
        Object item = items.get(position);
        // The branch is chosen by holder class, which getItemViewType derived from the item at
        // this position. The final else casts any remaining item to CourseItem.
        if (holder instanceof StatisticsLabelViewHolder) {
            ((StatisticsLabelViewHolder) holder).bind((int)item);
        }
        else if (holder instanceof TotalViewHolder) {
            ((TotalViewHolder) holder).bind((StatisticsData)item);
        }
        else {
            ((CourseViewHolder) holder).bind((CourseItem)item);
        }
    }

    @Override
    public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One inflater is created per call and shared by all cases of the switch.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case R.layout.item_statistics_label:
                return new StatisticsLabelViewHolder(inflater.inflate(R.layout.item_statistics_label, parent, false));
            case R.layout.item_statistics_total:
                return new TotalViewHolder(inflater.inflate(R.layout.item_statistics_total, parent, false));
            // The course layout shares its branch with default, so any unknown view type still
            // yields a course row.
            case R.layout.item_statistics_course:
            default:
                return new CourseViewHolder(inflater.inflate(R.layout.item_statistics_course, parent, false));
        }
    }

    /**
     * The given elements are copied into the adapter's own list, and notifyDataSetChanged rebinds
     * every visible row.
     */
    public void setItems(ArrayList<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Anything other than an Integer or a StatisticsData gets the course layout, and the
        // course holder casts it to CourseItem.
        if (item instanceof Integer) {
            return R.layout.item_statistics_label;
        }
        else if (item instanceof StatisticsData) {
            return R.layout.item_statistics_total;
        }
        else {
            return R.layout.item_statistics_course;
        }
    }

    /**
     * An abstract base, so the adapter can be typed with one holder class.
     */
    abstract class StatisticsViewHolder extends RecyclerView.ViewHolder {

        StatisticsViewHolder(View itemView) {
            super(itemView);
        }
    }

    class StatisticsLabelViewHolder extends StatisticsViewHolder {
        TextView labelTextView;

        public StatisticsLabelViewHolder(View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.labelTextView);
        }

        public void bind(int labelId) {
            labelTextView.setText(labelId);
        }
    }

    class CourseViewHolder extends StatisticsViewHolder {
        TextView nameTextView;
        TextView curriculumTextView;
        ProgressBar curriculumProgressBar;
        TextView credits1TextView;
        ProgressBar creditsProgressBar;

        public CourseViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            curriculumTextView = itemView.findViewById(R.id.curriculumTextView);
            curriculumProgressBar = itemView.findViewById(R.id.curriculumProgressBar);
            credits1TextView = itemView.findViewById(R.id.credits1TextView);
            creditsProgressBar = itemView.findViewById(R.id.creditsProgressBar);
        }

        public void bind(CourseItem course) {
            nameTextView.setText(course.getCourseName());

            curriculumProgressBar.setProgress(course.getCurriculumProgress());
            // The same curriculum progress value drives both the bar and the label, so 70 sets the
            // bar to 70 and shows "70%".
            curriculumTextView.setText(String.format(Locale.getDefault(), "%d%%", course.getCurriculumProgress()));

            // Credits are shown as a percentage and also used as the bar's progress, so 40 gives
            // "40%" and a bar at 40.
            credits1TextView.setText(String.format(Locale.getDefault(), "%d%%", course.getCredits()));
            creditsProgressBar.setProgress(course.getCredits());

            // The listener is set on every bind, so a recycled row opens the course it is
            // currently bound to, not one it showed earlier.
            itemView.setOnClickListener(v -> StatisticsCourseNewActivity.start(itemView.getContext(), course.getHistoryCourseId()));
        }
    }

    class TotalViewHolder extends StatisticsViewHolder {
        TextView openingCountTextView;
        TextView timeOnSystemTextView;
        TextView creditsTextView;
        TextView bonusCreditsTextView;
        ProgressBar passedMaterialsProgressBar;
        TextView passedMaterialsTextView;
        TextView liveChatTextView;
        TextView messagesTextView;
        TextView liveClassTextView;

        public TotalViewHolder(View itemView) {
            super(itemView);
            openingCountTextView = itemView.findViewById(R.id.openingCountTextView);
            timeOnSystemTextView = itemView.findViewById(R.id.timeOnSystemTextView);
            creditsTextView = itemView.findViewById(R.id.creditsTextView);
            bonusCreditsTextView = itemView.findViewById(R.id.bonusCreditsTextView);
            passedMaterialsProgressBar = itemView.findViewById(R.id.passedMaterialsProgressBar);
            passedMaterialsTextView = itemView.findViewById(R.id.passedMaterialsTextView);
            liveChatTextView = itemView.findViewById(R.id.liveChatTextView);
            messagesTextView = itemView.findViewById(R.id.messagesTextView);
            liveClassTextView = itemView.findViewById(R.id.liveClassTextView);
        }

        /**
         * Fills the total card. The chat line and the live class line are formatted from two
         * values each, and the other fields are set from single getters.
         */
        public void bind(StatisticsData statisticsData) {
            openingCountTextView.setText(statisticsData.getOpeningCount());
            timeOnSystemTextView.setText(statisticsData.getTimeOnSystem().getFormatted());
            creditsTextView.setText(String.valueOf(statisticsData.getCredits()));
            bonusCreditsTextView.setText(statisticsData.getBonusCredits());
            passedMaterialsProgressBar.setProgress(statisticsData.getCurriculum());
            passedMaterialsTextView.setText(String.format(Locale.getDefault(), "%d%%", statisticsData.getCurriculum()));
            // %s formats chat and its maximum whatever their numeric type, so 3 and 10 give
            // "3/10".
            liveChatTextView.setText(String.format("%s/%s", statisticsData.getChat(), statisticsData.getMaxChat()));
            messagesTextView.setText(statisticsData.getMessagesCount());
            // The string resource is used as the format pattern, receiving the live class count
            // and then the total.
            liveClassTextView.setText(String.format(liveClassTextView.getContext().getString(R.string.statistics_total_live_class_count), statisticsData.getLiveClass().getCount(), statisticsData.getLiveClass().getTotal()));
        }
    }
}
