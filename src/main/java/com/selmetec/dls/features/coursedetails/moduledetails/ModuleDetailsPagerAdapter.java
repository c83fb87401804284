/*
 * Supplies the module screen's pages, with the page count and tab titles taken from the titles
 * array: page 0 is the units list and page 1 the module repository.
 */
package com.selmetec.dls.features.coursedetails.moduledetails;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selmetec.dls.model.CourseItem;

class ModuleDetailsPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final CourseItem course;
    private final int moduleIndex;
    private final int moduleId;

    ModuleDetailsPagerAdapter(final FragmentManager l, final String[] titles, final CourseItem course,
                              final int moduleIndex, final int moduleId) {
        super(l);
        this.titles = titles;
        this.course = course;
        this.moduleIndex = moduleIndex;
        this.moduleId = moduleId;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return UnitsFragment.newInstance(course, moduleIndex);
            case 1:
                // course.count serves as the course history id and the module's year as the module
                // id for the repository request.
                return ModuleRepositoryFragment.newInstance(course.count, moduleId);
            default:
                // Any other position gets an empty Fragment.
                return new Fragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
