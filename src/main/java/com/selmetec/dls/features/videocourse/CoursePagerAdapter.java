/*
 * Supplies the pages of the course screen's ViewPager, one fragment for each title in visibleTabs.
 * getItem compares a visible title against fixed slots of the full title array to choose which
 * fragment to build, so the set and order of pages follow the list of titles alone. update and
 * updateTabs replace that list and then call notifyDataSetChanged; update also replaces the
 * element list and the module id. Because getItemPosition returns POSITION_NONE, every existing
 * page is rebuilt after such a change.
 */
package com.selmetec.dls.features.videocourse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Video;

import java.util.ArrayList;
import java.util.List;

//Zaslon sa tabovima Moduli, opis, repozitorijum.
class CoursePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Full titles in a fixed order; getItem maps slots 0 to 5 of this array to the six page
     * fragments.
     */
    private final String[] tabTitles;
    private CourseItem course;
    private List<String> visibleTabs;
    private List<Video> modules;
    private int selectedModuleId;

    CoursePagerAdapter(FragmentManager fm, CourseItem course, List<Video> modules,
                                                   String[] allTabTitles, List<String> currentTabTitles) {
        super(fm);
        this.course = course;
        this.tabTitles = allTabTitles;
        // Copied into a new list because CourseTabsFragment passes the same tabs list to update
        // later. Without this copy, visibleTabs.clear() would empty that list before addAll read
        // it.
        this.visibleTabs = new ArrayList<>(currentTabTitles);
        // Kept by reference and refilled in place by update, which clears it first.
        this.modules = modules;
        // Defaults to the year of the first section, so the course needs at least one section when
        // the adapter is built.
        this.selectedModuleId = course.sections.get(0).year;
    }

    @Override
    public int getCount() { return visibleTabs.size(); }

    @Override
    public int getItemPosition(Object object) {return POSITION_NONE;}

    @Override
    public CharSequence getPageTitle(int position) { return visibleTabs.get(position); }

    //Dohvata pozicije za fragmente...
    @Override
    public Fragment getItem(int position) {
        String title = visibleTabs.get(position);

        // Matching is by title text, so a visible title that equals none of the six slots falls
        // through to the null return.
        if (title.equals(tabTitles[0]))
            return VideoCourseModulesFragment.newInstance(course.sections);
        else if (title.equals(tabTitles[1]))
            return VideoCourseDescriptionFragment.newInstance(course.title, course.description);
        else if (title.equals(tabTitles[2]))
            return CourseRepositoryFragment.newInstance(course.count, selectedModuleId);
        else if (title.equals(tabTitles[3]))
            return LiveClassArchiveFragment.newInstance(course);
        else if (title.equals(tabTitles[4]))
            return CourseEduWallFragment.newInstance(course);
        else if (title.equals(tabTitles[5]))
            return VideoCourseElementsFragment.newInstance(modules);

        return null;
    }

    //uvek kad se ucita video odn poziva metoda kao i gore kada menjas orijentaciju
    public void update(List<Video> modules, List<String> tabs, int selectedModuleId) {
        visibleTabs.clear();
        visibleTabs.addAll(tabs);
        this.modules.clear();
        this.modules.addAll(modules);
        this.selectedModuleId = selectedModuleId;
        notifyDataSetChanged();
    }

    //kad se samo rotira video se poziva metoda samo
    public void updateTabs(List<String> tabs) {
        // Only the titles change here; the element list and selectedModuleId keep their last
        // values.
        visibleTabs.clear();
        visibleTabs.addAll(tabs);

        notifyDataSetChanged();
    }
}
