/*
 * RecyclerView adapter that lists FAQ courses by name. Tapping a row opens FaqActivity for that
 * row's course id. The adapter keeps one list for its whole life. setCourses replaces that list's
 * contents and triggers a full rebind, and onBindViewHolder hands the course at the position to
 * the holder's bind.
 */
package com.selmetec.dls.features.learning_support.faq;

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

public final class FaqCourseAdapter extends RecyclerView.Adapter<FaqCourseAdapter.FaqCourseViewHolder> {

    private final ArrayList<FaqCourse> courses;

    public FaqCourseAdapter(ArrayList<FaqCourse> faqCourses) {
        Intrinsics.checkParameterIsNotNull(faqCourses, "faqCourses");
        this.courses = faqCourses;
    }

    /**
     * Bit 0 of i picks a new empty list instead of arrayList. FaqCoursesFragment passes (null, 1,
     * null), and 1 & 1 = 1, so it starts empty.
     */
    public FaqCourseAdapter(ArrayList arrayList, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? new ArrayList() : arrayList);
    }

    /**
     * The elements are copied in rather than the reference kept, so the caller's list can change
     * afterwards without affecting the rows.
     */
    public final void setCourses(ArrayList<FaqCourse> faqCourses) {
        Intrinsics.checkParameterIsNotNull(faqCourses, "faqCourses");
        this.courses.clear();
        this.courses.addAll(faqCourses);
        notifyDataSetChanged();
    }

    @Override
    public FaqCourseViewHolder onCreateViewHolder(ViewGroup root, int i) {
        Intrinsics.checkParameterIsNotNull(root, "root");
        // attachToRoot is false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(root.getContext()).inflate(R.layout.item_faq_course, root, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(root\u2026_faq_course, root, false)");
        return new FaqCourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FaqCourseViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Valid only for positions below courses.size(), which stays true because every content
        // change goes through setCourses and notifyDataSetChanged.
        FaqCourse faqCourse = courses.get(i);
        Intrinsics.checkExpressionValueIsNotNull(faqCourse, "faqCourses[position]");
        holder.bind(faqCourse);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public static final class FaqCourseViewHolder extends RecyclerView.ViewHolder {

        public FaqCourseViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        /**
         * The name view is looked up again on every bind instead of being cached in the holder.
         */
        public final void bind(FaqCourse faqCourse) {

            Intrinsics.checkParameterIsNotNull(faqCourse, "faqCourse");

            View nameTextView = itemView.findViewById(ResourceIds.nameTextView);
            Intrinsics.checkExpressionValueIsNotNull(nameTextView, "nameTextView");
            TextView textView = (TextView) nameTextView;
            textView.setText(faqCourse.getCourseName());

            // A new listener is set on each bind and captures the course being bound, so a
            // recycled row opens its current course and not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {

                    FaqActivity.Companion companion = FaqActivity.companion;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // The context of the tapped view launches the activity, so no context needs to
                    // be stored in the holder.
                    Context context = it.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
                    companion.start(context, faqCourse.getCourseId());
                }
            });
        }
    }
}
