/*
 * Wraps the list of libraries found under one JSON key and makes it Parcelable, so a Book2 can
 * carry its institutions through a Parcel.
 */
package com.selmetec.dls.features.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstitutionList implements Parcelable {

    public static final Creator<InstitutionList> CREATOR = new Creator<InstitutionList>() {
        @Override
        public InstitutionList createFromParcel(Parcel in) {
            return new InstitutionList(in);
        }

        @Override
        public InstitutionList[] newArray(int size) {
            return new InstitutionList[size];
        }
    };
    @SerializedName("Ustanova")
    public List<Library> institutions;

    protected InstitutionList(Parcel in) {
        // createTypedArrayList rebuilds each Library with Library.CREATOR in the order
        // writeTypedList wrote them; a null list written by writeToParcel reads back as null.
        institutions = in.createTypedArrayList(Library.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(institutions);
    }
}
