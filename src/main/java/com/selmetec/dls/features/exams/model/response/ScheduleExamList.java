package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.ExamSlot;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps exam timetable slots. getItems returns a new empty list when the field is missing, though
 * the public field itself may still be null.
 */
public class ScheduleExamList {
    @SerializedName("ScheduleExamInfo")
    public List<ExamSlot> scheduleExamInfo;

    public List<ExamSlot> getItems() {
        return scheduleExamInfo == null ? new ArrayList<>() : scheduleExamInfo;
    }
}
