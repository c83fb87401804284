/*
 * Feeds an array of SortCourse items to a spinner, using the platform's simple spinner layouts for
 * the closed view and the open list; each row shows the item's toString, which is its course name.
 */
package com.selmetec.dls.features.calendartasks.list;

import android.content.Context;
import android.widget.ArrayAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class SortCourseAdapter extends ArrayAdapter<SortCourse> {
    public SortCourseAdapter(Context context, SortCourse[] sortCourses) {
        super(context, android.R.layout.simple_spinner_item, sortCourses);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(sortCourses, "sortCourses");
        // Without this call the open list would reuse simple_spinner_item for its rows.
        this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
