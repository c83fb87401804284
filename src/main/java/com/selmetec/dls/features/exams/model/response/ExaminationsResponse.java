package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level wrapper holding the exam period list under Examinations.
 */
public class ExaminationsResponse {
    @SerializedName("Examinations")
    public ExamPeriodList examinations;
}
