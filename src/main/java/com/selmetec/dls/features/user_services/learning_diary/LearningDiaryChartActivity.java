/*
 * Full-screen pager for one learning-diary course. start puts the Course into the intent, and
 * onCreate hides the action bar, reads the course back and gives it to a LearningDiaryPagerAdapter
 * on the ViewPager. Views are reached through findCachedView, which caches them by id for the
 * activity's lifetime.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class LearningDiaryChartActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point, so callers (the Kotlin diary fragment among them) need not go through
     * Companion.
     */
    public static final void start(Context context, Course learningDiaryCourse) {
        Companion.start(context, learningDiaryCourse);
    }

    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_diary_chart);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // The action bar can be null when the theme has none, so hiding it is skipped in that
            // case.
            actionBar.hide();
        }

        ViewPager viewPager = (ViewPager) this.findCachedView(ResourceIds.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        Parcelable parcelableExtra = this.getIntent().getParcelableExtra("extra_learning_diary_course");
        // Throws if the activity was started without the course extra, that is, not through start.
        Intrinsics.checkExpressionValueIsNotNull(parcelableExtra, "intent.getParcelableExtr…RNING_DIARY_COURSE_EXTRA)");
        Course course = (Course) parcelableExtra;
        LearningDiaryPagerAdapter ldp = new LearningDiaryPagerAdapter(course);
        viewPager.setAdapter(ldp);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, Course learningDiaryCourse) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(learningDiaryCourse, "learningDiaryCourse");
            Intent intent = new Intent(context, LearningDiaryChartActivity.class);
            // The key must match the one onCreate reads.
            intent.putExtra("extra_learning_diary_course", learningDiaryCourse);
            context.startActivity(intent);
        }
    }

    // Looks views up once and caches them by id
    public View findCachedView(int i) {
        // The cache is never cleared, which holds because the content view is set only once. A
        // null from findViewById is stored, but the null check means it is searched for again.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
