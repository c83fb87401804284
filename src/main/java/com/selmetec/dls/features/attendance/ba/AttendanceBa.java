/*
 * Gson data holders for lecture attendance. AttendanceBa wraps a single AttendanceStudent read
 * from the JSON key Student. AttendanceStudent maps an id, a uid, a name, an index number and
 * eight percentage values from the keys named in its annotations. Both classes compare, hash and
 * print every field, so two instances parsed from identical JSON are equal. AttendanceStudent
 * exposes getters only for totalPercent and totalPercentAll.
 */
package com.selmetec.dls.features.attendance.ba;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceBa {
    @SerializedName("Student")
    private AttendanceBa.AttendanceStudent student;

    public final AttendanceBa.AttendanceStudent getStudent() {
        return this.student;
    }

    @Override
    public String toString() {
        return "AttendanceBa(student=" + this.student + ")";
    }

    @Override
    public int hashCode() {
        AttendanceBa.AttendanceStudent current = this.student;
        // A null student hashes to 0. This is consistent with equals, which treats two null
        // students as equal.
        return current != null ? current.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once. Otherwise the result is true only for another
        // AttendanceBa whose student is equal, or when both students are null.
        if (this != o) {
            if (o instanceof AttendanceBa) {
                AttendanceBa other = (AttendanceBa)o;
                if (Intrinsics.areEqual(this.student, other.student)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * When a JSON key is absent, its numeric field keeps 0 and its string field keeps null.
     */
    public static final class AttendanceStudent {
        @SerializedName("IdStudent")
        private int id;
        @SerializedName("UidStudent")
        private String uid;
        @SerializedName("FirstNameAndLastName")
        private String name;
        @SerializedName("IndexNumber")
        private String indexNumber;
        @SerializedName("TotalPhysicalPercent")
        private float totalPhysicalPercent;
        @SerializedName("TotalPercent")
        private float totalPercent;
        @SerializedName("TotalPhysicalPercentAll")
        private float totalPhysicalPercentAll;
        @SerializedName("TotalPercentAll")
        private float totalPercentAll;
        @SerializedName("DlsRequiredPercentCredit")
        private float dlsRequiredPercentCredit;
        @SerializedName("DlsRequiredPercentLesson")
        private float dlsRequiredPercentLesson;
        @SerializedName("DlsOptionalPercentCredit")
        private float dlsOptionalPercentCredit;
        @SerializedName("DlsOptionalPercentLesson")
        private float dlsOptionalPercentLesson;

        public final float getTotalPercent() {
            return this.totalPercent;
        }

        public final float getTotalPercentAll() {
            return this.totalPercentAll;
        }

        @Override
        public String toString() {
            // The labels for the four dls fields leave out the dls prefix, so they differ from the
            // field names.
            return "AttendanceStudent(id=" + this.id + ", uid=" + this.uid + ", name=" + this.name + ", indexNumber=" + this.indexNumber + ", totalPhysicalPercent=" + this.totalPhysicalPercent + ", totalPercent=" + this.totalPercent + ", totalPhysicalPercentAll=" + this.totalPhysicalPercentAll + ", totalPercentAll=" + this.totalPercentAll + ", requiredPercentCredit=" + this.dlsRequiredPercentCredit + ", requiredPercentLesson=" + this.dlsRequiredPercentLesson + ", optionalPercentCredit=" + this.dlsOptionalPercentCredit + ", optionalPercentLesson=" + this.dlsOptionalPercentLesson + ")";
        }

        @Override
        public int hashCode() {
            // Folds the fields with the multiplier 31 in this order: id, uid, name, indexNumber,
            // then the eight floats through floatToIntBits. A null string contributes 0. If every
            // field is 0 or null, each step multiplies 0 by 31 and adds 0, so the result is 0.
            int result = this.id * 31;
            String text = this.uid;
            result = (result + (text != null ? text.hashCode() : 0)) * 31;
            text = this.name;
            result = (result + (text != null ? text.hashCode() : 0)) * 31;
            text = this.indexNumber;
            return ((((((((result + (text != null ? text.hashCode() : 0)) * 31 + Float.floatToIntBits(this.totalPhysicalPercent)) * 31
                    + Float.floatToIntBits(this.totalPercent)) * 31 + Float.floatToIntBits(this.totalPhysicalPercentAll)) * 31
                    + Float.floatToIntBits(this.totalPercentAll)) * 31 + Float.floatToIntBits(this.dlsRequiredPercentCredit)) * 31
                    + Float.floatToIntBits(this.dlsRequiredPercentLesson)) * 31 + Float.floatToIntBits(this.dlsOptionalPercentCredit)) * 31
                    + Float.floatToIntBits(this.dlsOptionalPercentLesson);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof AttendanceBa.AttendanceStudent) {
                    AttendanceBa.AttendanceStudent other = (AttendanceBa.AttendanceStudent)o;
                    // Floats are compared with Float.compare, which treats NaN as equal to NaN and
                    // tells 0.0f apart from -0.0f. This matches the floatToIntBits values used in
                    // hashCode, so equal objects hash alike.
                    if (this.id == other.id && Intrinsics.areEqual(this.uid, other.uid) && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.indexNumber, other.indexNumber) && Float.compare(this.totalPhysicalPercent, other.totalPhysicalPercent) == 0 && Float.compare(this.totalPercent, other.totalPercent) == 0 && Float.compare(this.totalPhysicalPercentAll, other.totalPhysicalPercentAll) == 0 && Float.compare(this.totalPercentAll, other.totalPercentAll) == 0 && Float.compare(this.dlsRequiredPercentCredit, other.dlsRequiredPercentCredit) == 0 && Float.compare(this.dlsRequiredPercentLesson, other.dlsRequiredPercentLesson) == 0 && Float.compare(this.dlsOptionalPercentCredit, other.dlsOptionalPercentCredit) == 0 && Float.compare(this.dlsOptionalPercentLesson, other.dlsOptionalPercentLesson) == 0) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
