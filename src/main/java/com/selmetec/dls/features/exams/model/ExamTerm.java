/*
 * One exam term as read from JSON: its id and uid, name and description, a date range kept as
 * strings, and a flag marking the default term.
 */
package com.selmetec.dls.features.exams.model;

import com.google.gson.annotations.SerializedName;

public class ExamTerm {
    @SerializedName("DateFrom")
    public String dateFrom;
    @SerializedName("DateTo")
    public String dateTo;
    @SerializedName("Description")
    public String description;
    @SerializedName("IsDefault")
    public boolean isDefault;
    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String termName;
    @SerializedName("Uid")
    public String uid;
}
