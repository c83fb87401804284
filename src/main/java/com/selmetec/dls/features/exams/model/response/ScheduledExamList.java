package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.ExamSchedule;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the scheduled exams of one exam period. getValue gives a new empty list when none were
 * sent, and that list is not stored back.
 */
public class ScheduledExamList {
    @SerializedName("ScheduledExamInfo")
    private List<ExamSchedule> scheduledExamInfo;

    public List<ExamSchedule> getValue() {
        return scheduledExamInfo == null ? new ArrayList<>() : scheduledExamInfo;
    }
}
