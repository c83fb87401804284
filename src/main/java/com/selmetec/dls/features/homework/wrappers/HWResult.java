/*
 * Outer envelope holding either a result or an error body.
 */
package com.selmetec.dls.features.homework.wrappers;

import androidx.annotation.Keep;

import com.selmetec.dls.features.api.ErrorBody;

@Keep
public class HWResult<D> {

    public HWResponse<D> result;
    public ErrorBody error;
}
