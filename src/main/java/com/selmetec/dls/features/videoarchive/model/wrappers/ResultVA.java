package com.selmetec.dls.features.videoarchive.model.wrappers;

import androidx.annotation.Keep;

import com.selmetec.dls.features.api.ErrorBody;

import h.b.c.w.c;

/**
 * A top-level error sits beside a nested result, and that result can carry its own error.
 */
@Keep
public class ResultVA<D> {
    @c("error")
    public ErrorBody error;

    @c("result")
    public ResponseVA<D> result;
}
