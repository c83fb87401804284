/*
 * Carries a course activated for today, posted as a sticky event.
 */
package com.selmetec.dls.ui.courselist.model;

import com.selmetec.dls.model.CourseItem;

public class CourseActivatedEvent {

    public CourseItem course;

    public CourseActivatedEvent(CourseItem course) {
        this.course = course;
    }
}
