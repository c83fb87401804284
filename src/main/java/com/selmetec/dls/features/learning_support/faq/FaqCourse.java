/*
 * Gson model of one course in the FAQ course list, filled from the JSON keys "IDKurs" and
 * "KursNaziv". Both fields have no setters, so only deserialization sets them. equals and hashCode
 * both use the id and the name, with a null name allowed.
 */
package com.selmetec.dls.features.learning_support.faq;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FaqCourse {

    @SerializedName("IDKurs")
    private int courseId;

    @SerializedName("KursNaziv")
    private String courseName;

    public final int getCourseId() {
        return courseId;
    }

    public final String getCourseName() {
        return courseName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FaqCourse)) return false;

        FaqCourse faqCourse = (FaqCourse) other;

        return courseId == faqCourse.courseId &&
                Intrinsics.areEqual(courseName, faqCourse.courseName);
    }

    @Override
    public int hashCode() {
        int result = courseId;
        // For example, id 5 with a null name gives 31 * 5 + 0 = 155.
        result = 31 * result + (courseName != null ? courseName.hashCode() : 0);
        return result;
    }


    @Override
    public String toString() {
        return "FaqCourse(id=" + courseId +
                ", name=" + courseName + ")";
    }
}
