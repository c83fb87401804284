package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.OtherSchoolExam;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the exams listed under one decision. A missing list comes back as a new empty list, which
 * SchoolExamsHolder can add from without a null check.
 */
public class OtherSchoolExamList {
    @SerializedName("OtherSchoolExam")
    private List<OtherSchoolExam> otherSchoolExam;

    public List<OtherSchoolExam> getOtherSchoolExams() {
        return otherSchoolExam == null ? new ArrayList<>() : otherSchoolExam;
    }
}
