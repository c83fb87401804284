/*
 * Holds one downloadable file's name and path as Gson parses them from JSON, with value equality
 * over both fields.
 */
package com.selmetec.dls.features.video.download;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class VideoFile {
    /**
     * Maps the JSON key "file" onto name; either field stays null when its key is absent from the
     * JSON.
     */
    @SerializedName("file")
    private String name;
    @SerializedName("path")
    private String path;

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VideoFile) {
                VideoFile videoFile = (VideoFile) obj;
                if (!Intrinsics.areEqual(this.name, videoFile.name) || !Intrinsics.areEqual(this.path, videoFile.path)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        String name = this.name;
        int pathHash = 0;
        int hashCode = (name != null ? name.hashCode() : 0) * 31;
        String path = this.path;
        if (path != null) {
            pathHash = path.hashCode();
        }
        // Computes name hash * 31 + path hash, treating null as 0, which matches equals.
        return hashCode + pathHash;
    }

    public String toString() {
        return "VideoFile(name=" + this.name + ", path=" + this.path + ")";
    }
}
