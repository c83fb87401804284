package com.selmetec.dls.features.videoarchive.model.wrappers;

import androidx.annotation.Keep;

import h.b.c.w.c;

@Keep
public class ResponseVA<D> {
    @c("error")
    private String error;

    @c("response")
    public D response;

    /**
     * Returns an empty string instead of null when no error is present.
     */
    public String error() {
        return isError() ? error : "";
    }

    public boolean isError() {
        return error != null;
    }
}
