package com.selmetec.dls.features.learning_support.schedule;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for {@link Fragment}s that should be swipeable by the user.
 * Used to provide pages that contain lists of {@link ScheduleCourse}s.
 *
 * @see ScheduleFragment
 */
public final class ScheduleTabsAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed, not copied, so later changes to the caller's array change the titles and the
     * tab count.
     */
    private final String[] tabTitles;

    /**
     * Creates new instance of {@link ScheduleTabsAdapter}
     *
     * @param fm {@link FragmentManager} used to create Fragments
     * @param tabs Tab titles
     */
    public ScheduleTabsAdapter(FragmentManager fm, String[] tabs) {
        super(fm);

        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(tabs, "tabs");
        this.tabTitles = tabs;
    }

    @Override
    public int getCount() {
        // One tab per title. An empty array gives no pages.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * Fragments provided by this adapter are created with
     * {@link ScheduleFragment.ScheduleFragmentFactory#newInstance(int)}, using the
     * one-based page number.
     *
     * @see ScheduleFragment.ScheduleFragmentFactory#newInstance(int)
     */
    @Override
    public Fragment getItem(int position) {
        // Positions are zero-based and pages one-based, so position 0 requests page 1 and position
        // 2 requests page 3.
        return ScheduleFragment.Companion.newInstance(position+1);
    }
}
