/*
 * Shows a course list whose row buttons open ExtendCourseDialog for the tapped course, by way of a
 * CourseRefreshEvent on EventBus. It then reacts to the extension result published by an
 * activity-scoped CourseExtendViewModel. The tapped course is kept in selectedCourse. When the
 * result code is 11, that course is dropped from the list, marked read and hidden, and posted
 * again as a sticky CourseRemovedEvent. Every non-null result shows a toast and is then cleared in
 * the view model.
 */
package com.selmetec.dls.ui.courselist;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.ui.courselist.model.CourseExtendViewModel;
import com.selmetec.dls.ui.courselist.model.CourseRefreshEvent;
import com.selmetec.dls.ui.courselist.model.CourseRemovedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActiveCoursesFragment extends BaseCourseListFragment {

    /**
     * Holds the course from the last extend click; it is read when the extension result arrives,
     * which can be long after the click.
     */
    CourseItem selectedCourse;

    private CourseExtendViewModel viewModel;

    /**
     * Writes the list and option under the argument keys that BaseCourseListFragment.onCreate
     * reads. The cast needs an ArrayList; any other List type throws ClassCastException.
     */
    public static ActiveCoursesFragment newInstance(List<CourseItem> courses, int position) {
        Bundle args = new Bundle();
        args.putSerializable("extra_active_courses", (ArrayList<CourseItem>) courses);
        args.putInt("extra_option", position);
        ActiveCoursesFragment fragment = new ActiveCoursesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so ExtendCourseDialog shares this instance and its extendResult,
        // because it fetches the same class from the same activity.
        viewModel = ViewModelProviders.of(getActivity()).get(CourseExtendViewModel.class);
        viewModel.extendResult.observe(this, result -> {
            // A null value carries nothing to report and shows no toast.
            if (result == null) {
                return;
            }
            String message;
            // Code 11 shows the success string and removes the row, 10 shows the second-time error
            // string, and any other code shows the unknown-error string.
            switch (result.code) {
                case 11:
                    message = this.getString(R.string.course_extend_success);
                    // selectedCourse is matched with equals through indexOf. Nothing is removed
                    // if it is unset or no longer in the list.
                    int pos = courses.indexOf(selectedCourse);
                    if (selectedCourse != null && pos >= 0) {
                        // The item leaves the shared list before the notify, so the adapter, which
                        // reads that same list, already sees the new size; e.g. removing position
                        // 2 of 5 leaves 4 items and animates only that row.
                        courses.remove(pos);
                        adapter.notifyItemRemoved(pos);
                        selectedCourse.markRead();
                        selectedCourse.hidden = true;
                        // Sticky, so a subscriber that registers later still receives the removed
                        // course.
                        EventBus.getDefault().postSticky(new CourseRemovedEvent(selectedCourse));
                    }
                    break;
                case 10:
                    message = this.getString(R.string.course_extend_error_second_time);
                    break;
                default:
                    message = this.getString(R.string.error_unknown);
            }

            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

            // Handling ends by asking the view model to clear the result, since that view model
            // outlives this fragment.
            viewModel.clearExtendResult();
        });
    }

    /**
     * EventBus's default mode runs this on the posting thread; the adapter posts from a click
     * listener, so the dialog is shown on the main thread.
     */
    @Subscribe
    public void onExtendClick(CourseRefreshEvent event) {
        selectedCourse = event.course;
        ExtendCourseDialog.newInstance(event.course)
                .show(getChildFragmentManager(), "ExtendCourseDialog");
    }
}
