/*
 * Outer wrapper: a top-level ErrorBody plus a result that may carry its own error string.
 */
package com.selmetec.dls.features.videoarchive.model.wrappers;

import androidx.annotation.Keep;

import com.selmetec.dls.features.api.ErrorBody;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResultVA<D> {
    @SerializedName("error")
    public ErrorBody error;

    @SerializedName("result")
    public ResponseVA<D> result;
}
