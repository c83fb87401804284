/*
 * Groups exam results with recognized other-school exams. Each getter replaces a missing part with
 * a new empty wrapper.
 */
package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

public class ExamRecords {
    @SerializedName("Ispiti")
    public ExamInfoList exams;
    @SerializedName("PriznatiIspiti")
    public SchoolExamsHolder recognizedExams;

    public SchoolExamsHolder getRecognizedExams() {
        return recognizedExams == null ? new SchoolExamsHolder() : recognizedExams;
    }

    public ExamInfoList getExamList() {
        return exams == null ? new ExamInfoList() : exams;
    }
}
