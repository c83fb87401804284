/*
 * Wraps one string value, set at construction and left public for reading or replacing.
 */
package com.selmetec.dls.features.library.payload;

public class StringPayload {
    public String value;

    public StringPayload(String value) {
        this.value = value;
    }
}
