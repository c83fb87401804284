/*
 * Activation result parsed by Gson; ActiveCoursesFragment2 treats code 11 as success and handles
 * 12 separately.
 */
package com.selmetec.dls.ui.courselist.model;

import com.google.gson.annotations.SerializedName;

public class ActivateResponse {

    @SerializedName("codeResponsa")
    public int code;

    @SerializedName("Poruka")
    public String message;
}
