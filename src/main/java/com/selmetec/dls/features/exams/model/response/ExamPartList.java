/*
 * Wraps a course's exam parts so Gson can fill them from JSON and the list can be parcelled inside
 * ExamCourse. Readers get a non-null list from getItems.
 */
package com.selmetec.dls.features.exams.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.exams.model.ExamPart;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExamPartList implements Parcelable {

    @SerializedName("ExamPartInfo")
    private List<ExamPart> examPartInfo;

    /**
     * Creates an empty wrapper, which ExamCourse.getExamParts uses when no parts were received.
     */
    public ExamPartList() {}

    protected ExamPartList(Parcel in) {
        // A null list was written as length -1 and reads back null. getItems turns that into
        // an empty list.
        examPartInfo = in.createTypedArrayList(ExamPart.CREATOR);
    }

    public List<ExamPart> getItems() {
        return examPartInfo == null ? new ArrayList<>() : examPartInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a length prefix and then each ExamPart through its own writeToParcel, the form
        // that createTypedArrayList in the Parcel constructor expects.
        dest.writeTypedList(examPartInfo);
    }

    public static final Creator<ExamPartList> CREATOR = new Creator<ExamPartList>() {
        @Override
        public ExamPartList createFromParcel(Parcel in) {
            return new ExamPartList(in);
        }

        @Override
        public ExamPartList[] newArray(int size) {
            return new ExamPartList[size];
        }
    };
}
