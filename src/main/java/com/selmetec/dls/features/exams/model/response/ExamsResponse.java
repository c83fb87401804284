package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the exam result list under Exams. getExams returns a new empty list wrapper when the list
 * is absent.
 */
public class ExamsResponse {
    @SerializedName("Exams")
    public ExamInfoList exams;

    public ExamInfoList getExams() {
        return exams == null ? new ExamInfoList() : exams;
    }
}
