/*
 * Gson model for a downloadable file, whose download address is built from its stored path.
 */
package com.selmetec.dls.features.videocourse.materials;

import com.google.gson.annotations.SerializedName;

public class FileLink {

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("hasHttp")
    public boolean hasHttp;

    @SerializedName("filePath")
    private String filePath;

    /**
     * Drops the first six characters of filePath and appends the rest to a fixed base address. For
     * example, "files/a.pdf" yields the base followed by "a.pdf". A null path, or one shorter than
     * six characters, throws.
     */
    public String getDownloadUrl() {
        return "https://www.academy.example/files/" + filePath.substring(6);
    }
}
