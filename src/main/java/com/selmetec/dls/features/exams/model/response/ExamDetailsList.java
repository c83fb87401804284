/*
 * Wraps the per-activity details of an exam result so they can be read from JSON and parcelled
 * along with their ExamResult.
 */
package com.selmetec.dls.features.exams.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.exams.model.ExamActivity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailsList implements Parcelable {
    @SerializedName("ExamDetails")
    List<ExamActivity> examDetails;

    protected ExamDetailsList(Parcel in) {
        // Rebuilds each ExamActivity through its CREATOR. A list written as null reads back as
        // null, and getItems hides that from callers.
        examDetails = in.createTypedArrayList(ExamActivity.CREATOR);
    }

    public List<ExamActivity> getItems() {
        // Returns a new empty list when none is set, so items added to that result are not kept.
        return examDetails == null ? new ArrayList<>() : examDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(examDetails);
    }

    public static final Creator<ExamDetailsList> CREATOR = new Creator<ExamDetailsList>() {
        @Override
        public ExamDetailsList createFromParcel(Parcel in) {
            return new ExamDetailsList(in);
        }

        @Override
        public ExamDetailsList[] newArray(int size) {
            return new ExamDetailsList[size];
        }
    };
}
