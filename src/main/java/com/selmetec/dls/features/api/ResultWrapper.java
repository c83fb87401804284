/*
 * Gson model holding one timetable reply under the "result" key.
 */
package com.selmetec.dls.features.api;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class ResultWrapper {
    @SerializedName("result")
    public TimetableResponse result;
}
