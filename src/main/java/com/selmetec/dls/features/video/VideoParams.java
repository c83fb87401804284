/*
 * Carries a list of video URIs, a video name, a stream name and a session id between components as
 * an immutable Parcelable value. writeToParcel and ParamsCreator.createFromParcel must write and
 * read the fields in exactly the same order. equals, hashCode and toString all cover the same four
 * fields.
 */
package com.selmetec.dls.features.video;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class VideoParams implements Parcelable {
    /**
     * Creator the platform uses to rebuild instances from a Parcel; see ParamsCreator.
     */
    public static final Parcelable.Creator CREATOR = new ParamsCreator();

    private final ArrayList<String> uris;
    private final String videoName;
    private final String streamName;
    private final int sessionId;

    /**
     * Defaults streamName to an empty string and sessionId to 0, for callers that have only URIs
     * and a name.
     */
    public VideoParams(ArrayList<String> uris, String videoName) {
        this(uris, videoName, "", 0);
    }

    public final int getSessionId() {
        return this.sessionId;
    }

    public final String getStreamName() {
        return this.streamName;
    }

    /**
     * Throws on a null uris, videoName or streamName. The list reference is stored as given, so
     * later changes the caller makes to that list show through getUris.
     */
    public VideoParams(ArrayList<String> uris, String videoName, String streamName, int sessionId) {
        Intrinsics.checkParameterIsNotNull(uris, "uris");
        Intrinsics.checkParameterIsNotNull(videoName, "videoName");
        Intrinsics.checkParameterIsNotNull(streamName, "streamName");
        this.uris = uris;
        this.videoName = videoName;
        this.streamName = streamName;
        this.sessionId = sessionId;
    }

    public final ArrayList<String> getUris() {
        return this.uris;
    }

    public final String getVideoName() {
        return this.videoName;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * True for zero or one URI, so an empty list also counts as single; a list of two URIs gives
     * false.
     */
    public final boolean hasSingleUri() {
        return this.uris.size() < 2;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VideoParams) {
                VideoParams videoParams = (VideoParams) obj;
                // The lists are compared element by element through their own equals, so two
                // instances holding equal but distinct lists are equal.
                return Intrinsics.areEqual(this.uris, videoParams.uris) && Intrinsics.areEqual(this.videoName, videoParams.videoName) && Intrinsics.areEqual(this.streamName, videoParams.streamName) && this.sessionId == videoParams.sessionId;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        ArrayList<String> uris = this.uris;
        int streamHash = 0;
        int hashCode = (uris != null ? uris.hashCode() : 0) * 31;
        String videoName = this.videoName;
        int hashCode2 = (hashCode + (videoName != null ? videoName.hashCode() : 0)) * 31;
        String streamName = this.streamName;
        if (streamName != null) {
            streamHash = streamName.hashCode();
        }
        // Combines the fields as ((uris*31 + videoName)*31 + streamName)*31 + sessionId, the same
        // fields equals compares; a null field contributes 0.
        return ((hashCode2 + streamHash) * 31) + this.sessionId;
    }

    public String toString() {
        return "VideoParams(uris=" + this.uris + ", videoName=" + this.videoName + ", streamName=" + this.streamName + ", sessionId=" + this.sessionId + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        ArrayList<String> uris = this.uris;
        // The element count goes first so the reader knows how many strings follow; a list
        // ["a","b"] is written as 2, "a", "b", then the name, the stream and the session id.
        parcel.writeInt(uris.size());
        for (String uri : uris) {
            parcel.writeString(uri);
        }
        parcel.writeString(this.videoName);
        parcel.writeString(this.streamName);
        parcel.writeInt(this.sessionId);
    }

    // Applies default values for the arguments whose bits are set in the mask.
    public VideoParams(ArrayList uris, String videoName, String streamName, int sessionId, int mask, DefaultConstructorMarker marker) {
        // Mask bit 4 replaces streamName with "" and bit 8 replaces sessionId with 0; with mask 12
        // both defaults apply, while uris and videoName are always passed through.
        this(uris, videoName, (mask & 4) != 0 ? "" : streamName, (mask & 8) != 0 ? 0 : sessionId);
    }

    public static final class ParamsCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Reads the count written by writeToParcel and then that many strings; a count of 0
            // skips the loop and yields an empty list.
            int size = parcel.readInt();
            ArrayList list = new ArrayList(size);
            while (size != 0) {
                list.add(parcel.readString());
                size--;
            }
            // The remaining reads follow the write order: videoName, streamName, then sessionId.
            return new VideoParams(list, parcel.readString(), parcel.readString(), parcel.readInt());
        }

        public final Object[] newArray(int size) {
            // The platform uses this to size arrays of parcelled values.
            return new VideoParams[size];
        }
    }
}
