/*
 * Pairs the registered exams with the per-course points data. Each getter returns a new empty
 * wrapper instead of null, so chained calls never meet null at this level.
 */
package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

public class ExamsAndPoints {
    @SerializedName("Ispiti")
    private RegisteredExamsResponse exams;
    @SerializedName("Poeni")
    private ExamBasicInfoList points;

    public RegisteredExamsResponse getExams() {
        return exams == null ? new RegisteredExamsResponse() : exams;
    }

    public ExamBasicInfoList getPoints() {
        return points == null ? new ExamBasicInfoList() : points;
    }
}
