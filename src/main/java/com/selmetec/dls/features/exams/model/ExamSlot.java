/*
 * A timetable slot for one course's exam, holding date, hall, image and times as raw strings.
 */
package com.selmetec.dls.features.exams.model;

import com.google.gson.annotations.SerializedName;

public class ExamSlot {
    @SerializedName("Course")
    public String course;
    @SerializedName("CourseId")
    public int courseId;
    @SerializedName("Date")
    public String date;
    @SerializedName("EndTime")
    public String endTime;
    @SerializedName("Hall")
    public String hall;
    @SerializedName("HallId")
    public String hallId;
    @SerializedName("Image")
    public String image;
    @SerializedName("StartTime")
    public String startTime;
    @SerializedName("TimeExam")
    private String timeExam;

    public String formatTimeRange() {
        // Uses the strings as given, so 09:00 and 11:00 give 09:00 - 11:00, and a null time prints
        // as null.
        return String.format("%s - %s", startTime, endTime);
    }
}
