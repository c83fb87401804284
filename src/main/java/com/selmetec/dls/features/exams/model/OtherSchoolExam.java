package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An exam passed at another school and recognised by a decision: its name and the mark given.
 * Parcelable because AcceptedExamsFragment gets its list through a Bundle.
 */
public class OtherSchoolExam implements Parcelable {
    @SerializedName("ExamName")
    public String name;
    @SerializedName("ExamMark")
    public String mark;

    protected OtherSchoolExam(Parcel in) {
        name = in.readString();
        mark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mark);
    }

    public static final Creator<OtherSchoolExam> CREATOR = new Creator<OtherSchoolExam>() {
        @Override
        public OtherSchoolExam createFromParcel(Parcel in) {
            return new OtherSchoolExam(in);
        }

        @Override
        public OtherSchoolExam[] newArray(int size) {
            return new OtherSchoolExam[size];
        }
    };
}
