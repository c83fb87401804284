/*
 * Gson-mapped account summary. @Keep stops code shrinking from removing this class, which
 * reflection-based mapping needs. The raw balance and last payment date are private and are
 * reached only through the getters below.
 */
package com.selmetec.dls.features.finance.model;

import androidx.annotation.Keep;

import com.selmetec.dls.features.api.DateUtils;
import com.google.gson.annotations.SerializedName;

@Keep
public class Bill {
    @SerializedName("TotalBalance")
    private double balance;

    @SerializedName("AvgInstallment")
    public double averageInstallment;
    @SerializedName("LastPaymentDate")
    private String lastPaymentDate;
    @SerializedName("AmountOfLastIncome")
    public double lastIncome;

    @SerializedName("TotalForPayment")
    public double forPayment;
    @SerializedName("TotalBilling")
    public double totalBilling;

    public String lastPaymentDate() {
        return DateUtils.formatDate(lastPaymentDate);
    }

    /**
     * Gives total billing minus the private balance, as a double string: 100.0 billed with 40.0
     * outstanding gives "60.0".
     */
    public String paidOut() {
        return String.valueOf(totalBilling - balance);
    }
}
