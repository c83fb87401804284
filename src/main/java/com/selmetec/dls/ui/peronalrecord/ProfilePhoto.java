/*
 * Gson-mapped description of an uploaded photo, with value equality over all six fields and a
 * readable toString. Only the temporary name has a getter; the other fields are read solely by
 * equals, hashCode and toString.
 */
package com.selmetec.dls.ui.peronalrecord;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ProfilePhoto {
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("tmp_name")
    private String tmpName;
    @SerializedName("error")
    private int error;
    @SerializedName("size")
    private int size;
    @SerializedName("file_type")
    private String fileType;

    public final String getTmpName() {
        return tmpName;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once; otherwise the other object must be a ProfilePhoto
        // with every field equal, strings compared null-safely.
        if (this != o) {
            if (o instanceof ProfilePhoto) {
                ProfilePhoto other = (ProfilePhoto) o;
                if (Intrinsics.areEqual(name, other.name) && Intrinsics.areEqual(type, other.type)
                        && Intrinsics.areEqual(tmpName, other.tmpName) && error == other.error
                        && size == other.size && Intrinsics.areEqual(fileType, other.fileType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31 and null strings counting as
        // 0, so objects that equals accepts get the same hash.
        int result = (name != null ? name.hashCode() : 0) * 31;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        result = (((result + (tmpName != null ? tmpName.hashCode() : 0)) * 31 + error) * 31 + size) * 31;
        return result + (fileType != null ? fileType.hashCode() : 0);
    }

    @Override
    public String toString() {
        // tmpName is printed under the label url.
        return "ProfilePhoto(name=" + name + ", type=" + type + ", url=" + tmpName + ", error=" + error + ", size="
                + size + ", file_type=" + fileType + ")";
    }
}
