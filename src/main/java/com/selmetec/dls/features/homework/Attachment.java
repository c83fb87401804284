package com.selmetec.dls.features.homework;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A file attached to a homework question, answer or comment, as the server sends it: its id, the
 * file name shown to the user and the link it is opened from. Parcelable so it travels inside a
 * HomeworkComment.
 */
@Keep
public class Attachment implements Parcelable {
    public String uid;
    public String name;
    public String link;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Attachment(Parcel in) {
        uid = in.readString();
        name = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(link);
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
