/*
 * Hosts the course screen's tab strip and ViewPager and decides which tabs are visible. onCreate
 * reads the course from the arguments and records the tablet flag and the current configuration.
 * onViewCreated then loads the tab titles, styles the dividers, creates the pager adapter and
 * observes the main element of the activity-scoped view model. Each non-null element makes
 * buildTabs recompute the titles, and the adapter then receives the elements, the titles and the
 * module id of the stored group. onConfigurationChanged rebuilds only the titles.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Video;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class CourseTabsFragment extends BaseFragment {
    //Kod tableta gase dugme tab... kad odes u landscape ne vidis tab nego samo zaslon.
    private CoursePagerAdapter pagerAdapter;
    private CourseItem course;
    /**
     * Replaced on each configuration change; buildTabs reads its orientation to decide whether to
     * drop the first tab.
     */
    Configuration configuration;

    ViewPager viewPager;
    TabLayout tabLayout;

    String[] allTabs;
    //Vidljivi tabovi.
    String[] currentTabs;

    String elementsTab;
    String eduWallTab;

    boolean isTablet;
    /**
     * One list is reused for the fragment's whole life. buildTabs clears and refills it, and the
     * adapter copies it, so changing it does not alter the shown tabs until update or updateTabs
     * is called.
     */
    private ArrayList<String> tabs;

    //mora da ima aktivnost ne moze fragment ...
    //Zato sto je viewModel koji je vezan za aktivnost a ne fragment pa moram preko aktivnosti da dohvatim fragment.
    VideoCourseViewModel viewModel;

    public static CourseTabsFragment newInstance(CourseItem course) {
        Bundle args = new Bundle();
        args.putSerializable("extra_course", course);

        CourseTabsFragment fragment = new CourseTabsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void buildTabs() {
        // Starts again from the base titles on every call, so repeated calls do not add the edu
        // wall or elements tab twice.
        tabs.clear();
        tabs.addAll(Arrays.asList(currentTabs));

        if (course.enabled)
            tabs.add(eduWallTab);

        VideoCourseViewModel.MainVideoElement mainElement =
                viewModel.getMainElementLiveData().getValue();
        // The value is null until the observer has delivered an element, so the elements tab only
        // appears once a main element holding more than one element exists.
        if (mainElement != null) {
            if (mainElement.hasMultipleElements())
                tabs.add(elementsTab);
        }

        // On a tablet in landscape the first title is removed by index; for example, base titles
        // [Moduli, Opis, Repo] become [Opis, Repo].
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isTablet)
            tabs.remove(0);
    }

    @Override
    protected int getLayoutId() { return R.layout.fragment_video_course_pager; }

    //Kolko se fragmenta iscrtava u Tabovima.
    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        viewPager = parent.findViewById(R.id.view_pager);
        tabLayout = parent.findViewById(R.id.tab_layout);

        allTabs = getResources().getStringArray(R.array.video_course_all_tabs);
        currentTabs = getResources().getStringArray(R.array.video_course_current_tabs);

        elementsTab = getString(R.string.video_course_elements);
        eduWallTab = getString(R.string.video_course_edu_wall);

        // The cast requires the TabLayout's first child to be a LinearLayout. A 1x1 gray drawable
        // set as its middle divider draws a thin line between tabs, padded by 10 pixels.
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        tabStrip.setDividerPadding(10);
        tabStrip.setDividerDrawable(drawable);

        // The adapter starts with an empty element list and with tabs still empty, because
        // buildTabs has not run yet. The pager therefore has no pages until the observer fires.
        pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), course, new ArrayList<Video>(), allTabs, this.tabs);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Scoped to the activity, so this fragment and VideoCourseModulesFragment share one
        // VideoCourseViewModel. A unit chosen in the modules list arrives here as the main
        // element.
        viewModel = ViewModelProviders.of(getActivity()).get(VideoCourseViewModel.class);
        viewModel.getMainElementLiveData().observe(getViewLifecycleOwner(), element -> {
            if (element != null) {
                ArrayList<Video> modules = element.getElements();
                buildTabs();
                // The stored group position picks the section whose year is sent as the module id;
                // when nothing is stored, section 0 is used.
                int selectedGroupPosition = getActivity()
                        .getSharedPreferences(VideoCoursePreferences.preferenceName, Context.MODE_PRIVATE)
                        .getInt(VideoCoursePreferences.groupPosKey, 0);
                int moduleId = course.sections.get(selectedGroupPosition).year;
                pagerAdapter.update(modules, this.tabs, moduleId);
            } });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configuration = newConfig;
        // Views and strings are fetched again for the new configuration. The existing pager
        // adapter is kept, and only its tab list is updated.
        viewPager = getView().findViewById(R.id.view_pager);
        tabLayout = getView().findViewById(R.id.tab_layout);
        allTabs = getResources().getStringArray(R.array.video_course_all_tabs);
        currentTabs = getResources().getStringArray(R.array.video_course_current_tabs);
        elementsTab = getString(R.string.video_course_elements);
        eduWallTab = getString(R.string.video_course_edu_wall);

        currentTabs = getResources().getStringArray(R.array.video_course_current_tabs);

        buildTabs();
        pagerAdapter.updateTabs(tabs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);
        Configuration c = getResources().getConfiguration();
        configuration = c;
        // Requires the arguments written by newInstance.
        course = (CourseItem) getArguments().getSerializable("extra_course");
        tabs = new ArrayList<>();
    }
}
