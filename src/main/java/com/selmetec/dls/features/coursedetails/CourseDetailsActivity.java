/*
 * Shows one course in a tabbed pager whose tabs depend on flags of the CourseItem passed in by
 * start(). onCreate builds two parallel lists, tab titles and layout ids. The modules tab is
 * always added, and the eduwall, archive and repository tabs are added when enabled, selected and
 * urgent are set. TabPagerAdapter then maps each layout id back to the fragment it creates,
 * handing most of them the same course. The tab strip gets gray dividers and scrolls on phones
 * once there are more than three tabs.
 */
package com.selmetec.dls.features.coursedetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.coursedetails.repository.CourseHistoryFragment;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailsActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    CourseItem course;
    /**
     * The course travels as a Serializable extra under "course", the key that onCreate reads back.
     */
    public static void start(Context context, CourseItem course) {
        Intent starter = new Intent(context, CourseDetailsActivity.class);
        starter.putExtra("course", course);

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras, course stays null while the flag checks below read it, so the
            // activity is meant to be opened through start().
            course = (CourseItem) extras.getSerializable("course");
        }

        ArrayList<String> titles = new ArrayList<>();
        // Layout ids serve only as tags for the fragment each tab holds; index i in this list
        // matches index i in titles.
        List<Integer> fragments = new ArrayList<>();
        titles.add(getString(R.string.course_details_modules_title));
        fragments.add(R.layout.fragment_course_details_modules);
        if (course.enabled) {
            titles.add(getString(R.string.course_details_eduwall_title));
            fragments.add(R.layout.fragment_course_details_eduwall);
        }
        if (course.selected) {
            titles.add(getString(R.string.course_details_archive_title));
            fragments.add(R.layout.fragment_course_details_archive);
        }

        if (course.urgent) {
            titles.add(getString(R.string.video_course_repository));
            fragments.add(R.layout.fragment_repository);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);

        // Thin gray dividers between the tabs
        LinearLayout container = (LinearLayout) tabLayout.getChildAt(0);
        // Child 0 of the TabLayout is the LinearLayout that holds the tab views; showing middle
        // dividers puts one divider between each pair of tabs.
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        // The 1 by 1 pixel size makes each divider one pixel wide, and the divider padding of 10
        // pixels shortens it at the top and bottom.
        drawable.setSize(1, 1);
        container.setDividerPadding(10);
        container.setDividerDrawable(drawable);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        // For example, a course with all three flags set has four tabs, so the tabs scroll on a
        // phone; with three or fewer tabs, or on a tablet, the default mode stays.
        if ((!isTablet) && titles.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Called after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

    }


    /**
     * Non-static, so getItem reads the activity's course field at the moment a page is created.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private List<Integer> fragmentTypes;

        TabPagerAdapter(FragmentManager  fragmentManager, List<String> titles, List<Integer> fragments) {
            super(fragmentManager);
            this.titles = titles;
            this.fragmentTypes = fragments;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Each branch matches one layout id added in onCreate. The modules, eduwall and
            // archive fragments read the course back from the "course" argument, while the
            // repository tab receives only course.count.
            int layoutId = fragmentTypes.get(position);
            if (layoutId == R.layout.fragment_course_details_modules) {
                fragment = new CourseModulesFragment();
                Bundle args = new Bundle();
                args.putSerializable("course", course);
                fragment.setArguments(args);
            }
            else if (layoutId == R.layout.fragment_course_details_eduwall) {
                fragment = new EduWallFragment();
                Bundle args = new Bundle();
                args.putSerializable("course", course);
                fragment.setArguments(args);
            }
            else if (layoutId == R.layout.fragment_course_details_archive) {
                fragment = new CourseArchiveFragment();
                Bundle args = new Bundle();
                args.putSerializable("course", course);
                fragment.setArguments(args);
            }else if (layoutId == R.layout.fragment_repository) {
                fragment = CourseHistoryFragment.newInstance(course.count);
            }
            return fragment;
        }
    }
}
