/*
 * Holds one course as Gson maps it from the JSON keys named in @SerializedName, and makes it
 * Parcelable so it can be passed between Android components. The Parcel constructor reads the
 * fields in exactly the order and type that writeToParcel writes them: four strings, two ints, a
 * string, an int, a string and the archive flag as a byte. If one side is reordered without the
 * other, every later field is read from the wrong position. CREATOR is what Android calls to
 * rebuild single instances and arrays.
 */
package com.selmetec.dls.features.materials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Course implements Parcelable {
    @SerializedName("CourseName")
    public String courseName;

    @SerializedName("CourseCode")
    public String courseCode;

    @SerializedName("UidCourse")
    public String uidCourse;

    @SerializedName("UidSubject")
    public String uidSubject;

    @SerializedName("NumberOfClasses")
    public int numberOfClasses;

    @SerializedName("NumberOfSemester")
    public int numberOfSemester;

    @SerializedName("Semester")
    public String semester;

    @SerializedName("NumberOfAttendies")
    public int numberOfAttendies;

    @SerializedName("SchoolYear")
    public String schoolYear;

    @SerializedName("IsArchive")
    public boolean isArchive;

    /**
     * Mirrors writeToParcel one to one; a field added there must be read here at the same
     * position.
     */
    protected Course(Parcel in) {
        courseName = in.readString();
        courseCode = in.readString();
        uidCourse = in.readString();
        uidSubject = in.readString();
        numberOfClasses = in.readInt();
        numberOfSemester = in.readInt();
        semester = in.readString();
        numberOfAttendies = in.readInt();
        schoolYear = in.readString();
        // Any non-zero byte reads back as true. writeToParcel only writes 1 for true and 0 for
        // false.
        isArchive = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(courseCode);
        dest.writeString(uidCourse);
        dest.writeString(uidSubject);
        dest.writeInt(numberOfClasses);
        dest.writeInt(numberOfSemester);
        dest.writeString(semester);
        dest.writeInt(numberOfAttendies);
        dest.writeString(schoolYear);
        dest.writeByte((byte) (isArchive ? 1 : 0));
    }

    /**
     * Android looks up this public static CREATOR by name when it unparcels a Course, so the field
     * must keep this exact name and modifiers.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
