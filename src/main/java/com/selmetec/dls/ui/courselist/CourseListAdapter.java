/*
 * Binds course items to one of two row layouts in a RecyclerView. Items flagged expanded or locked
 * use the compact test row (view type 1). All others use the full course row, with its image,
 * progress, status labels and a per-tab option button. The holders keep a reference to the same
 * list as the adapter and resolve each click by adapter position, opening details, video or test
 * screens according to the item's flags. The option number from the owning fragment decides what
 * the option button does; its clicks are posted on EventBus, while the details button calls back
 * through CourseSelectionListener.
 */
package com.selmetec.dls.ui.courselist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Profile;
import com.selmetec.dls.features.coursedetails.CourseDetailsActivity;
import com.selmetec.dls.features.test.CourseTestDetailsActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.features.videocourse.VideoCourseActivity;
import com.selmetec.dls.ui.courselist.model.ActivateCourseEvent;
import com.selmetec.dls.ui.courselist.model.CourseExtendedEvent;
import com.selmetec.dls.ui.courselist.model.CourseRefreshEvent;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.BaseViewHolder> {
    /**
     * Shared with the owning fragment and with every holder; nothing here copies it.
     */
    private List<CourseItem> courses;
    private int option;
    private CourseSelectionListener listener;

    CourseListAdapter(List<CourseItem> courses, int option, CourseSelectionListener listener) {
        super();
        this.courses = courses;
        this.option = option;
        this.listener = listener;
    }

    /**
     * Проверяет, что с даты из профиля прошло меньше 395 дней
     *
     * @return true - срок не истек или дату не удалось разобрать нельзя (false), false - срок истек
     */
    private boolean isExtendable(BaseViewHolder holder) {
        DlsApp app = (DlsApp) holder.itemView.getContext().getApplicationContext();
        // Fallback used when there is no profile or its photoUrl is null; it parses, and 395 days
        // after it is long past, so the method then returns false.
        String dateString = "1970-01-01 00:00:00";
        Profile profile = app.getAssignmentState().getProfile();
        if (profile != null && profile.photoUrl != null) {
            dateString = profile.photoUrl;
        }
        Date currentDate = new Date();
        Date finishDate = null;
        // A new formatter on each call; the pattern and the GMT+1 zone decide which instant the
        // profile string is read as.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        try {
            finishDate = sdf.parse(dateString);
        } catch (ParseException ignored) {
        }
        // The deadline is the parsed instant plus 395 days, computed by a GregorianCalendar in the
        // default zone; add carries into the next year, so a late-December date still moves
        // forward 395 whole days.
        if (finishDate != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(finishDate);
            // прибавляем 395 дней
            c.add(Calendar.DAY_OF_YEAR, 395);
            finishDate = c.getTime();
        } else {
            // For unparseable input finishDate equals currentDate, so compareTo returns 0, which
            // is not below 0.
            finishDate = currentDate;
        }
        // True only while now is strictly before the deadline.
        return currentDate.compareTo(finishDate) < 0;
    }

    @Override
    public void onBindViewHolder(CourseListAdapter.BaseViewHolder holder, int position) {

        // The position indexes the shared list; getItemViewType chose the holder class from the
        // same position, so the casts below match.
        final CourseItem course = courses.get(position);

        if (holder.getItemViewType() == 1) {
            TestViewHolder testHolder = (TestViewHolder) holder;
            testHolder.imageView.setImageResource(R.drawable.ic_description_black_36dp);
            testHolder.titleView.setText(course.title);
            // Test row, e.g. minScore 3 and maxScore 10 show "3/10" with the bar at 3 of 10; level
            // and retries are shown the same way below.
            testHolder.openingCountView.setText(String.format(Locale.getDefault(), "%d/%d",
                    course.minScore, course.maxScore));
            testHolder.openingCountBar.setMax(course.maxScore);
            testHolder.openingCountBar.setProgress(course.minScore);
            testHolder.accomplishedView.setText(String.format(Locale.getDefault(), "%d/%d",
                    course.level, course.retries));
            testHolder.accomplishedBar.setMax(course.retries);
            testHolder.accomplishedBar.setProgress(course.level);
        } else {

            CourseViewHolder courseHolder = (CourseViewHolder) holder;
            // Loads course.link into the image asynchronously; Picasso cancels any earlier request
            // on a recycled ImageView.
            Picasso.with(courseHolder.imageView.getContext())
                    .load(course.link)
                    .into(courseHolder.imageView);

            courseHolder.titleView.setText(course.title);
            // rank is shown as a percentage, e.g. 40 becomes "40%"; the bars' max is not set here,
            // so it comes from the layout.
            courseHolder.accomplishedView.setText(String.format(Locale.getDefault(), "%d%%", course.rank));
            courseHolder.accomplishedBar.setProgress(course.rank);
            courseHolder.creditView.setText(String.valueOf(course.duration));
            courseHolder.creditBar.setProgress(course.duration);

            // Set again on each bind, so a recycled row opens the course it now shows.
            courseHolder.detailsButton.setOnClickListener((v) -> listener.onCourseSelected(course));

            // Checked first: a course that needs attention shows its weight as remaining days,
            // even if it is also pinned.
            if (course.needsAttention()) {
                int pauseDaysLeft = course.weight;
                String daysFormat = courseHolder.dateView.getContext().getString(R.string.course_pause_days_left);
                String daysMessage = String.format(daysFormat, pauseDaysLeft);
                courseHolder.dateView.setText(daysMessage);
            } else if (course.isPinned()) {
                // курс завершен
                courseHolder.dateView.setText(R.string.course_completed);
            } else {
                // устанавливаем дату завершения курса
                courseHolder.dateView.setText(course.getEndDateText());
            }

            // Each branch sets the visibility of both requiredView and bonusImageView, so a
            // recycled row never keeps the previous item's badge.
            if (course.isDone()) {
                courseHolder.requiredView.setText(R.string.course_required);
                courseHolder.requiredView.setVisibility(View.VISIBLE);
                courseHolder.bonusImageView.setVisibility(View.GONE);
            } else if (course.isPending()) {
                courseHolder.requiredView.setText(R.string.course_optional);
                courseHolder.requiredView.setVisibility(View.VISIBLE);
                courseHolder.bonusImageView.setVisibility(View.GONE);
            } else if (course.isArchived()) {
                courseHolder.bonusImageView.setImageResource(R.drawable.ic_star_black_24dp);
                courseHolder.bonusImageView.setVisibility(View.VISIBLE);
                courseHolder.requiredView.setVisibility(View.INVISIBLE);
            } else {
                courseHolder.bonusImageView.setVisibility(View.GONE);
                courseHolder.requiredView.setVisibility(View.INVISIBLE);
            }

            // видеокурс
            if (course.kind == 2) {
                courseHolder.typeImageView.setImageResource(R.drawable.ic_videocam_black_24dp);
                courseHolder.typeView.setText(R.string.course_type_video);
            } // курс Online
            else {
                courseHolder.typeImageView.setImageResource(R.drawable.ic_description_black_24dp);
                courseHolder.typeView.setText(R.string.course_type_online);
            }

            // option is fixed for the adapter by the owning fragment. Each case sets the button's
            // visibility so recycled rows are reset; a hidden button keeps its old listener but
            // cannot be tapped.
            switch (option) {
                case 1:
                    courseHolder.optionButton.setImageResource(R.drawable.ic_pause_black_24dp);
                    // Case 1 shows the button only for deleted courses while isExtendable holds; a
                    // tap posts CourseExtendedEvent to whichever subscriber is registered.
                    if (course.deleted && isExtendable(holder)) {
                        courseHolder.optionButton.setOnClickListener(v -> EventBus.getDefault().post(new CourseExtendedEvent(course)));
                        courseHolder.optionButton.setVisibility(View.VISIBLE);
                    } else {
                        courseHolder.optionButton.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    courseHolder.optionButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    // Case 2 always shows the button, and a tap posts ActivateCourseEvent.
                    courseHolder.optionButton.setOnClickListener(v -> EventBus.getDefault().post(new ActivateCourseEvent(course)));
                    courseHolder.optionButton.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    courseHolder.optionButton.setImageResource(R.drawable.ic_open_in_new_black_24dp);
                    // Case 3 shows the button when priority is nonzero; the CourseRefreshEvent it
                    // posts is what ActiveCoursesFragment handles to open ExtendCourseDialog.
                    if (course.priority != 0) {
                        courseHolder.optionButton.setOnClickListener(v -> EventBus.getDefault().post(new CourseRefreshEvent(course)));
                        courseHolder.optionButton.setVisibility(View.VISIBLE);
                    } else {
                        courseHolder.optionButton.setVisibility(View.GONE);
                    }
                    break;
                    
                default:
                    courseHolder.optionButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public CourseListAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout follows the type returned by getItemViewType; both holders get the shared
        // list for their click lookup.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_test, parent, false);
            return new TestViewHolder(view, courses);
        }
        else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course, parent, false);
            return new CourseViewHolder(view, courses);
        }
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so removals by the owner show up once it notifies.
        return courses.size();
    }

    @Override
    public int getItemViewType(int position) {

        final CourseItem course = courses.get(position);
        // Either flag selects the test row; with both false the item gets the course row.
        return course.expanded || course.locked ? 1 : 0;
    }

    /**
     * Implemented by BaseCourseListFragment and called from the details button.
     */
    interface CourseSelectionListener {
        void onCourseSelected(CourseItem course);
    }

    static abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BaseViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target; each subclass decides what a tap opens.
            itemView.setOnClickListener(this);
        }
    }

    static class CourseViewHolder extends BaseViewHolder {
        ImageView imageView;
        ImageView bonusImageView;
        TextView dateView;
        TextView titleView;
        TextView accomplishedView;
        TextView creditView;
        ImageView typeImageView;
        ImageButton optionButton;
        TextView typeView;
        TextView requiredView;
        ImageButton detailsButton;
        ProgressBar creditBar;
        ProgressBar accomplishedBar;

        private final List<CourseItem> courses;

        CourseViewHolder(View itemView, List<CourseItem> courses) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageImageView);
            bonusImageView = itemView.findViewById(R.id.bonusImageView);
            dateView = itemView.findViewById(R.id.dateDaysCompletedTextView);
            titleView = itemView.findViewById(R.id.titleTextView);
            accomplishedView = itemView.findViewById(R.id.accomplishedTextView);
            creditView = itemView.findViewById(R.id.creditTextView);
            typeImageView = itemView.findViewById(R.id.typeImageView);
            optionButton = itemView.findViewById(R.id.optionImageButton);
            typeView = itemView.findViewById(R.id.typeTextView);
            requiredView = itemView.findViewById(R.id.requiredTextView);
            detailsButton = itemView.findViewById(R.id.detailsImageButton);
            creditBar = itemView.findViewById(R.id.creditProgressBar);
            accomplishedBar = itemView.findViewById(R.id.accomplishedProgressBar);

            this.courses = courses;
        }

        @Override
        public void onClick(View view) {

            int position = getAdapterPosition();
            // NO_POSITION occurs while an item is being removed or a layout is pending; the tap is
            // then ignored rather than reading a wrong index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final CourseItem course = courses.get(position);

            // A hidden course opens details before any availability check, so the gates below do
            // not apply to it.
            if (course.hidden) {
                CourseDetailsActivity.start(view.getContext(), course);
                return;
            }
            else if (!course.available || course.needsAttention() || course.isOutOfRange()) {
                return;
            }

            // Group courses open the video screen, and every other course opens the details
            // screen.
            if (course.isGroup()) {
                VideoCourseActivity.start(view.getContext(), course);
            } else {
                CourseDetailsActivity.start(view.getContext(), course);
            }
        }
    }

    static class TestViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView openingCountView;
        ProgressBar openingCountBar;
        TextView accomplishedView;
        ProgressBar accomplishedBar;

        private final List<CourseItem> courses;

        TestViewHolder(View itemView, List<CourseItem> courses) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageImageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            openingCountView = itemView.findViewById(R.id.openingCountTextView);
            openingCountBar = itemView.findViewById(R.id.openingCountProgressBar);
            accomplishedView = itemView.findViewById(R.id.accomplishedTextView);
            accomplishedBar = itemView.findViewById(R.id.accomplishedProgressBar);

            this.courses = courses;
        }

        @Override
        public void onClick(View view) {

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final CourseItem course = courses.get(position);

            // Expired tests ignore taps.
            if (course.hasExpired()) {
                return;
            }

            // expanded is checked first, so an item with both flags opens TestDetailsActivity.
            if (course.expanded) {
                TestDetailsActivity.startForCourse(view.getContext(), course);
            }
            else if (course.locked) {
                CourseTestDetailsActivity.startForCourse(view.getContext(), course);
            }
        }
    }
}
