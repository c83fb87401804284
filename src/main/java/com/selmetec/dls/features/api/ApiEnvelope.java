/*
 * Gson model of a reply that holds an optional error body and a nested ApiResult under "result".
 */
package com.selmetec.dls.features.api;

import com.google.gson.annotations.SerializedName;

public class ApiEnvelope<D> {
    @SuppressWarnings("WeakerAccess")
    @SerializedName("error")
    public ErrorBody error;

    @SerializedName("result")
    public ApiResult<D> data;
}
