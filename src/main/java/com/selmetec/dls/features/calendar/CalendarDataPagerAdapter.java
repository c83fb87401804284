/*
 * Supplies a pager with one CalendarDataFragment per month item. It keeps the list it was given
 * and refills that same list in place through replaceItems.
 */
package com.selmetec.dls.features.calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CalendarDataPagerAdapter extends FragmentStatePagerAdapter {

  private final ArrayList<CalendarDataByMonth> calendarDataItems;

  public CalendarDataPagerAdapter(FragmentManager fm, ArrayList<CalendarDataByMonth> calendarDataItems) {
    super(fm);
    this.calendarDataItems = calendarDataItems;
  }

  // Uses an empty list when bit 2 of the mask marks the items argument as omitted
  public CalendarDataPagerAdapter(FragmentManager fm, ArrayList calendarDataItems, int mask, DefaultConstructorMarker marker) {
    this(fm, (mask & 2) != 0 ? new ArrayList() : calendarDataItems);
  }

  @Override
  public int getCount() {
    return calendarDataItems.size();
  }

  @Override
  public Fragment getItem(int position) {
    CalendarDataFragment.Companion companion = CalendarDataFragment.Companion;
    CalendarDataByMonth item = calendarDataItems.get(position);
    // Each call builds a new fragment from the month item at that position; the pager asks for
    // fragments only for positions below getCount.
    return companion.newInstance(item);
  }

  public final void replaceItems(List<CalendarDataByMonth> data) {
    // The stored list object is cleared and refilled rather than swapped, so a list passed to the
    // constructor changes too. notifyDataSetChanged then makes the pager read getCount and getItem
    // again.
    calendarDataItems.clear();
    calendarDataItems.addAll(data);
    notifyDataSetChanged();
  }
}
