/*
 * Supplies the task tabs to the pager: positions 0, 1 and 2 give new details, answer and file
 * fragments, and the titles array sets both the page count and the tab labels. A titles array
 * longer than three gives empty Fragment pages for the extra positions.
 */
package com.selmetec.dls.features.tasks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TaskPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private String[] titles;

    /**
     * The title order must match the positions in getItem.
     */
    TaskPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new TaskDetailsFragment();
                break;
            case 1:
                fragment = new TaskAnswerFragment();
                break;
            case 2:
                fragment = new TaskFileFragment();
                break;
            default:
                fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
