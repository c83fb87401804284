/*
 * One registered exam with its name and points, read from JSON and parcelled between components.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegisteredExam implements Parcelable {
    @SerializedName("Name")
    public String name;
    @SerializedName("NumberOfPoints")
    public double numberOfPoints;

    /**
     * Reads the name and then the points, the same order writeToParcel writes them. Points stay a
     * double, so fractional values survive the round trip.
     */
    protected RegisteredExam(Parcel in) {
        name = in.readString();
        numberOfPoints = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(numberOfPoints);
    }

    public static final Creator<RegisteredExam> CREATOR = new Creator<RegisteredExam>() {
        @Override
        public RegisteredExam createFromParcel(Parcel in) {
            return new RegisteredExam(in);
        }

        @Override
        public RegisteredExam[] newArray(int size) {
            return new RegisteredExam[size];
        }
    };
}
