/*
 * Orders calendar tasks by ascending due date, casting both arguments to CalendarTaskItem whatever
 * T is.
 */
package com.selmetec.dls.features.calendartasks.list

import com.selmetec.dls.features.calendartasks.CalendarTaskItem
import java.util.Comparator

class TaskComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues(
            (o as CalendarTaskItem).dueDate,
            (o1 as CalendarTaskItem).dueDate
        )
    }
}
