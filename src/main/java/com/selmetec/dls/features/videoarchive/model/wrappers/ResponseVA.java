/*
 * Inner payload wrapper holding either an error message or a response value of type D.
 */
package com.selmetec.dls.features.videoarchive.model.wrappers;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResponseVA<D> {
    @SerializedName("error")
    private String error;

    @SerializedName("response")
    public D response;

    /**
     * Returns an empty string instead of null when there is no error.
     */
    public String error() {
        return isError() ? error : "";
    }

    public boolean isError() {
        return error != null;
    }
}
