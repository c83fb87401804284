/*
 * Holds one course reference, for passing as an event object.
 */
package com.selmetec.dls.ui.courselist.model;

import com.selmetec.dls.model.CourseItem;

public class CourseExtendedEvent {

    public CourseItem course;

    public CourseExtendedEvent(CourseItem course) {
        this.course = course;
    }
}
