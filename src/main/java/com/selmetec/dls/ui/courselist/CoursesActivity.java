package com.selmetec.dls.ui.courselist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.tasks.CourseListTask;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's courses in tabs (dashboard tile "courses"). CourseListViewModel loads the active and
 * the inactive courses once; they are split into the four tabs of CoursePagerAdapter:
 * <ul>
 * <li>in progress: active courses that have a start date, and tests (option 1, pause);</li>
 * <li>completed: inactive courses marked completed;</li>
 * <li>not activated: active courses still waiting for a start date (option 2, activate);</li>
 * <li>expired: the other inactive courses (option 3, extend).</li>
 * </ul>
 * The first tab is always shown; the others when they hold courses, and the activation tab also
 * when a course of the first tab can be paused, so that a paused course has a tab to go to.
 */
public class CoursesActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progressBar;

    public static void start(Context context) {
        Intent starter = new Intent(context, CoursesActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        setTitle(R.string.courses_title);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.progressBar);

        progressBar.setVisibility(View.VISIBLE);
        // The result only tells that the load finished; the courses are in CourseListTask's lists.
        ViewModelProviders.of(this).get(CourseListViewModel.class).getResult().observe(this, result -> {
            progressBar.setVisibility(View.GONE);
            showCourses(CourseListTask.activeCourses, CourseListTask.inactiveCourses);
        });
    }

    private void showCourses(List<CourseItem> activeCourses, List<CourseItem> inactiveCourses) {
        // New lists: the tabs change theirs, and the task's static lists are refilled by each load.
        List<CourseItem> inProgress = new ArrayList<>();
        List<CourseItem> completed = new ArrayList<>();
        List<CourseItem> notActivated = new ArrayList<>();
        List<CourseItem> expired = new ArrayList<>();

        boolean pausable = false;
        for (CourseItem course : activeCourses) {
            if (!course.expanded && !course.locked && course.needsAttention()) {
                notActivated.add(course);
            } else {
                inProgress.add(course);
                pausable |= course.deleted;
            }
        }
        for (CourseItem course : inactiveCourses) {
            if (course.isPinned()) {
                completed.add(course);
            } else {
                expired.add(course);
            }
        }

        String[] tabTitles = getResources().getStringArray(R.array.courses_tabs);
        List<String> titleList = new ArrayList<>();
        titleList.add(tabTitles[0]);
        if (!completed.isEmpty()) {
            titleList.add(tabTitles[1]);
        }
        if (!notActivated.isEmpty() || pausable) {
            titleList.add(tabTitles[2]);
        }
        if (!expired.isEmpty()) {
            titleList.add(tabTitles[3]);
        }

        viewPager.setAdapter(new CoursePagerAdapter(getSupportFragmentManager(), tabTitles, titleList,
                inProgress, completed, notActivated, expired));

        // Phones switch to scrollable tabs at four tabs, as the course details screen does.
        if (!getResources().getBoolean(R.bool.isTablet) && titleList.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.setupWithViewPager(viewPager);
    }
}
