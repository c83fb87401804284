/*
 * Wraps the thesis payload in the service's envelope: an Error flag, a msg string, and the Thesis
 * under the response key. The screens read only getThesis. error and message appear only in
 * equals, hashCode and toString.
 */
package com.selmetec.dls.features.thesis;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Class that is used to represent root response object
 * which has nested response with data that we have interest in in upper level.
 */
public final class ThesisResponse {
    @SerializedName("Error")
    private boolean error;
    @SerializedName("msg")
    private String message;
    /**
     * Null when the response key is absent; every observer checks for this.
     */
    @SerializedName("response")
    private Thesis thesis;

    public final Thesis getThesis() {
        return thesis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ThesisResponse) {
            ThesisResponse other = (ThesisResponse) o;
            return error == other.error
                    && Objects.equals(message, other.message)
                    && Objects.equals(thesis, other.thesis);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier fold as Thesis. An error of true with a null message and a
        // null thesis hashes to 1 * 31 * 31 = 961.
        int result = (error ? 1 : 0) * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        return result + (thesis != null ? thesis.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ThesisResponse(error=" + error + ", msg=" + message + ", thesis=" + thesis + ")";
    }
}
