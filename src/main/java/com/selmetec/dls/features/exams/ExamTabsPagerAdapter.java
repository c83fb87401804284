/*
 * Supplies the pages of a ViewPager, one per tab title, and builds them from the loaded
 * ExamsAndPoints. Until setData is called, every page is an empty placeholder. setData stores the
 * result and notifies the pager, which then rebuilds each page through getItem using the new data.
 */
package com.selmetec.dls.features.exams;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmetec.dls.features.exams.model.response.ExamsAndPoints;

public class ExamTabsPagerAdapter extends FragmentStatePagerAdapter {
    private ExamsAndPoints result;

    private String[] tabTitles;

    public ExamTabsPagerAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);

        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    // Makes every page rebuild after setData
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Empty page until the data has been loaded
        if (result == null) {
            return new Fragment();
        }

        switch (position) {
            case 0:
                // Position 0 shows the points for each exam, and position 1 shows the exam parts
                // grouped by course.
                return ExamPointsFragment.newInstance(result.getExams().getContent().getItems());
            case 1:
                return TwoPartsPointsFragment.newInstance(result.getPoints().getItems());
            default:
                return null;
        }
    }

    public void setData(ExamsAndPoints result) {
        this.result = result;
        notifyDataSetChanged();
    }
}
