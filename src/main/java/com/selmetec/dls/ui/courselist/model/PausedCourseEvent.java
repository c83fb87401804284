/*
 * Carries a paused course; ActiveCoursesFragment2 receives it as a sticky event and lists it
 * first.
 */
package com.selmetec.dls.ui.courselist.model;

import com.selmetec.dls.model.CourseItem;

public class PausedCourseEvent {

    public CourseItem course;

    public PausedCourseEvent(CourseItem course) {
        this.course = course;
    }
}
