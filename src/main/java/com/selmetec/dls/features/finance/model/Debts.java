/*
 * Gson-mapped list of billing entries. The getter returns a new empty list when the key was
 * absent, so callers need no null check.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Debts {

    @SerializedName("BillingInfo")
    private List<BillingItem> billingInfos;

    public List<BillingItem> getBillingInfos() {
        return billingInfos == null ? new ArrayList<>() : billingInfos;
    }
}
