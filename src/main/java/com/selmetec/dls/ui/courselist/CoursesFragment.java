package com.selmetec.dls.ui.courselist;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.ui.courselist.model.CourseActivatedEvent;
import com.selmetec.dls.ui.courselist.model.CourseExtendedEvent;
import com.selmetec.dls.ui.courselist.model.CourseRemovedEvent;
import com.selmetec.dls.ui.courselist.model.PauseCourseCall;
import com.selmetec.dls.ui.courselist.model.PauseResponse;
import com.selmetec.dls.ui.courselist.model.PausedCourseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Tab using option 1: the courses in progress, whose rows offer a pause. A paused course leaves
 * this list for the activation tab (PausedCourseEvent); a course activated today or extended in
 * the other tabs comes back to the top of it.
 */
public class CoursesFragment extends BaseCourseListFragment {

    public static CoursesFragment newInstance(List<CourseItem> courses, int option) {
        Bundle extras = new Bundle();
        extras.putSerializable("extra_active_courses", (ArrayList<CourseItem>) courses);
        extras.putInt("extra_option", option);
        CoursesFragment fragment = new CoursesFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * The pause button of a row posts this event; the pause is confirmed before it is sent.
     */
    @Subscribe
    public void onPauseClick(CourseExtendedEvent event) {
        final CourseItem course = event.course;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(course.title);
        builder.setMessage(R.string.course_options_pause_message);
        builder.setPositiveButton(R.string.course_options_pause, (dialog, which) -> {
            Bundle args = new Bundle();
            // course.count is sent as the course history id, as for the activation.
            args.putInt("extra_course_history_id", course.count);
            getLoaderManager().initLoader(course.count, args, new PauseCallback(course));
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Subscribe(sticky = true)
    public void addActivatedCourse(CourseActivatedEvent data) {
        addCourse(data.course);
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Subscribe(sticky = true)
    public void addExtendedCourse(CourseRemovedEvent data) {
        addCourse(data.course);
        EventBus.getDefault().removeStickyEvent(data);
    }

    private void addCourse(CourseItem course) {
        courses.add(0, course);
        adapter.notifyItemInserted(0);
    }

    private class PauseCallback extends ResultLoader.ResultCallback<PauseResponse> {

        private final CourseItem course;

        PauseCallback(CourseItem course) {
            this.course = course;
        }

        @Override
        public void showError(String message) {
            Toast.makeText(CoursesFragment.this.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadFinished(Loader<Response<ApiResponse<PauseResponse>>> loader, Response<ApiResponse<PauseResponse>> data) {
            super.onLoadFinished(loader, data);
            progressBar.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onSuccess(PauseResponse data) {
            String message;
            // Code 11 is success, as for the activation in the same service; any other code
            // shows the server's message.
            if (data.code == 11) {
                message = getString(R.string.course_pause_success);
                int position = courses.indexOf(course);
                courses.remove(position);
                adapter.notifyItemRemoved(position);
                // Paused as the server lists it: no dates, and the days it had left.
                course.weight = (int) Math.max(0, (course.endTime * 1000L - System.currentTimeMillis() + 86399999L) / 86400000L);
                course.startTime = 0;
                course.endTime = 0;
                course.read = false;
                // Sticky, so the activation tab gets it even if it subscribes later.
                EventBus.getDefault().postSticky(new PausedCourseEvent(course));
            } else if (data.message != null && !data.message.isEmpty()) {
                message = data.message;
            } else {
                message = getString(R.string.error_unknown);
            }
            Toast.makeText(CoursesFragment.this.getContext(), message, Toast.LENGTH_LONG).show();
        }

        @Override
        public Loader<Response<ApiResponse<PauseResponse>>> onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            return new PauseCourseCall(CoursesFragment.this.getContext(), args.getInt("extra_course_history_id"));
        }
    }
}
