/*
 * Value object for a finished offline video, holding its stream uri and display name. Parcelable
 * lets it travel in a Bundle or Intent. Equality and hash use both fields.
 */
package com.selmetec.dls.features.offlinevideo;

import android.os.Parcel;
import android.os.Parcelable;

public final class OfflineVideo implements Parcelable {
    private String uri;
    private String name;

    public final String getName() {
        return this.name;
    }

    public final String getUri() {
        return this.uri;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only two strings and no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OfflineVideo) {
                OfflineVideo otherVideo = (OfflineVideo) other;
                // Uses null-safe comparison, so two videos with null uri and the same name are
                // equal.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.uri, otherVideo.uri) && kotlin.jvm.internal.Intrinsics.areEqual(this.name, otherVideo.name)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.uri;
        int nameHash = 0;
        int uriHash = (value != null ? value.hashCode() : 0) * 31;
        value = this.name;
        if (value != null) {
            nameHash = value.hashCode();
        }

        // For example, uri "a" (hash 97) and a null name give 97 * 31 + 0 = 3007.
        return uriHash + nameHash;
    }

    @Override
    public String toString() {
        return "OfflineVideo(uri=" + this.uri + ", name=" + this.name + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order, uri then name, is the read order that OfflineVideoCreator relies on.
        parcel.writeString(this.uri);
        parcel.writeString(this.name);
    }

    public OfflineVideo(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public static final class OfflineVideoCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the first readString gets the uri and
            // the second the name, matching writeToParcel.
            return new OfflineVideo(in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new OfflineVideo[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new OfflineVideoCreator();
}
