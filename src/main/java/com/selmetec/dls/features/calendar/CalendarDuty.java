/*
 * Describes one calendar entry: a name, a type tag and a course name, with value equality over all
 * three and a color picked from the type. It travels in a Parcel as three strings, written and
 * read in the order name, type, course.
 */
package com.selmetec.dls.features.calendar;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class CalendarDuty implements Parcelable {

    public static final Parcelable.Creator<CalendarDuty> CREATOR = new Creator();

    private final String name;

    private final String type;//Task, Assignment, Test, LiveClass

    private final String courseName;

    /**
     * Maps the type tag to a fixed color, so "Test" gives #e31b23. Any tag outside the four
     * listed, including the empty one from the no-argument constructor, gives Color.BLACK.
     */
    public final int getColor() {
        String colorString;
        switch (this.type) {
            case "Assignment":
                colorString = "#999999";
                break;
            case "Task":
                colorString = "#666666";
                break;
            case "LiveClass":
                colorString = "#bae240";
                break;
            case "Test":
                colorString = "#e31b23";
                break;
            default:
                return Color.BLACK;
        }
        return Color.parseColor(colorString);
    }

    public final String getCourseName() {
        return this.courseName;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * All three must be non-null; CalendarDataLoader passes an empty string when a course name is
     * missing.
     */
    public CalendarDuty(String name, String type, String courseName) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(courseName, "courseName");
        this.name = name;
        this.type = type;
        this.courseName = courseName;
    }

    public String toString() {
        return ("CalendarDuty(name=" + this.name + ", type=" + this.type + ", courseName=" + this.courseName + ")");
    }

    /**
     * Combines the three field hashes as (name * 31 + type) * 31 + courseName, over the same
     * fields equals compares, so equal duties hash alike.
     */
    public int hashCode() {
        int i = 0;
        String str = this.name;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.type;
        hashCode = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        str2 = this.courseName;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CalendarDuty) {
                CalendarDuty calendarDuty = (CalendarDuty) obj;
                return (
                    Intrinsics.areEqual(this.name, calendarDuty.name) &&
                    Intrinsics.areEqual(this.type, calendarDuty.type) &&
                    Intrinsics.areEqual(this.courseName, calendarDuty.courseName)
                );
            }
        } else {
            return true;
        }

        return false;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.courseName);
    }

    public static final class Creator implements Parcelable.Creator<CalendarDuty> {
        public CalendarDuty createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reads name, type and courseName in the order writeToParcel wrote them; swapping
            // either side would put the type into the name.
            return new CalendarDuty(in.readString(), in.readString(), in.readString());
        }

        public CalendarDuty[] newArray(int size) {
            return new CalendarDuty[size];
        }
    }

    public CalendarDuty() {
        this(null, null, null, 7, null);
    }

    public CalendarDuty(String str, String str2, String str3, int i, DefaultConstructorMarker marker) {
        // Mask bits 1, 2 and 4 replace name, type and courseName with empty strings; the
        // no-argument constructor sets all three with 7.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3);
    }
}
