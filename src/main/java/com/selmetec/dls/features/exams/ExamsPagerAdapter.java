/*
 * Supplies one pager page for each title. Until setData is called, every page is a blank Fragment.
 * setData stores the records and notifies the pager. getItemPosition then makes the pager drop its
 * old pages, so getItem builds position 0 as the passed list and position 1 as the recognized
 * list.
 */
package com.selmetec.dls.features.exams;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selmetec.dls.features.exams.model.response.ExamRecords;

public class ExamsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    /**
     * The page count and the titles come only from this array, so it needs an entry for every page
     * index.
     */
    private String[] titles;
    private ExamRecords details;

    public ExamsPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    // Forces all pages to be recreated when the data changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Placeholder page until the data has been loaded
        if (details == null) {
            return new Fragment();
        }

        switch (position) {
            case 1:
                return AcceptedExamsFragment.newInstance(details.getRecognizedExams().getItems());
            case 0:
                return PassedExamsFragment2.newInstance(details.getExamList().getItems());
        }
        return null;
    }

    public void setData(ExamRecords details) {
        this.details = details;
        notifyDataSetChanged();
    }
}
