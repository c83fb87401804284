/*
 * Request body carrying either a text or a statement. The text constructor leaves statement null,
 * and the statement constructor sets text to an empty string.
 */
package com.selmetec.dls.features.finance.requests;

import com.selmetec.dls.features.finance.model.Statement;

public class PaymentRequest {
    public String text;

    public Statement statement;

    public PaymentRequest(String text) {
        this(null, text);
    }

    public PaymentRequest(Statement statement) {
        this(statement, "");
    }

    private PaymentRequest(Statement statement, String text) {
        this.statement = statement;
        this.text = text;
    }
}
