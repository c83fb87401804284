/*
 * One comment on a homework, passed between screens as a Parcelable. A Parcel stores no field
 * names, so the constructor must read fields in exactly the order writeToParcel writes them. The
 * attachment travels as a nested Parcelable.
 */
package com.selmetec.dls.features.homework;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class HomeworkComment implements Parcelable {
    public String uid;

    public String enteredPerson;
    public String comment;
    public String createdDateTime;
    public boolean isProfessor;

    public Attachment file;
    
    protected HomeworkComment(Parcel in) {
        uid = in.readString();
        createdDateTime = in.readString();
        enteredPerson = in.readString();
        comment = in.readString();
        // The flag is stored as a byte, 1 for true and 0 for false, matching how writeToParcel
        // writes it.
        isProfessor = in.readByte() != 0;
        file = in.readParcelable(Attachment.class.getClassLoader());
    }

    /**
     * Unlike Homework's date getter, this returns a date it cannot parse unchanged, not as an
     * empty string.
     */
    public String getDateCreated() {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());
        DateFormat outputFormat =
                new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        Date createdDate;
        try {
            createdDate = inputFormat.parse(createdDateTime);
        } catch(ParseException pe){
            return createdDateTime;
        }
        return outputFormat.format(createdDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is uid, date, sender, text, professor flag, file; changing it requires
        // the same change in the constructor.
        dest.writeString(uid);
        dest.writeString(createdDateTime);
        dest.writeString(enteredPerson);
        dest.writeString(comment);
        dest.writeByte((byte) (isProfessor ? 1 : 0));
        dest.writeParcelable(file, flags);
    }

    /**
     * The framework rebuilds comments through CREATOR, for example from the list extra read in
     * HomeworkCommentsActivity.
     */
    public static final Creator<HomeworkComment> CREATOR = new Creator<HomeworkComment>() {
        @Override
        public HomeworkComment createFromParcel(Parcel in) {
            return new HomeworkComment(in);
        }

        @Override
        public HomeworkComment[] newArray(int size) {
            return new HomeworkComment[size];
        }
    };
}
