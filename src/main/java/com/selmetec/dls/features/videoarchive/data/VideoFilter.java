/*
 * Filter option for the video archive. It is read from JSON through its Gson field names, passed
 * between Android components as a Parcelable, and its toString is the label shown to the user.
 */
package com.selmetec.dls.features.videoarchive.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class VideoFilter implements Parcelable {
    @SerializedName("ID")
    public int id;
    @SerializedName("Naziv")
    public String name;
    @SerializedName("Opis")
    public String description;
    @SerializedName("IdKorisnik")
    public Integer userId;

    /**
     * Has no serialized name and is set through the three-argument constructor; toString appends
     * it when it is positive.
     */
    public int count;

    public VideoFilter() {
    }

    public VideoFilter(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, name, count,
     * description. userId is not part of the parcel, so a copy read back has it null.
     */
    protected VideoFilter(Parcel in) {
        id = in.readInt();
        name = in.readString();
        count = in.readInt();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(count);
        parcel.writeString(description);
    }

    public static final Creator<VideoFilter> CREATOR = new Creator<VideoFilter>() {
        @Override
        public VideoFilter createFromParcel(Parcel in) {
            return new VideoFilter(in);
        }

        @Override
        public VideoFilter[] newArray(int size) {
            return new VideoFilter[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        // A count of 4 gives "Name (4)" with digits formatted for the default locale. A count of
        // zero or below leaves just the name.
        if (count > 0)
            return String.format(Locale.getDefault(), "%s (%d)", name, count);

        return name;
    }
}
