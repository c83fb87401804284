/*
 * Gson model of the timetable reply, holding course and category lists, the appointment schedule
 * and two image strings.
 */
package com.selmetec.dls.features.api;

import com.selmetec.dls.features.materials.Course;
import com.selmetec.dls.features.materials.MaterialCategory;
import com.selmetec.dls.features.timetable.schedule.AppointmentSchedule;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimetableResponse {
    @SuppressWarnings("WeakerAccess")
    @SerializedName("courses")
    public List<Course> courses;
    @SerializedName("categories")
    public List<MaterialCategory> categories;
    /**
     * This key starts with a capital letter unlike the others; Gson matches names exactly, so it
     * must stay as written.
     */
    @SerializedName("Appointments")
    public AppointmentSchedule schedule;
    @SerializedName("locationImage")
    public String locationImage;
    @SerializedName("lecturerImage")
    public String lecturerImage;
}
