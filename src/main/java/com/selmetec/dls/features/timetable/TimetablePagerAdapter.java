/*
 * Supplies three month pages (previous, current and next), each computed from a calendar captured
 * when the adapter is made.
 */
package com.selmetec.dls.features.timetable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;

class TimetablePagerAdapter extends FragmentStatePagerAdapter {
    // Month offsets of the pages: previous, current and next month
    private static final int[] offsets = new int[3];
    private Calendar now;

    TimetablePagerAdapter(FragmentManager fm) {
        this(fm, new GregorianCalendar());
    }

    private TimetablePagerAdapter(FragmentManager fm, Calendar calendar) {
        super(fm);
        now = calendar;
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = i - 1;
        }
    }

    @Override
    public int getCount() {
        return offsets.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh copy, so the month shift below never changes now.
        Calendar calendar = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        if (position == 1) return TimetableMonthFragment.newInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        // add rolls the year as needed: from month 0, offset -1 gives month 11 of the previous
        // year. These pages start on day 1 with no highlight.
        calendar.add(Calendar.MONTH, offsets[position]);
        return TimetableMonthFragment.newInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, false);
    }
}
