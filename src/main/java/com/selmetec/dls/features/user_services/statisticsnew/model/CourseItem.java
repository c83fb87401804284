/*
 * Maps one course row from JSON, made of a history id, a name, progress and a credit count, and
 * gives it value equality over all four fields. No constructor is declared, so Gson uses the
 * implicit one and missing keys stay null or 0.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CourseItem {

    @SerializedName("IstorijaKursID")
    private String historyCourseId;

    @SerializedName("NazivKursa")
    private String courseName;

    @SerializedName("ProcenatPredjenogGradiva")
    private int curriculumProgress;

    @SerializedName("OsvojenoKredita")
    private int credits;

    public final int getCredits() {
        return this.credits;
    }

    public final int getCurriculumProgress() {
        return this.curriculumProgress;
    }

    public final String getHistoryCourseId() {
        return this.historyCourseId;
    }

    public final String getCourseName() {
        return this.courseName;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CourseItem) {
                CourseItem statisticsCourseItem = (CourseItem) other;
                if (Intrinsics.areEqual(this.historyCourseId, statisticsCourseItem.historyCourseId) && Intrinsics.areEqual(this.courseName, statisticsCourseItem.courseName) && this.curriculumProgress == statisticsCourseItem.curriculumProgress && this.credits == statisticsCourseItem.credits) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.historyCourseId;
        int hashCode = 31 * (str != null ? str.hashCode() : 0);
        String str2 = this.courseName;
        // Example: null id and name, progress 40 and credits 3 give (0 * 31 + 40) * 31 + 3 = 1243.
        return ((((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + this.curriculumProgress) * 31) + this.credits;
    }

    public String toString() {
        // The output is labelled StatisticsCourseItem and uses the short keys id, name and
        // curriculum.
        return "StatisticsCourseItem(id=" + this.historyCourseId + ", name=" + this.courseName + ", curriculum=" + this.curriculumProgress + ", credits=" + this.credits + ")";
    }
}
