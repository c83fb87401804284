/*
 * Supplies the two tabs of the thesis screen: position 0 is the current-exams page and position 1
 * the exams-history page, each with a fixed title. Positions outside 0..1 get an empty title and a
 * blank Fragment, although getCount keeps the pager to two pages.
 */
package com.selmetec.dls.features.thesis;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class ThesisPagerAdapter extends FragmentPagerAdapter {

    public ThesisPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Otvorene prijave";
            case 1:
                return "Istorija prijava";
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so it
        // is not called on every page switch.
        switch (position) {
            case 0:
                return CurrentExamsFragment.FACTORY.create();
            case 1:
                return ExamsHistoryFragment.FACTORY.create();
            default:
                return new Fragment();
        }
    }
}
