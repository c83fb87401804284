/*
 * Describes one course material item, filled by Gson and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the nine fields in the same
 * order and with the same types, because a parcel carries no field names and is read back purely
 * by position.
 */
package com.selmetec.dls.features.videocourse.materials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MaterialItem implements Parcelable {

    @SerializedName("id")
    public int itemId;

    @SerializedName("naziv")
    public String title;

    @SerializedName("opis")
    public String description;

    @SerializedName("ekstenzija")
    public String extension;

    @SerializedName("putanja")
    public String path;

    @SerializedName("thumb")
    public String thumbnail;

    @SerializedName("id_repozitorijum_kategorija")
    public int repositoryCategoryId;

    @SerializedName("id_modul")
    public int moduleId;

    @SerializedName("id_kurs")
    public int courseId;

    /**
     * Reads the fields back in exactly the order writeToParcel writes them. A field added to one
     * method must be added at the same position in the other, or every later field is misread.
     */
    protected MaterialItem(Parcel in) {
        itemId = in.readInt();
        title = in.readString();
        description = in.readString();
        extension = in.readString();
        path = in.readString();
        thumbnail = in.readString();
        repositoryCategoryId = in.readInt();
        moduleId = in.readInt();
        courseId = in.readInt();
    }

    /**
     * Lets Android rebuild single items and typed arrays of items from a parcel, as the Parcelable
     * contract requires.
     */
    public static final Creator<MaterialItem> CREATOR = new Creator<MaterialItem>() {
        @Override
        public MaterialItem createFromParcel(Parcel in) {
            return new MaterialItem(in);
        }

        @Override
        public MaterialItem[] newArray(int size) {
            return new MaterialItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor or another special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(itemId);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(extension);
        parcel.writeString(path);
        parcel.writeString(thumbnail);
        parcel.writeInt(repositoryCategoryId);
        parcel.writeInt(moduleId);
        parcel.writeInt(courseId);
    }
}
