/*
 * Shows one course's statistics as a single scrolling list of mixed rows: a course summary card,
 * section labels, test, assignment and task rows, and module rows. getItemViewType maps the
 * runtime class of each item to a layout resource id, which also serves as the view type.
 * onCreateViewHolder inflates that layout into the matching holder. onBindViewHolder then picks
 * the branch by holder class and casts the item at the same position to the type that holder
 * expects. The item list, the type mapping and the holder creation must therefore stay in
 * agreement, and setItems is the only way to fill the list.
 */
package com.selmetec.dls.features.user_services.statisticsnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.user_services.statisticsnew.model.CourseData;
import com.selmetec.dls.features.user_services.statisticsnew.model.StatisticsModuleItem;

import java.util.ArrayList;
import java.util.Locale;

public class CourseStatisticsAdapter extends RecyclerView.Adapter<CourseStatisticsAdapter.CourseStatisticsViewHolder> {

    /**
     * Mixed contents in display order: Integer string resource ids for section labels, a
     * CourseData summary, CourseData.Test, Assignment and Task entries, and StatisticsModuleItem
     * entries.
     */
    private ArrayList<Object> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(CourseStatisticsViewHolder holder, int position) {
        Object item = items.get(position);
        // The branch is chosen by holder class. getItemViewType picked that holder from the item
        // at this same position, so each cast matches the item. A new item type needs a branch
        // here, one in getItemViewType and a case in onCreateViewHolder.
        if (holder instanceof CourseStatisticsLabelViewHolder) {
            ((CourseStatisticsLabelViewHolder) holder).bind((int)item);
        }
        else if (holder instanceof TestViewHolder) {
            ((TestViewHolder) holder).bind((CourseData.Test)item);
        }
        else if (holder instanceof AssignmentViewHolder) {
            ((AssignmentViewHolder) holder).bind((CourseData.Assignment)item);
        }
        else if (holder instanceof TaskViewHolder) {
            ((TaskViewHolder) holder).bind((CourseData.Task)item);
        }
        else if (holder instanceof ModuleViewHolder) {
            ((ModuleViewHolder) holder).bind((StatisticsModuleItem)item);
        }
        else  {
            ((CourseDetailsViewHolder) holder).bind((CourseData)item);
        }
    }

    @Override
    public CourseStatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout ids double as view types, so each type is unique and the layout to inflate
        // follows directly from the type.
        switch (viewType) {
            case R.layout.item_statistics_label:
                return new CourseStatisticsLabelViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_statistics_label, parent, false));
            case R.layout.item_statistics_test:
                return new TestViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_statistics_test, parent, false));
            case R.layout.item_statistics_assignment:
                return new AssignmentViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_statistics_assignment, parent, false));
            case R.layout.item_statistics_task:
                return new TaskViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_statistics_task, parent, false));
            case R.layout.item_statistics_module:
                return new ModuleViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_statistics_module, parent, false));
            // Reached for item_statistics_course_details, the type getItemViewType returns for any
            // item not matched earlier.
            default:
                return new CourseDetailsViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_statistics_course_details, parent, false));
        }
    }

    /**
     * The given elements are copied into the adapter's own list, so later additions to the
     * caller's list don't show until setItems is called again. notifyDataSetChanged rebinds every
     * row because no diff is computed.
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
        // An Integer marks a label row, and its value is a string resource id that the label
        // holder passes to setText.
        if (item instanceof Integer) {
            return R.layout.item_statistics_label;
        }
        else if (item instanceof CourseData.Test) {
            return R.layout.item_statistics_test;
        }
        else if (item instanceof CourseData.Assignment) {
            return R.layout.item_statistics_assignment;
        }
        else if (item instanceof CourseData.Task) {
            return R.layout.item_statistics_task;
        }
        else if (item instanceof StatisticsModuleItem) {
            return R.layout.item_statistics_module;
        }
        // Any other object falls through to the course details layout, and onBindViewHolder casts
        // it to CourseData.
        return R.layout.item_statistics_course_details;
    }

    /**
     * A common base lets the adapter be typed with one holder class while each subclass keeps its
     * own views and bind method.
     */
    abstract static class CourseStatisticsViewHolder extends RecyclerView.ViewHolder {

        CourseStatisticsViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CourseDetailsViewHolder extends CourseStatisticsViewHolder {
        TextView courseNameTextView;
        TextView openingCountTextView;
        TextView timeOnSystemTextView;
        TextView creditsTextView;
        ProgressBar passedMaterialsProgressBar;
        TextView passedMaterialsTextView;
        TextView liveChatTextView;
        TextView liveClassTextView;
        TextView messagesTextView;

        /**
         * Views are looked up once when the holder is created, so later binds of recycled rows
         * only set values.
         */
        CourseDetailsViewHolder(View itemView) {
            super(itemView);
            courseNameTextView = itemView.findViewById(R.id.courseNameTextView);
            openingCountTextView = itemView.findViewById(R.id.openingCountTextView);
            timeOnSystemTextView = itemView.findViewById(R.id.timeOnSystemTextView);
            creditsTextView = itemView.findViewById(R.id.creditsTextView);
            passedMaterialsProgressBar = itemView.findViewById(R.id.passedMaterialsProgressBar);
            passedMaterialsTextView = itemView.findViewById(R.id.passedMaterialsTextView);
            liveChatTextView = itemView.findViewById(R.id.liveChatTextView);
            liveClassTextView = itemView.findViewById(R.id.liveClassTextView);
            messagesTextView = itemView.findViewById(R.id.messagesTextView);
        }

        public void bind(CourseData statistics) {
            courseNameTextView.setText(statistics.getName());
            openingCountTextView.setText(String.valueOf(statistics.getOpeningCount()));
            timeOnSystemTextView.setText(statistics.getTimeOnSystem().getFormatted());
            // The two %d values are credits and credits percentage, so 12 and 40 give "12 (40%)".
            // %% prints a literal percent sign, and Locale.getDefault() makes digits follow the
            // device locale.
            creditsTextView.setText(String.format(Locale.getDefault(), "%d (%d%%)", statistics.getCredits(), statistics.getCreditsPercentage()));
            // The same curriculum value drives both the bar and the "%d%%" label, so 65 sets the
            // bar to 65 and shows "65%".
            passedMaterialsProgressBar.setProgress(statistics.getCurriculum());
            passedMaterialsTextView.setText(String.format(Locale.getDefault(), "%d%%", statistics.getCurriculum()));
            // Chat count over its maximum, so 3 and 10 give "3/10".
            liveChatTextView.setText(String.format(Locale.getDefault(), "%d/%d", statistics.getChat(), statistics.getMaxChat()));
            liveClassTextView.setText(String.valueOf(statistics.getLiveClass()));
            messagesTextView.setText(String.valueOf(statistics.getMessages()));
        }
    }

    static class TaskViewHolder extends CourseStatisticsViewHolder {
        TextView taskNameTextView;
        RatingBar taskMarkRatingBar;

        TaskViewHolder(View itemView) {
            super(itemView);
            taskNameTextView = itemView.findViewById(R.id.taskNameTextView);
            taskMarkRatingBar = itemView.findViewById(R.id.taskMarkRatingBar);
        }

        public void bind(CourseData.Task task) {
            taskNameTextView.setText(task.getName());
            // The mark goes straight to setRating with no scaling, so it appears on whatever star
            // scale the layout's RatingBar defines.
            taskMarkRatingBar.setRating(task.getMark());
        }
    }

    static class AssignmentViewHolder extends CourseStatisticsViewHolder {
        TextView assignmentNameTextView;
        RatingBar assignmentMarkRatingBar;

        AssignmentViewHolder(View itemView) {
            super(itemView);
            assignmentNameTextView = itemView.findViewById(R.id.assignmentNameTextView);
            assignmentMarkRatingBar = itemView.findViewById(R.id.assignmentMarkRatingBar);
        }

        public void bind(CourseData.Assignment assignment) {
            assignmentNameTextView.setText(assignment.getName());
            assignmentMarkRatingBar.setRating(assignment.getMark());
        }
    }

    static class TestViewHolder extends CourseStatisticsViewHolder {
        TextView testNameTextView;
        TextView pointsTextView;
        ProgressBar pointsProgressBar;

        TestViewHolder(View itemView) {
            super(itemView);
            testNameTextView = itemView.findViewById(R.id.testNameTextView);
            pointsTextView = itemView.findViewById(R.id.pointsTextView);
            pointsProgressBar = itemView.findViewById(R.id.pointsProgressBar);
        }

        public void bind(CourseData.Test test) {
            testNameTextView.setText(test.getName());
            // The text joins the points percentage as string concatenation prints it, a percent
            // sign, and the getEctsPoints() value in parentheses. The bar gets the percentage cast
            // to int, which drops any fraction.
            pointsTextView.setText(test.getPointsPercentage() + "%" + " (" + test.getEctsPoints() + ")");
            pointsProgressBar.setProgress((int)test.getPointsPercentage());
        }
    }

    static class CourseStatisticsLabelViewHolder extends CourseStatisticsViewHolder {
        TextView labelTextView;

        CourseStatisticsLabelViewHolder(View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.labelTextView);
        }

        /**
         * labelId is a string resource id, so this setText(int) overload loads the text from
         * resources.
         */
        public void bind(int labelId) {
            labelTextView.setText(labelId);
        }
    }

    static class ModuleViewHolder extends CourseStatisticsViewHolder {
        TextView moduleNameTextView;
        TextView creditsTextView;
        ProgressBar curriculumProgressBar;
        TextView curriculumTextView;
        View testsGroup;
        ProgressBar testsProgressBar;
        TextView testsTextView;
        View assignmentsGroup;
        RatingBar assignmentsRatingBar;
        TextView assignmentsTextView;
        View tasksGroup;
        RatingBar tasksRatingBar;
        TextView tasksTextView;

        ModuleViewHolder(View itemView) {
            super(itemView);
            moduleNameTextView = itemView.findViewById(R.id.moduleNameTextView);
            creditsTextView = itemView.findViewById(R.id.creditsTextView);
            curriculumProgressBar = itemView.findViewById(R.id.curriculumProgressBar);
            curriculumTextView = itemView.findViewById(R.id.curriculumTextView);
            testsGroup = itemView.findViewById(R.id.testsGroup);
            testsProgressBar = itemView.findViewById(R.id.testsProgressBar);
            testsTextView = itemView.findViewById(R.id.testsTextView);
            assignmentsGroup = itemView.findViewById(R.id.assignmentsGroup);
            assignmentsRatingBar = itemView.findViewById(R.id.assignmentsRatingBar);
            assignmentsTextView = itemView.findViewById(R.id.assignmentsTextView);
            tasksGroup = itemView.findViewById(R.id.tasksGroup);
            tasksRatingBar = itemView.findViewById(R.id.tasksRatingBar);
            tasksTextView = itemView.findViewById(R.id.tasksTextView);
        }

        /**
         * Each optional section is shown only when the item has that part and is set to GONE
         * otherwise. The explicit else branches matter because a recycled holder keeps the
         * visibility set by its previous bind.
         */
        public void bind(StatisticsModuleItem item) {
            moduleNameTextView.setText(item.getName());
            creditsTextView.setText(item.getCreditsText());
            curriculumProgressBar.setProgress(item.getCurriculumPercentage());
            curriculumTextView.setText(item.getCurriculumText());
            if (item.getTest() != null) {
                testsGroup.setVisibility(View.VISIBLE);
                // The test percentage is cast to int, so any fraction is dropped before it reaches
                // the bar.
                testsProgressBar.setProgress((int) item.getTest().getPercentage());
                testsTextView.setText(item.getTest().getText());
            }
            else {
                testsGroup.setVisibility(View.GONE);
            }
            if (item.getAssignment() != null) {
                assignmentsGroup.setVisibility(View.VISIBLE);
                // The bar gets raw progress through setProgress rather than a rating, while the
                // text beside it shows getValue(), so the two come from different fields of the
                // assignment part.
                assignmentsRatingBar.setProgress(item.getAssignment().getProgress());
                assignmentsTextView.setText(String.valueOf(item.getAssignment().getValue()));
            }
            else {
                assignmentsGroup.setVisibility(View.GONE);
            }
            if (item.getTask() != null) {
                tasksGroup.setVisibility(View.VISIBLE);
                // Works the same way as the assignment section: progress from getProgress() and
                // text from getValue().
                tasksRatingBar.setProgress(item.getTask().getProgress());
                tasksTextView.setText(String.valueOf(item.getTask().getValue()));
            }
            else {
                tasksGroup.setVisibility(View.GONE);
            }
        }
    }
}
