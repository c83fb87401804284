/*
 * Describes one book's copies at a location, filled by Gson and carried between Android components
 * as a Parcelable, and builds a short label for display. Fields travel through the Parcel in
 * declaration order.
 */
package com.selmetec.dls.features.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class BookCopy implements Parcelable {

    @SerializedName("BrojDostupnihPrimeraka")
    public int availableCopies;
    @SerializedName("BrojPrimeraka")
    public int totalCopies;
    @SerializedName("JeSlobodno")
    public boolean available;
    @SerializedName("Naziv")
    public String name;
    @SerializedName("UidKlijentLokacija")
    public String locationUid;

    protected BookCopy(Parcel in) {
        availableCopies = in.readInt();
        totalCopies = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel; any
        // nonzero byte reads back as true.
        available = in.readByte() != 0;
        name = in.readString();
        locationUid = in.readString();
    }

    public static final Creator<BookCopy> CREATOR = new Creator<BookCopy>() {
        @Override
        public BookCopy createFromParcel(Parcel in) {
            return new BookCopy(in);
        }

        @Override
        public BookCopy[] newArray(int size) {
            return new BookCopy[size];
        }
    };

    /**
     * The label is the name, a slash, then the available count; for example, name "Central" with 3
     * available gives "Central / 3". Digits follow the device locale, and a null name prints as
     * "null".
     */
    public String getDisplayName() {
        return String.format(Locale.getDefault(), "%s / %d", name, availableCopies);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(availableCopies);
        dest.writeInt(totalCopies);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(name);
        dest.writeString(locationUid);
    }
}
