/*
 * Gson-mapped schedule entry for one assigned course, with field names taken from the serialized
 * JSON keys. Its getters turn raw fields into display values: a formatted date range plus string,
 * color and label resource ids. Status text and color follow the same decision order, so each text
 * pairs with one color. equals, hashCode and toString cover all twelve fields.
 */
package com.selmetec.dls.features.learning_support.schedule;

import com.selmetec.companyacademy.R;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleCourse {

    @SerializedName("ID")
    private int id;
    @SerializedName("IDKurs")
    private int courseId;
    @SerializedName("Kurs")
    private String name;
    @SerializedName("Tip")
    private int type;
    @SerializedName("TipDodele")
    private int addType;
    @SerializedName("DatumPocetka")
    private String startDate;
    @SerializedName("DatumZavrsetka")
    private String endDate;
    @SerializedName("DatumDodele")
    private long addDate;
    @SerializedName("HasError")
    private int hasError;
    @SerializedName("DaniDoZavrsetka")
    private int daysUntilEnd;
    @SerializedName("zavrsen")
    private Integer completed;
    @SerializedName("Status")
    private int status;

    public final String getName() {
        return this.name;
    }

    /**
     * Parses both dates as yyyy-MM-dd and reformats them as dd.MM.yyyy joined by " - "; if either
     * fails to parse, the result is an empty string rather than a partial range.
     */
    public final String getDateRange() {
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        String result;
        try {
            result = String.format("%s - %s", Arrays.copyOf(new Object[]{displayFormat.format(parseFormat.parse(this.startDate)), displayFormat.format(parseFormat.parse(this.endDate))}, 2));

        } catch (ParseException e) {
            result = "";
        }

        return result;
    }

    public final int getStatusText() {
        // A missing completed value forces status to 0, which sends the course to the first
        // branch; this writes the field, so it also changes later equals and hashCode results.
        if (this.completed == null) {
            this.status = 0;
        }


        int statusText = R.string.empty;

        // Decision order: status other than 1 gives in-making when hasError is 1, else
        // not-assigned; then completed equal to 1 gives completed; then a negative daysUntilEnd
        // gives not-completed; otherwise in progress. For example status 1, completed 0 and
        // daysUntilEnd -3 yields not-completed.
        if (this.status != 1) {
            statusText = this.hasError == 1 ? R.string.schedule_course_in_making : R.string.schedule_course_not_assigned;
        } else if (this.completed != null && this.completed.intValue() == 1) {
            // For courseId 357 the completed and overdue cases keep R.string.empty.
            statusText = this.courseId == 357 ? statusText : R.string.schedule_course_completed;
        } else if (this.daysUntilEnd < 0) {
            statusText = this.courseId == 357 ? statusText : R.string.schedule_course_not_completed;
        } else {
            statusText = R.string.schedule_course_in_progress;
        }

        return statusText;
    }

    public final int getStatusColor() {
        // Same field rewrite and branch order as getStatusText, giving in-making silver,
        // not-assigned black, completed blue, not-completed red and in progress green.
        if (this.completed == null) {
            this.status = 0;
        }

        // Only courseId 357 in the completed or overdue branch keeps this default.
        int statusColor = R.color.schedule_some_color;
        if (this.status != 1) {
            statusColor = this.hasError == 1 ? R.color.schedule_silver : R.color.schedule_black;
        } else if (this.completed != null && this.completed.intValue() == 1) {
            statusColor = this.courseId == 357 ? statusColor : R.color.schedule_blue;
        } else if (this.daysUntilEnd < 0) {
            statusColor = this.courseId == 357 ? statusColor : R.color.schedule_red;
        } else {
            statusColor = R.color.schedule_green;
        }

        return statusColor;
    }

    public final int getTypeLabel() {
        // addType 4 wins over type, so such a course is never labelled required or optional;
        // otherwise type 1 is required and anything else optional.
        return this.addType == 4 ? R.string.schedule_bonus : (this.type == 1 ? R.string.schedule_required : R.string.course_optional);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ScheduleCourse) {
                ScheduleCourse otherCourse = (ScheduleCourse) other;
                // Strings and the Integer completed are compared with Intrinsics.areEqual, which
                // treats two nulls as equal.
                if ((this.id == otherCourse.id)
                        && (this.courseId == otherCourse.courseId)
                        && Intrinsics.areEqual(this.name, otherCourse.name)
                        && (this.type == otherCourse.type)
                        && (this.addType == otherCourse.addType)
                        && Intrinsics.areEqual(this.startDate, otherCourse.startDate)
                        && Intrinsics.areEqual(this.endDate, otherCourse.endDate)
                        && (this.addDate == otherCourse.addDate)
                        && (this.hasError == otherCourse.hasError)
                        && (this.daysUntilEnd == otherCourse.daysUntilEnd)
                        && Intrinsics.areEqual(this.completed, otherCourse.completed)
                        && (this.status == otherCourse.status)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with the usual 31 multiplier; null
        // references contribute 0.
        int result = ((this.id * 31 + this.courseId) * 31
                + (this.name != null ? this.name.hashCode() : 0)) * 31 + this.type;
        result = ((result * 31 + this.addType) * 31
                + (this.startDate != null ? this.startDate.hashCode() : 0)) * 31
                + (this.endDate != null ? this.endDate.hashCode() : 0);
        long date = this.addDate;
        // The long addDate is reduced to an int by XORing its high and low halves.
        return (((((result * 31 + (int) (date ^ date >>> 32)) * 31
                + this.hasError) * 31 + this.daysUntilEnd) * 31)
                + (this.completed != null ? this.completed.hashCode() : 0)) * 31 + this.status;
    }

    @Override
    public String toString() {
        return "ScheduleCourse(id=" + this.id
                + ", courseId=" + this.courseId
                + ", name=" + this.name
                + ", type=" + this.type
                + ", addType=" + this.addType
                + ", startDate=" + this.startDate
                + ", endDate=" + this.endDate
                + ", addDate=" + this.addDate
                + ", hasError=" + this.hasError
                + ", daysUntilEnd=" + this.daysUntilEnd
                + ", completed=" + this.completed
                + ", status=" + this.status + ")";
    }
}
