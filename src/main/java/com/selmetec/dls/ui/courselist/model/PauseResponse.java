/*
 * Pause result parsed by Gson, with a numeric code and a message.
 */
package com.selmetec.dls.ui.courselist.model;

import com.google.gson.annotations.SerializedName;

public class PauseResponse {

    @SerializedName("codeResponsa")
    public int code;

    @SerializedName("Poruka")
    public String message;
}
