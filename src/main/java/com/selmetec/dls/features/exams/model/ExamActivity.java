/*
 * Holds one graded activity within an exam result, filled from JSON by Gson field names and passed
 * between Android components as a Parcelable.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class ExamActivity implements Parcelable {
    @SerializedName("ActivityCode")
    public String activityCode;
    @SerializedName("ActivityName")
    public String activityName;
    @SerializedName("Mark")
    public int mark;
    @SerializedName("NumberOfPoints")
    public double numberOfPoints;

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding or reordering a field
     * means changing both methods together, or values land in the wrong fields.
     */
    protected ExamActivity(Parcel in) {
        activityCode = in.readString();
        activityName = in.readString();
        mark = in.readInt();
        numberOfPoints = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String formatLabel() {
        // Formats with the device locale, so a name of Essay and a mark of 85 gives Essay (85%).
        // The doubled percent sign prints one literal percent.
        return String.format(Locale.getDefault(), "%s (%d%%)", activityName, mark);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityCode);
        dest.writeString(activityName);
        dest.writeInt(mark);
        dest.writeDouble(numberOfPoints);
    }

    public static final Creator<ExamActivity> CREATOR = new Creator<ExamActivity>() {
        @Override
        public ExamActivity createFromParcel(Parcel in) {
            return new ExamActivity(in);
        }

        @Override
        public ExamActivity[] newArray(int size) {
            return new ExamActivity[size];
        }
    };
}
