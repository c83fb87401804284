/*
 * Holds one book parsed by Gson from JSON, with its id, title and nested institutions, and makes
 * it Parcelable so Android can pass it between components. The Parcel constructor must read fields
 * in the same order that writeToParcel writes them.
 */
package com.selmetec.dls.features.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Book2 implements Parcelable {

    public static final Creator<Book2> CREATOR = new Creator<Book2>() {
        @Override
        public Book2 createFromParcel(Parcel in) {
            return new Book2(in);
        }

        @Override
        public Book2[] newArray(int size) {
            return new Book2[size];
        }
    };
    @SerializedName("Id")
    public int id;
    @SerializedName("Naslov")
    public String title;
    @SerializedName("Ustanove")
    public InstitutionList institutions;

    /**
     * Reads an int, a string, then the nested InstitutionList through its class loader, mirroring
     * writeToParcel; reordering either side makes the read return the wrong values.
     */
    protected Book2(Parcel in) {
        id = in.readInt();
        title = in.readString();
        institutions = in.readParcelable(InstitutionList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeParcelable(institutions, flags);
    }
}
