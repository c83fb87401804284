package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level wrapper holding the exam timetable slots under ScheduleExam.
 */
public class ScheduleExamResponse {
    @SerializedName("ScheduleExam")
    public ScheduleExamList scheduleExam;
}
