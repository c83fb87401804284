package com.selmetec.dls.features.calendartasks;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders calendar task items by due date, earliest first
public final class DueDateComparator<T> implements Comparator<T> {

  @Override
  public final int compare(T o1, T o2) {
    // Both values are cast, so any T other than CalendarTaskItem throws ClassCastException. Equal
    // due dates give 0.
    return ComparisonsKt.compareValues(((CalendarTaskItem) o1).dueDate, ((CalendarTaskItem) o2).dueDate);
  }
}
