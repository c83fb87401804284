/*
 * Holds the outcome of one exam: its name and mark, how many took it, how many failed it, and
 * per-activity details. Gson fills it from JSON, and the Parcelable code moves it between Android
 * components with the details list nested as its own Parcelable.
 */
package com.selmetec.dls.features.exams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.exams.model.response.ExamDetailsList;
import com.google.gson.annotations.SerializedName;

public class ExamResult implements Parcelable {
    @SerializedName("ExamName")
    public String examName;
    @SerializedName("ExamMark")
    public int examMark;
    @SerializedName("NumberOfFailedExams")
    public int failedExamCount;
    @SerializedName("NumberTakingTheExam")
    public int numberTakingExam;
    @SerializedName("Details")
    public ExamDetailsList details;

    protected ExamResult(Parcel in) {
        examName = in.readString();
        examMark = in.readInt();
        // The taker count is read before the failed count, unlike the field declarations but in
        // the same order writeToParcel uses. Both methods must keep one order.
        numberTakingExam = in.readInt();
        failedExamCount = in.readInt();
        details = in.readParcelable(ExamDetailsList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examName);
        dest.writeInt(examMark);
        dest.writeInt(numberTakingExam);
        dest.writeInt(failedExamCount);
        dest.writeParcelable(details, flags);
    }

    public static final Creator<ExamResult> CREATOR = new Creator<ExamResult>() {
        @Override
        public ExamResult createFromParcel(Parcel in) {
            return new ExamResult(in);
        }

        @Override
        public ExamResult[] newArray(int size) {
            return new ExamResult[size];
        }
    };
}
