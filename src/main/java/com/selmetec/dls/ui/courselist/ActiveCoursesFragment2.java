/*
 * Shows the active courses and reacts to two bus events: a sticky paused-course event puts that
 * course at the top of the list, and an activate request opens a date dialog limited to today
 * through one year ahead. Confirming the dialog starts a loader keyed by the course's count.
 * ActivationCallback shows the progress bar, sends the chosen date, and on code 11 removes the
 * course from the list. The courses list, adapter and progressBar are inherited state that both
 * the subscribers and the callback change.
 */
package com.selmetec.dls.ui.courselist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.DateUtils;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.ui.courselist.model.ActivateCourseCall;
import com.selmetec.dls.ui.courselist.model.ActivateCourseEvent;
import com.selmetec.dls.ui.courselist.model.ActivateResponse;
import com.selmetec.dls.ui.courselist.model.CourseActivatedEvent;
import com.selmetec.dls.ui.courselist.model.PausedCourseEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class ActiveCoursesFragment2 extends BaseCourseListFragment {

    /**
     * The list is cast to ArrayList for putSerializable, so callers must pass an ArrayList or the
     * cast throws; position is stored under extra_option.
     */
    public static ActiveCoursesFragment2 newInstance(List<CourseItem> courses, int position) {
        Bundle extras = new Bundle();
        extras.putSerializable("extra_active_courses", (ArrayList<CourseItem>) courses);
        extras.putInt("extra_option", position);
        ActiveCoursesFragment2 fragment = new ActiveCoursesFragment2();
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Sticky, so a pause posted before this fragment subscribed is still delivered when it does
     * subscribe; the event is removed after use so it is not delivered again on a later
     * subscription.
     */
    @Subscribe(sticky = true)
    public void addPausedCourse(PausedCourseEvent data) {
        courses.add(0, data.course);
        adapter.notifyItemInserted(0);
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Subscribe
    public void onActivateClick(ActivateCourseEvent data) {
        final CourseItem course = data.course;
        // Starts at the current moment and first sets the picker's minimum; it is then rolled one
        // year forward for the maximum, and is later reused to hold the picked day.
        final Calendar calendar = GregorianCalendar.getInstance();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.date_picker_course_activation, null);
        final DatePicker picker = (DatePicker) view.findViewById(R.id.activation_date_picker);
        picker.setMinDate(calendar.getTimeInMillis());
        calendar.roll(Calendar.YEAR, 1);
        picker.setMaxDate(calendar.getTimeInMillis());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(course.title);
        builder.setView(view);
        builder.setPositiveButton(R.string.course_options_activate, (dialog, which) -> {
            // Only year, month and day are replaced, and the time of day stays from when the
            // dialog opened; that does not matter because only the yyyy-MM-dd string is used.
            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            String requestDate = DateUtils.formatTimestamp("yyyy-MM-dd", calendar.getTimeInMillis());
            // True when the picked day formats the same as today, for example when the user
            // confirms without moving the picker from its minimum.
            boolean today = DateUtils.formatTimestamp("yyyy-MM-dd", new Date().getTime()).equals(requestDate);

            Bundle args = new Bundle();
            args.putInt("extra_course_history_id", course.count);
            args.putString("extra_date", requestDate);
            // course.count is both the loader id and the history id sent to the server. While a
            // loader with this id exists, initLoader reuses it instead of creating a new one,
            // which is why onLoadFinished destroys it.
            getLoaderManager().initLoader(course.count, args, new ActivationCallback(course, today));
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    //region [ActivationCallback]

    private class ActivationCallback extends ResultLoader.ResultCallback<ActivateResponse> {

        /**
         * The course to remove on success, and whether the chosen date was today, which decides
         * whether a CourseActivatedEvent is posted.
         */
        private CourseItem course;
        private boolean activatedToday;

        ActivationCallback(CourseItem course, boolean activatedToday) {
            this.course = course;
            this.activatedToday = activatedToday;
        }

        @Override
        public void showError(String message) {
            Toast.makeText(ActiveCoursesFragment2.this.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadFinished(Loader<Response<ApiResponse<ActivateResponse>>> loader, Response<ApiResponse<ActivateResponse>> data) {
            // The base handling runs first; then the spinner is hidden and the loader destroyed,
            // so the next activation of the same course issues a new request.
            super.onLoadFinished(loader, data);

            progressBar.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onSuccess(ActivateResponse data) {
            String message;
            switch (data.code) {
                case 11:
                    message = getString(R.string.course_activate_success);
                    // The position is looked up now rather than when the dialog opened, because
                    // the list may have changed in between, for example when a paused course is
                    // inserted at index 0.
                    int position = courses.indexOf(course);
                    courses.remove(position);
                    adapter.notifyItemRemoved(position);

                    // A course activated for today is marked read, hidden and passed on as a
                    // sticky event, so a subscriber that registers later still receives it.
                    if (activatedToday) {
                        course.markRead();
                        course.hidden = true;

                        EventBus.getDefault().postSticky(new CourseActivatedEvent(course));
                    }
                    break;
                case 12:
                    message = getString(R.string.course_activate_error_24h);
                    break;
                default:
                    message = getString(R.string.error_unknown);
            }

            Toast.makeText(ActiveCoursesFragment2.this.getContext(), message, Toast.LENGTH_LONG).show();
        }

        @Override
        public Loader<Response<ApiResponse<ActivateResponse>>> onCreateLoader(int id, Bundle args) {
            // Shown here and hidden in onLoadFinished; the argument keys must match the ones
            // written in onActivateClick.
            progressBar.setVisibility(View.VISIBLE);
            return new ActivateCourseCall(ActiveCoursesFragment2.this.getContext(), args.getInt("extra_course_history_id"), args.getString("extra_date"));
        }
    }

    //endregion
}
