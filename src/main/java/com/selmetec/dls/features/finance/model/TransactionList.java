/*
 * Gson-mapped transaction list. The getter returns a new empty list when the key was absent, so
 * anything added to that result is not kept.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionList {
    @SerializedName("FinanceTransactionInfo")
    private List<Transaction> financeTransactions;

    public List<Transaction> getFinanceTransactions() {
        return financeTransactions == null ? new ArrayList<>() : financeTransactions;
    }
}
