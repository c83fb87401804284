/*
 * Gson-mapped course entry whose four fields are filled from the JSON keys. Only the name and the
 * "ID" value are exposed, and equality and hashing cover all four fields.
 */
package com.selmetec.dls.features.user_services.competencies;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CompetentCourse {
    @SerializedName("IDKurs")
    private int courseId;
    @SerializedName("KursNaziv")
    private String courseName;
    @SerializedName("KursJeZavrsen")
    private int courseIsFinished;
    @SerializedName("ID")
    private int id;

    public final String getCourseName() {
        return this.courseName;
    }

    /**
     * Returns the "ID" field, not courseId; this is the value the course list passes on when a row
     * is tapped.
     */
    public final int getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof CompetentCourse))
            return false;
        CompetentCourse competentCourse = (CompetentCourse) other;
        // Intrinsics.areEqual compares the names with null allowed on either side.
        return (this.id == competentCourse.id &&
                this.courseId == competentCourse.courseId &&
                Intrinsics.areEqual(this.courseName, competentCourse.courseName) &&
                this.courseIsFinished == competentCourse.courseIsFinished);
    }

    @Override
    public int hashCode() {
        int id = this.id;
        int courseId = this.courseId;
        String courseName = this.courseName;
        int courseIsFinished = this.courseIsFinished;
        // A null name adds 0. For example id 1, courseId 2, null name and courseIsFinished 0 give
        // ((1*31+2)*31+0)*31+0 = 31713.
        int result = ((id * 31 + courseId) * 31 + (courseName != null ? courseName.hashCode() : 0)) * 31 + courseIsFinished;
        return result;
    }

    @Override
    public String toString() {
        return "CompetentCourse(id=" + this.id + ", courseId=" + this.courseId + ", courseName=" + this.courseName + ", courseIsFinished=" + this.courseIsFinished + ")";
    }
}
