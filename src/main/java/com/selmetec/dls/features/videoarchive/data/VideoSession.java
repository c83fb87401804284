package com.selmetec.dls.features.videoarchive.data;

import com.selmetec.dls.features.api.DateUtils;

import h.b.c.w.c;

public class VideoSession {
    @c("ID")
    public int id;
    @c("Naziv")
    public String name;
    @c("Opis")
    public String description;
    /**
     * These keys contain spaces and must match the JSON field names exactly.
     */
    @c("Datum kreiranja")
    private String createdDate;
    @c("Naziv kursa")
    private String courseName;

    @c("StreamName")
    public String streamName;

    /**
     * Never returns null, so the result can go straight into a TextView.
     */
    public String getCourseName() {
        return courseName  == null ? "" : courseName;
    }

    public String getFormattedDate() {
        return DateUtils.formatDateTime(createdDate);
    }
}
