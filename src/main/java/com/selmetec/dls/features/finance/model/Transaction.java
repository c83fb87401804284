/*
 * One financial movement mapped by Gson, with separate income and outcome amounts.
 */
package com.selmetec.dls.features.finance.model;

import com.selmetec.dls.features.api.DateUtils;
import com.google.gson.annotations.SerializedName;

public class Transaction {
    @SerializedName("Details")
    public String details;

    @SerializedName("Description")
    public String description;

    @SerializedName("Account")
    public String account;

    @SerializedName("CreateDate")
    private String createDate;

    @SerializedName("Outcome")
    public double outcome;

    @SerializedName("Income")
    public double income;

    /**
     * The raw date is private, so callers only see it after it passes through
     * DateUtils.formatDate.
     */
    public String getCreateDate() {
        return DateUtils.formatDate(createDate);
    }
}
