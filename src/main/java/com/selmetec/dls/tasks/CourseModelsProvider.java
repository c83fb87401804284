package com.selmetec.dls.tasks;

/**
 * Gives the forum screens the shared CourseModels instance.
 */
public class CourseModelsProvider {
    public static CourseModels getCourseModels() {
        return CourseModels.getInstance();
    }
}
