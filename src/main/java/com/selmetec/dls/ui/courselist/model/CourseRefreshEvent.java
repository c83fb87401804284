/*
 * Holds one course reference, for passing as an event object.
 */
package com.selmetec.dls.ui.courselist.model;

import com.selmetec.dls.model.CourseItem;

public class CourseRefreshEvent {

    public CourseItem course;

    public CourseRefreshEvent(CourseItem course) {
        this.course = course;
    }
}
