/*
 * Request body that carries a single text value.
 */
package com.selmetec.dls.features.finance.requests;

public class TextRequest {
    public String text;

    public TextRequest(String text) {
        this.text = text;
    }
}
