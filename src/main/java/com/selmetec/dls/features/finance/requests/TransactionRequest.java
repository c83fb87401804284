/*
 * Request body carrying either a text or a list of transactions, built through one private
 * constructor.
 */
package com.selmetec.dls.features.finance.requests;

import com.selmetec.dls.features.finance.model.Transaction;

import java.util.List;

public class TransactionRequest {
    public String text;

    public List<Transaction> transactions;

    /**
     * A text-only request leaves transactions null, while a list request sets text to an empty
     * string rather than null.
     */
    public TransactionRequest(String text) {
        this(null, text);
    }

    public TransactionRequest(List<Transaction> transactions) {
        this(transactions, "");
    }

    private TransactionRequest(List<Transaction> transactions, String text) {
        this.transactions = transactions;
        this.text = text;
    }
}
