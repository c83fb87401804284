/*
 * Gson model of a reply carrying a typed result or a server error with its number and message;
 * isSuccess needs a result present and no error.
 */
package com.selmetec.dls.features.api;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class ApiResponse<D> {
    public static class ServerError {
        @SerializedName("no")
        public int code;
        @SerializedName("message")
        public String message;
    }

    @SerializedName("result")
    public D result;

    @SerializedName("error")
    public ServerError error;

    public boolean isSuccess() {
        return error == null && result != null;
    }
}
