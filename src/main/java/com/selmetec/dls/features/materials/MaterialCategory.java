/*
 * Holds a named group of Material entries mapped by Gson from lower-case JSON keys, and makes it
 * Parcelable with the whole list serialized through Material.CREATOR. showPresence decides whether
 * MaterialCategoryAdapter shows dates and attendance for the materials in the group. The Parcel
 * constructor must keep the read order of writeToParcel: name, list, flag, uid.
 */
package com.selmetec.dls.features.materials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialCategory implements Parcelable {
    @SerializedName("name")
    public String name;

    /**
     * MaterialCategoryAdapter calls size and get on this list, so it must be non-null for any
     * category that adapter shows.
     */
    @SerializedName("materials")
    public List<Material> materials;

    /**
     * Package-private, unlike the other fields; MaterialCategoryAdapter reads it directly from the
     * same package.
     */
    @SerializedName("showPresence")
    boolean showPresence;

    @SerializedName("uid")
    public String uid;


    protected MaterialCategory(Parcel in) {
        name = in.readString();
        // Reads back the list that writeTypedList wrote, rebuilding each entry through
        // Material.CREATOR.
        materials = in.createTypedArrayList(Material.CREATOR);
        showPresence = in.readByte() != 0;
        uid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(materials);
        dest.writeByte((byte) (showPresence ? 1 : 0));
        dest.writeString(uid);
    }

    public static final Creator<MaterialCategory> CREATOR = new Creator<MaterialCategory>() {
        @Override
        public MaterialCategory createFromParcel(Parcel in) {
            return new MaterialCategory(in);
        }

        @Override
        public MaterialCategory[] newArray(int size) {
            return new MaterialCategory[size];
        }
    };
}
