package com.selmetec.dls.features.learning_support.schedule;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.q;

import k.u.d.i_2;

/**
 * Adapter for {@link Fragment}s that should be swipeable by the user.
 * Used to provide pages that contain lists of {@link ScheduleCourse}s.
 *
 * @see ScheduleFragment
 */
public final class ScheduleTabsAdapter extends q {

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

        i_2.c(fm, "fm");
        i_2.c(tabs, "tabs");
        this.tabTitles = tabs;
    }

    @Override
    public int d() {
        // One tab per title. An empty array gives no pages.
        return tabTitles.length;
    }

    @Override
    public CharSequence f(int position) {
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
    public Fragment t(int position) {
        // Positions are zero-based and pages one-based, so position 0 requests page 1 and position
        // 2 requests page 3.
        return ScheduleFragment.Companion.newInstance(position+1);
    }
}
