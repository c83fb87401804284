package com.selmetec.dls.features.calendartasks.list;

import android.content.Context;
import android.widget.ArrayAdapter;

import k.u.d.i_2;

public final class SortCourseAdapter extends ArrayAdapter<SortCourse> {
    public SortCourseAdapter(Context context, SortCourse[] sortCourses) {
        // The closed spinner uses simple_spinner_item, and the open dropdown uses
        // simple_spinner_dropdown_item, set below.
        super(context, android.R.layout.simple_spinner_item, sortCourses);
        i_2.c(context, "context");
        i_2.c(sortCourses, "sortCourses");
        this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
