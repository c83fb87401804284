package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Status part of a response, holding an error count and messages.
 */
public class ResultStatus {
    @SerializedName("HasErrors")
    public int errorCount;
    @SerializedName("Messages")
    public MessageBundle messages;

    public boolean hasErrors() {
        // HasErrors arrives as a count: 0 gives false and 2 gives true.
        return errorCount > 0;
    }
}
