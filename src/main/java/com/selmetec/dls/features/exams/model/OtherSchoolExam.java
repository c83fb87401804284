package com.selmetec.dls.features.exams.model;

import com.google.gson.annotations.SerializedName;

/**
 * An exam passed at another school and recognised by a decision: its name and the mark given.
 */
public class OtherSchoolExam {
    @SerializedName("ExamName")
    public String name;
    @SerializedName("ExamMark")
    public String mark;
}
