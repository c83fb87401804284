/*
 * Shows a student's lecture attendance as two labelled percentages. On view creation the fragment
 * gets its own AttendanceBaViewModel, shows a spinner and observes the attendance LiveData. Each
 * non-null value fills two TextViews, and each text is a string resource followed by a bold,
 * coloured percentage. The colour is resolved once, before observing, and the observer reuses it.
 * View lookups go through an id cache that is cleared in onDestroyView.
 */
package com.selmetec.dls.features.attendance.ba;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AttendanceBaFragment extends Fragment {
    /**
     * Maps a view id to its View. It is created lazily in findCachedViewById and emptied when the
     * view is destroyed.
     */
    private HashMap viewCache;

    public static final AttendanceBaFragment.Companion companion=new AttendanceBaFragment.Companion((DefaultConstructorMarker)null);

    public static final class Companion {
        public final AttendanceBaFragment newInstance() {
            return new AttendanceBaFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps later lookups from returning views of the destroyed hierarchy.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns null while the fragment has no view. A null search result is cached, but it is
     * searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The view model is scoped to this fragment, so a configuration change reuses the data
        // already loaded instead of sending another request.
        ViewModel viewModel=ViewModelProviders.of(this).get(AttendanceBaViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026eBaViewModel::class.java)");
        final AttendanceBaViewModel baViewModel=(AttendanceBaViewModel)viewModel;
        final int blackColor=ContextCompat.getColor(view.getContext(),
                R.color.total_black);
        ProgressBar progressBar=(ProgressBar)this.findCachedViewById(ResourceIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.VISIBLE);
        // Using the view lifecycle owner stops callbacks once the view, and with it the cached
        // views, is destroyed.
        baViewModel.getAttendance().observe(getViewLifecycleOwner(), new Observer<AttendanceBa>() {
            @Override
            public final void onChanged(AttendanceBa attendance) {
                ProgressBar progressBar=(ProgressBar)AttendanceBaFragment.this.findCachedViewById(ResourceIds.progressBar);
                Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                progressBar.setVisibility(View.GONE);
                // A null value only hides the spinner and leaves both text views as they were.
                if (attendance == null)
                    return;

                SpannableStringBuilder builder=new SpannableStringBuilder(AttendanceBaFragment.this.getString(R.string.attendance_ba_current_attendance));
                // start marks where the percentage begins, so the spans below cover only the
                // number and not the label.
                int start=builder.length();
                // Formats the number with two decimals and a literal percent sign after a leading
                // space. For example, 87.5f becomes " 87.50%". String.format uses the default
                // locale, so the decimal separator may be a comma.
                String percentage=String.format(" %.2f%%", Arrays.copyOf(new Object[]{Float.valueOf(attendance.getStudent().getTotalPercent())}, 1));
                Intrinsics.checkNotNullExpressionValue(percentage, "java.lang.String.format(this, *args)");
                builder.append(percentage);

                int percentageSpan=start;
                int end=builder.length();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the bold and
                // colour ranges.
                builder.setSpan(new StyleSpan(Typeface.BOLD), percentageSpan, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                percentageSpan=start;
                end=builder.length();
                builder.setSpan(new ForegroundColorSpan(blackColor), percentageSpan, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)AttendanceBaFragment.this.findCachedViewById(ResourceIds.currentAttendanceTextView)).setText(builder, TextView.BufferType.SPANNABLE);
                // The builder is reused only after setText. With BufferType.SPANNABLE the TextView
                // holds its own Spannable copy, so clearing the builder here does not empty the
                // first view. Clearing removes the old spans as well as the text.
                builder.clear();
                builder.append(AttendanceBaFragment.this.getString(R.string.attendance_ba_total_attendance));
                // start is taken again because the second label can differ in length from the
                // first.
                start=builder.length();
                String totalPercentage=String.format(" %.2f%%", Arrays.copyOf(new Object[]{Float.valueOf(attendance.getStudent().getTotalPercentAll())}, 1));
                Intrinsics.checkNotNullExpressionValue(totalPercentage, "java.lang.String.format(this, *args)");
                builder.append(totalPercentage);

                percentageSpan=start;
                end=builder.length();
                builder.setSpan(new StyleSpan(Typeface.BOLD), percentageSpan, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                percentageSpan=start;
                end=builder.length();
                builder.setSpan(new ForegroundColorSpan(blackColor), percentageSpan, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)AttendanceBaFragment.this.findCachedViewById(ResourceIds.totalAttendanceTextView)).setText(builder, TextView.BufferType.SPANNABLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_attendance_ba, container, false);
    }
}
