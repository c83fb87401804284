/*
 * Inner response body: an error flag, its message, and the typed payload.
 */
package com.selmetec.dls.features.homework.wrappers;

import androidx.annotation.Keep;

@Keep
public class HWResponse<D> {

    public boolean greska;
    public String poruka;
    public D response;
}
