/*
 * Wraps the exam periods of the examinations response and hands out only the first one.
 */
package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.ExamPeriod;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExamPeriodList {
    @SerializedName("ExamPeriodInfo")
    private List<ExamPeriod> examPeriodInfo;

    private List<ExamPeriod> getExamPeriods() {
        return examPeriodInfo == null ? new ArrayList<>() : examPeriodInfo;
    }

    public ExamPeriod getValue() {
        // Returns null when the list is missing or empty. Otherwise the field is known to be set,
        // so the first period comes back.
        return getExamPeriods().isEmpty() ? null : examPeriodInfo.get(0);
    }
}
