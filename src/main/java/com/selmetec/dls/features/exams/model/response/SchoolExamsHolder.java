package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.OtherSchoolExam;
import com.selmetec.dls.features.exams.model.SchoolExamDecision;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the decisions for other-school exams and can flatten their exams into one list.
 */
public class SchoolExamsHolder {
    @SerializedName("OtherSchoolExams")
    private List<SchoolExamDecision> otherSchoolExams;

    public List<OtherSchoolExam> getItems() {
        // Collects exams decision by decision in list order, so two decisions with 2 and 3 exams
        // give 5 entries. Each decision needs its SchoolExams value set.
        List<OtherSchoolExam> exams = new ArrayList<>();

        for (SchoolExamDecision decision : getSchoolExams()) {
            exams.addAll(decision.schoolExams.getOtherSchoolExams());
        }

        return exams;
    }

    public List<SchoolExamDecision> getSchoolExams() {
        return otherSchoolExams == null ? new ArrayList<>() : otherSchoolExams;
    }
}
