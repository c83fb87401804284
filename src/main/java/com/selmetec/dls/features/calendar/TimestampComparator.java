/*
 * Orders CalendarData items by ascending timestamp; any other element type fails the cast.
 */
package com.selmetec.dls.features.calendar;

import java.util.Comparator;

public final class TimestampComparator<T> implements Comparator<T> {

    public final int compare(T t1, T t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((CalendarData)t1).getTimestamp(), ((CalendarData)t2).getTimestamp());
    }
}
