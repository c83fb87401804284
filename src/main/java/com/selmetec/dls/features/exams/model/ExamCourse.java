/*
 * Carries one course with its id, name and nested list of exam parts. Gson reads it from JSON, and
 * it is passed between components as a Parcelable, with the nested list parcelled as its own
 * Parcelable.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.exams.model.response.ExamPartList;
import com.google.gson.annotations.SerializedName;

public class ExamCourse implements Parcelable{
    @SerializedName("ExamParts")
    private ExamPartList examParts;
    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String name;

    protected ExamCourse(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // The ExamPartList class loader lets readParcelable find that type's CREATOR. This read
        // must stay third to match writeToParcel.
        examParts = in.readParcelable(ExamPartList.class.getClassLoader());
    }

    public ExamPartList getExamParts() {
        // Never returns null: a missing list gives a new empty ExamPartList that is not stored
        // back, so changes to it are lost.
        return examParts == null ? new ExamPartList() : examParts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(examParts, flags);
    }

    public static final Creator<ExamCourse> CREATOR = new Creator<ExamCourse>() {
        @Override
        public ExamCourse createFromParcel(Parcel in) {
            return new ExamCourse(in);
        }

        @Override
        public ExamCourse[] newArray(int size) {
            return new ExamCourse[size];
        }
    };
}
