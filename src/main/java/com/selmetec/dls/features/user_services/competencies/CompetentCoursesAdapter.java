/*
 * RecyclerView adapter that shows the name of each CompetentCourse from a list it holds by
 * reference. Tapping a row opens CompetentModulesActivity with that course's getId(). setCourses
 * replaces the list contents in place and refreshes every row. The constructor taking a mask lets
 * a caller omit the list: when bit 0 is set, a new empty list is used.
 */
package com.selmetec.dls.features.user_services.competencies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompetentCoursesAdapter extends RecyclerView.Adapter<CompetentCoursesAdapter.CourseViewHolder> {
    private final ArrayList<CompetentCourse> courses;

    public static final class CourseViewHolder extends RecyclerView.ViewHolder {
        public CourseViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        public final void bind(CompetentCourse competentCourse) {
            Intrinsics.checkParameterIsNotNull(competentCourse, "competentCourse");
            View itemView = this.itemView;
            // The view is looked up on every bind; nothing is cached in the holder.
            TextView nameTextView = (TextView) itemView.findViewById(ResourceIds.nameTextView);
            Intrinsics.checkExpressionValueIsNotNull(nameTextView, "nameTextView");
            nameTextView.setText(competentCourse.getCourseName());
            // A new listener is set on each bind and captures the course being bound, so a
            // recycled row opens the course it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Context context = it.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
                    // Passes the "ID" value, not courseId, as the course id extra.
                    CompetentModulesActivity.Companion.start(context, competentCourse.getId());
                }
            });
        }
    }

    public CompetentCoursesAdapter(ArrayList<CompetentCourse> competentCourses) {
        super();
        Intrinsics.checkParameterIsNotNull(competentCourses, "competentCourses");
        // The list is stored, not copied, so setCourses also changes the list the caller passed
        // in.
        this.courses = competentCourses;
    }

    public /* synthetic */ CompetentCoursesAdapter(ArrayList competentCourses, int defaultMask, DefaultConstructorMarker marker) {
        // With mask 1, 1 & 1 is non-zero and a new empty list replaces the argument, which may
        // then be null; with mask 0 the argument is used.
        this((defaultMask & 1) != 0 ? new ArrayList() : competentCourses);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        CompetentCourse competentCourse = this.courses.get(position);
        // position comes from RecyclerView and stays below getItemCount, so get does not go out of
        // range.
        Intrinsics.checkExpressionValueIsNotNull(competentCourse, "competentCourses[position]");
        holder.bind(competentCourse);
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        Intrinsics.checkParameterIsNotNull(root, "root");
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_competent_course, root, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(root\u2026tent_course, root, false)");
        return new CourseViewHolder(view);
    }

    public final void setCourses(ArrayList<CompetentCourse> competentCourses) {
        Intrinsics.checkParameterIsNotNull(competentCourses, "competentCourses");
        // Clearing first means passing in this adapter's own list leaves it empty, because addAll
        // then copies nothing.
        this.courses.clear();
        this.courses.addAll(competentCourses);
        // Every row is rebound at once; no item-level change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.courses.size();
    }
}
