/*
 * Gson model of an inner result: an error flag, a message, typed data under "response" and plain
 * text under "Response".
 */
package com.selmetec.dls.features.api;

import com.google.gson.annotations.SerializedName;

public class ApiResult<D> {
    @SuppressWarnings("WeakerAccess")
    @SerializedName("greska")
    public boolean error;

    @SerializedName("poruka")
    public String message;

    @SerializedName("response")
    public D data;

    @SerializedName("Response")
    public String responseText;
}
