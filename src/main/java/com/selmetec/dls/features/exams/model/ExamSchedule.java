/*
 * Describes one scheduled exam in a period, with its room, due date, ids and name, and exposes
 * only the first of its exam terms.
 */
package com.selmetec.dls.features.exams.model;

import com.selmetec.dls.features.exams.model.response.ExamTermList;
import com.google.gson.annotations.SerializedName;

public class ExamSchedule {
    @SerializedName("Classroom")
    public String classroom;
    @SerializedName("DueDate")
    public String dueDate;
    @SerializedName("Id")
    public int id;
    @SerializedName("IdExamPeriod")
    public int examPeriodId;
    @SerializedName("Name")
    public String name;
    @SerializedName("ExamTerms")
    private ExamTermList examTerms;

    public ExamTerm getTerm() {
        // Needs ExamTerms present with at least one term, since no fallback applies here.
        return examTerms.getFirstTerm();
    }
}
