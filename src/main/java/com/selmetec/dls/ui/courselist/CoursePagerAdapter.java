/*
 * Builds the course tabs from titleList. The page count and the page titles come from that list.
 * Each position's title is matched against the four known titles in tabTitles to choose which
 * fragment and which course list that page shows. Titles can therefore appear in any order or be
 * left out of titleList.
 */
package com.selmetec.dls.ui.courselist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selmetec.dls.model.CourseItem;

import java.util.List;

class CoursePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private String[] tabTitles;
    private List<String> titleList;

    private final List<CourseItem> firstTabCourses;
    private final List<CourseItem> secondTabCourses;
    private final List<CourseItem> thirdTabCourses;
    private final List<CourseItem> fourthTabCourses;

    CoursePagerAdapter(FragmentManager fm, String[] tabTitles, List<String> titleList,
                       List<CourseItem> firstTabCourses,
                       List<CourseItem> secondTabCourses,
                       List<CourseItem> thirdTabCourses,
                       List<CourseItem> fourthTabCourses) {

        super(fm);

        this.tabTitles = tabTitles;
        this.titleList = titleList;

        this.firstTabCourses = firstTabCourses;
        this.secondTabCourses = secondTabCourses;
        this.thirdTabCourses = thirdTabCourses;
        this.fourthTabCourses = fourthTabCourses;
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);

    }

    @Override
    public Fragment getItem(int position) {

        // Matching is by title text. Each comparison indexes tabTitles, so it needs four entries
        // unless an earlier one matches. A title that matches none of them gets an empty Fragment.
        if (titleList.get(position).equals(tabTitles[0])) {
            return CoursesFragment.newInstance(firstTabCourses, 1);
        } else if (titleList.get(position).equals(tabTitles[1])) {
            return CourseListFragment.newInstance(secondTabCourses);
        } else if (titleList.get(position).equals(tabTitles[2])) {
            return ActiveCoursesFragment2.newInstance(thirdTabCourses, 2);
        } else if (titleList.get(position).equals(tabTitles[3])) {
            // Option 3 makes each row's option button post the CourseRefreshEvent this fragment
            // handles.
            return ActiveCoursesFragment.newInstance(fourthTabCourses, 3);
        }

        return new Fragment();
    }
}
