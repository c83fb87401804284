/*
 * Represents one institution with an id, a name and its locations list, parsed by Gson and made
 * Parcelable so it can travel inside an InstitutionList.
 */
package com.selmetec.dls.features.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Library implements Parcelable {

    public static final Creator<Library> CREATOR = new Creator<Library>() {
        @Override
        public Library createFromParcel(Parcel in) {
            return new Library(in);
        }

        @Override
        public Library[] newArray(int size) {
            return new Library[size];
        }
    };
    @SerializedName("Id")
    public int id;
    @SerializedName("Lokacije")
    public LocationList locations;
    @SerializedName("Naziv")
    public String name;

    /**
     * The read order is int id, nested locations, then name, which differs from the field
     * declaration order but must stay identical to writeToParcel.
     */
    protected Library(Parcel in) {
        id = in.readInt();
        locations = in.readParcelable(LocationList.class.getClassLoader());
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeParcelable records the class name so readParcelable can find LocationList's
        // CREATOR; a null locations value is written as null and reads back as null.
        dest.writeParcelable(locations, flags);
        dest.writeString(name);
    }
}
