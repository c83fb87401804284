/*
 * Wraps a JSON array of error message strings stored under the key string.
 */
package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorList {
    @SerializedName("string")
    public List<String> messages;
}
