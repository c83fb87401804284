package com.selmetec.dls.features.user_services.success;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;

import k.u.d.i_2;

/**
 * Shows SuccessCourse rows. The list passed to the constructor is kept as is, not copied.
 */
public final class SuccessCoursesAdapter extends RecyclerView.g_2<SuccessCoursesAdapter.CourseViewHolder> {
    private final ArrayList<SuccessCourse> courses;

    /**
     * Bit 1 of i selects a fresh empty list and ignores successCourses. The no-argument
     * constructor passes 1.
     */
    public SuccessCoursesAdapter(ArrayList successCourses, int i, k.u.d.g_2 marker) {
        this((i & 1) != 0 ? new ArrayList() : successCourses);
    }

    public SuccessCoursesAdapter() {
        this(null, 1, null);
    }

    public SuccessCoursesAdapter(ArrayList<SuccessCourse> successCourses) {
        super();
        i_2.c(successCourses, "successCourses");
        this.courses = successCourses;
    }

    @Override
    public void t(CourseViewHolder courseViewHolder, int i) {
        i_2.c(courseViewHolder, "holder");
        SuccessCourse successCourse = this.courses.get(i);
        i_2.b(successCourse, "successCourses[position]");
        courseViewHolder.bind(successCourse);
    }

    @Override
    public CourseViewHolder v(ViewGroup viewGroup, int i) {
        i_2.c(viewGroup, "root");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_success_course, viewGroup, false);
        i_2.b(inflate, "LayoutInflater.from(root…cess_course, root, false)");
        return new CourseViewHolder(inflate);
    }

    /**
     * Clears before copying, so passing the adapter's own list would leave it empty. j() runs
     * after the contents change.
     */
    public final void updateCourses(ArrayList<SuccessCourse> arrayList) {
        i_2.c(arrayList, "successCourses");
        this.courses.clear();
        this.courses.addAll(arrayList);
        j();
    }

    @Override
    public int e() {
        return this.courses.size();
    }

    public static final class CourseViewHolder extends RecyclerView.d0 {
        public CourseViewHolder(View view) {
            super(view);
            i_2.c(view, "itemView");
        }

        /**
         * Every view is set on each bind because rows are reused. Visibility 0 shows the bonus
         * icon and 8 hides it.
         */
        public final void bind(final SuccessCourse successCourse) {
            int i;
            i_2.c(successCourse, "successCourse");
            View view = this.b_3;
            ImageView imageView = (ImageView) view.findViewById(ResourceIds.bonusImageView);
            i_2.b(imageView, "bonusImageView");
            if (successCourse.isBonus()) {
                i = 0;
            } else {
                i = 8;
            }
            imageView.setVisibility(i);
            TextView textView = (TextView) view.findViewById(ResourceIds.nameTextView);
            i_2.b(textView, "nameTextView");
            textView.setText(successCourse.getCourseName());
            TextView textView2 = (TextView) view.findViewById(ResourceIds.curriculumTextView);
            i_2.b(textView2, "curriculumTextView");
            textView2.setText(successCourse.getCurriculumPercent());
            ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.curriculumProgressBar);
            i_2.b(progressBar, "curriculumProgressBar");
            progressBar.setProgress(successCourse.getCurriculum());
            TextView textView3 = (TextView) view.findViewById(ResourceIds.credits1TextView);
            i_2.b(textView3, "credits1TextView");
            textView3.setText(successCourse.getCreditsPercent());
            ProgressBar progressBar2 = (ProgressBar) view.findViewById(ResourceIds.creditsProgressBar);
            i_2.b(progressBar2, "creditsProgressBar");
            progressBar2.setProgress(successCourse.getCredits());

            // A new listener on each bind captures this row's course, so a reused row opens the
            // course it now shows.
            this.b_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SuccessModulesActivity.Companion companion = SuccessModulesActivity.companion;
                    i_2.b(view, "it");
                    Context context = view.getContext();
                    i_2.b(context, "it.context");
                    companion.start(context, successCourse.getCourseName(), successCourse.getCourseHistoryId());
                }
            });
        }
    }
}
