/*
 * Binds a list of SuccessCourse rows into a RecyclerView, one inflated item layout per course. The
 * adapter owns a mutable list that updateCourses replaces in full, followed by a whole-list
 * refresh. Each bind fills the bonus icon, the name, two percentage labels and two progress bars.
 * It also sets a click handler that opens the module screen for that course with its name and
 * history id.
 */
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

import kotlin.jvm.internal.Intrinsics;

public final class SuccessCoursesAdapter extends RecyclerView.Adapter<SuccessCoursesAdapter.CourseViewHolder> {
    private final ArrayList<SuccessCourse> courses;

    /**
     * Default-argument entry point: when bit 0 of i is set, the list argument is ignored and a
     * fresh empty list is used, so (null, 1, null) yields an empty adapter; with i equal to 0 the
     * given list is passed on and must not be null.
     */
    public SuccessCoursesAdapter(ArrayList successCourses, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? new ArrayList() : successCourses);
    }

    public SuccessCoursesAdapter() {
        this(null, 1, null);
    }

    /**
     * Keeps the given list object itself as the backing store, so updateCourses later clears and
     * refills that same list the caller passed in.
     */
    public SuccessCoursesAdapter(ArrayList<SuccessCourse> successCourses) {
        super();
        Intrinsics.checkParameterIsNotNull(successCourses, "successCourses");
        this.courses = successCourses;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder courseViewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(courseViewHolder, "holder");
        // The position comes from RecyclerView and lies within 0 to getItemCount() minus 1, since
        // both read this same list.
        SuccessCourse successCourse = this.courses.get(i);
        Intrinsics.checkExpressionValueIsNotNull(successCourse, "successCourses[position]");
        courseViewHolder.bind(successCourse);
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "root");
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_success_course, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(root…cess_course, root, false)");
        return new CourseViewHolder(inflate);
    }

    /**
     * Clears before copying, so passing the adapter's own list would leave it empty. notifyDataSetChanged() runs
     * after the contents change.
     */
    public final void updateCourses(ArrayList<SuccessCourse> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "successCourses");
        this.courses.clear();
        this.courses.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.courses.size();
    }

    public static final class CourseViewHolder extends RecyclerView.ViewHolder {
        public CourseViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        public final void bind(final SuccessCourse successCourse) {
            int i;
            Intrinsics.checkParameterIsNotNull(successCourse, "successCourse");
            View view = this.itemView;
            // Every view is looked up by id on each bind; the holder keeps no references between
            // binds.
            ImageView imageView = (ImageView) view.findViewById(ResourceIds.bonusImageView);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "bonusImageView");
            // 0 and 8 are View.VISIBLE and View.GONE, so a course without a bonus frees the icon's
            // space instead of leaving a blank gap.
            if (successCourse.isBonus()) {
                i = 0;
            } else {
                i = 8;
            }
            imageView.setVisibility(i);
            TextView textView = (TextView) view.findViewById(ResourceIds.nameTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "nameTextView");
            textView.setText(successCourse.getCourseName());
            TextView textView2 = (TextView) view.findViewById(ResourceIds.curriculumTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "curriculumTextView");
            textView2.setText(successCourse.getCurriculumPercent());
            ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.curriculumProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "curriculumProgressBar");
            // The raw curriculum integer goes straight to the bar with no scaling.
            progressBar.setProgress(successCourse.getCurriculum());
            TextView textView3 = (TextView) view.findViewById(ResourceIds.credits1TextView);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "credits1TextView");
            textView3.setText(successCourse.getCreditsPercent());
            ProgressBar progressBar2 = (ProgressBar) view.findViewById(ResourceIds.creditsProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar2, "creditsProgressBar");
            progressBar2.setProgress(successCourse.getCredits());

            // A new listener is set on every bind and replaces the one from the row's previous
            // course, so a recycled row always opens the course it currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SuccessModulesActivity.Companion companion = SuccessModulesActivity.companion;
                    Intrinsics.checkExpressionValueIsNotNull(view, "it");
                    Context context = view.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
                    // start checks that the name is not null, so the course name must be present
                    // in the row for the click to open the module screen.
                    companion.start(context, successCourse.getCourseName(), successCourse.getCourseHistoryId());
                }
            });
        }
    }
}
