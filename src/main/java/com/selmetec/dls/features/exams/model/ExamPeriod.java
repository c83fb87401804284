/*
 * Holds one exam period from the examinations response: its id and name, start and end dates kept
 * as raw strings, and the scheduled exams listed under it.
 */
package com.selmetec.dls.features.exams.model;

import com.selmetec.dls.features.exams.model.response.ScheduledExamList;
import com.google.gson.annotations.SerializedName;

public class ExamPeriod {
    @SerializedName("DateEnd")
    public String dateEnd;
    @SerializedName("dateStart")
    public String dateStart;
    @SerializedName("IdExamPeriod")
    public int examPeriodId;
    @SerializedName("Name")
    public String name;
    @SerializedName("ScheduledExams")
    public ScheduledExamList scheduledExams;
}
