/*
 * Holds one course row of the success report as Gson fills it from JSON, each annotated field
 * bound to the JSON key named in its SerializedName. The course adapter reads it only through the
 * getters. It turns the two integer percentages into text ending in a percent sign and into
 * progress-bar values. The bonus flag decides whether an icon shows. Equality and hashing cover
 * all five fields, so two rows match only when every value matches.
 */
package com.selmetec.dls.features.user_services.success;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessCourse {
    @com.google.gson.annotations.SerializedName("idistorija")
    private int courseHistoryId;
    @com.google.gson.annotations.SerializedName("nazivKursa")
    private String courseName;
    @com.google.gson.annotations.SerializedName("osvojenoKredita")
    private int credits;
    @com.google.gson.annotations.SerializedName("procenatPredjenogGradiva")
    private int curriculum;
    /**
     * Has no SerializedName, so Gson matches it by the field name itself; when that key is missing
     * from the JSON it stays false.
     */
    private boolean bonus;
    public final boolean isBonus() {
        return bonus;
    }

    public final int getCourseHistoryId() {
        return courseHistoryId;
    }

    public final String getCourseName() {
        return courseName;
    }

    public final int getCredits() {
        return credits;
    }

    /**
     * Plain concatenation with no formatting: credits 40 gives "40%", and a negative value passes
     * through as, say, "-5%".
     */
    public final String getCreditsPercent() {
        return this.credits + "%";
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SuccessCourse) {
                final SuccessCourse successCourse = (SuccessCourse) obj;
                if (this.courseHistoryId == successCourse.courseHistoryId && Intrinsics.areEqual(this.courseName, successCourse.courseName) && this.credits == successCourse.credits && this.curriculum == successCourse.curriculum && this.bonus == successCourse.bonus) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int getCurriculum() {
        return this.curriculum;
    }

    public final String getCurriculumPercent() {
        return this.curriculum + "%";
    }

    @Override
    public int hashCode() {
        int courseHistoryId = this.courseHistoryId;
        String courseName = this.courseName;
        // Folds the same five fields that equals compares, multiplying by 31 at each step, with a
        // null name counted as 0 and bonus as 1 or 0, so equal rows always hash alike.
        int hashCode = (((((((courseHistoryId * 31) + ((courseName == null) ? 0 : courseName.hashCode())) * 31) + this.credits) * 31) + this.curriculum) * 31) + (this.bonus ? 1 : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return "SuccessCourse(courseHistoryId=" + this.courseHistoryId + ", courseName=" + this.courseName + ", credits=" + this.credits + ", curriculum=" + this.curriculum + ", bonus=" + this.bonus + ")";
    }
}
