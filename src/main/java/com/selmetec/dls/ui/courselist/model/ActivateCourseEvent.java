/*
 * Carries the course whose activation the user asked for; onActivateClick receives it.
 */
package com.selmetec.dls.ui.courselist.model;

import com.selmetec.dls.model.CourseItem;

public class ActivateCourseEvent {

    public CourseItem course;

    public ActivateCourseEvent(CourseItem course) {
        this.course = course;
    }
}
