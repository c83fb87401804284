package com.selmetec.dls.tasks;

/**
 * The request holder types of ChatRequests, under the name the course, forum, wall and mailbox
 * screens use. Like ChatRequests, an instance is needed to create them.
 */
public class CourseModels extends ChatRequests {
    private static CourseModels instance;

    public static synchronized CourseModels getInstance() {
        if (instance == null) {
            instance = new CourseModels();
        }
        return instance;
    }
}
