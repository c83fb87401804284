/*
 * Immutable value of an upload reply, holding whether the file already existed and an uploaded
 * count, with value-based equals, hashCode and toString.
 */
package com.selmetec.dls.features.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileUploadResponse {
    @SerializedName("fileExists")
    private final boolean fileExists;

    @SuppressWarnings("UnusedDeclaration")
    public final int getUploaded() {
        return uploaded;
    }

    @SerializedName("uploaded")
    private final int uploaded;

    public FileUploadResponse() {
        this(false, 0);
    }

    public FileUploadResponse(boolean fileExists, int uploaded) {
        this.fileExists = fileExists;
        this.uploaded = uploaded;
    }

    public FileUploadResponse(boolean fileExists, int uploaded, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps in a default: bit 1 gives fileExists false and bit 2 gives
        // uploaded 0, so mask 3 yields the same object as the no-argument constructor.
        this((mask & 1) != 0 ? false : fileExists, (mask & 2) != 0 ? 0 : uploaded);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FileUploadResponse) {
                FileUploadResponse response = (FileUploadResponse) other;
                if (this.fileExists == response.fileExists && this.uploaded == response.uploaded) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int flag = this.fileExists ? 1 : 0;
        // fileExists true with uploaded 5 gives 1 * 31 + 5 = 36; equal objects hash alike because
        // both fields feed the hash.
        return flag * 31 + this.uploaded;
    }

    @Override
    public String toString() {
        return "FileUploadResponse(fileExists=" + this.fileExists + ", uploaded=" + this.uploaded + ")";
    }
}
