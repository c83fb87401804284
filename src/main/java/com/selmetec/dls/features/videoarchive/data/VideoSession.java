/*
 * A video session as parsed from JSON by Gson; its creation date and course name are private and
 * reached only through the accessors.
 */
package com.selmetec.dls.features.videoarchive.data;

import com.selmetec.dls.features.api.DateUtils;

import com.google.gson.annotations.SerializedName;

public class VideoSession {
    @SerializedName("ID")
    public int id;
    @SerializedName("Naziv")
    public String name;
    @SerializedName("Opis")
    public String description;
    @SerializedName("Datum kreiranja")
    private String createdDate;
    @SerializedName("Naziv kursa")
    private String courseName;

    @SerializedName("StreamName")
    public String streamName;

    /**
     * Never returns null: a missing course name becomes an empty string, so the value can go
     * straight into a TextView.
     */
    public String getCourseName() {
        return courseName  == null ? "" : courseName;
    }

    /**
     * Formats the raw creation date text through DateUtils.
     */
    public String getFormattedDate() {
        return DateUtils.formatDateTime(createdDate);
    }
}
