/*
 * Wraps the list of BookCopy entries belonging to one Library and makes it Parcelable. Although
 * the field is named locations, each element is a BookCopy holding per-location copy counts.
 */
package com.selmetec.dls.features.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationList implements Parcelable {

    public static final Creator<LocationList> CREATOR = new Creator<LocationList>() {
        @Override
        public LocationList createFromParcel(Parcel in) {
            return new LocationList(in);
        }

        @Override
        public LocationList[] newArray(int size) {
            return new LocationList[size];
        }
    };
    @SerializedName("Lokacija")
    public List<BookCopy> locations;

    protected LocationList(Parcel in) {
        // Each BookCopy is rebuilt by its CREATOR in the order it was written, into a newly
        // created list.
        locations = in.createTypedArrayList(BookCopy.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(locations);
    }
}
