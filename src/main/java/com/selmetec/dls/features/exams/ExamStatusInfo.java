/*
 * An immutable pair of a points total and whether the exam was passed.
 */
package com.selmetec.dls.features.exams;

public class ExamStatusInfo {
    public final int points;

    public final boolean passed;

    public ExamStatusInfo(int points, boolean passed) {
        this.points = points;
        this.passed = passed;
    }
}
