/*
 * Gson-mapped statement combining transactions, the account summary and debts; any section missing
 * from the JSON stays null.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

public class Statement {
    @SerializedName("FinansijskeTransakcije")
    public TransactionList financeTransactions;

    @SerializedName("Racun")
    public Bill bill;

    @SerializedName("Dugovanja")
    public Debts debts;
}
