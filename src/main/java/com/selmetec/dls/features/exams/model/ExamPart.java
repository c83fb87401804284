/*
 * Represents one part of a course exam, with its id, name, points and pass flag. It is read from
 * JSON and parcelled so it can travel inside an ExamPartList.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExamPart implements Parcelable{

    @SerializedName("Id")
    public int id;
    @SerializedName("IsPassed")
    public boolean passed;
    @SerializedName("Name")
    public String name;
    @SerializedName("Points")
    public int points;


    protected ExamPart(Parcel in) {
        id = in.readInt();
        // The flag travels as a byte, so any non-zero byte reads back as passed. This matches the
        // 1 or 0 that writeToParcel writes.
        passed = in.readByte() != 0;
        name = in.readString();
        points = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (passed ? 1 : 0));
        dest.writeString(name);
        dest.writeInt(points);
    }

    public static final Creator<ExamPart> CREATOR = new Creator<ExamPart>() {
        @Override
        public ExamPart createFromParcel(Parcel in) {
            return new ExamPart(in);
        }

        @Override
        public ExamPart[] newArray(int size) {
            return new ExamPart[size];
        }
    };
}
