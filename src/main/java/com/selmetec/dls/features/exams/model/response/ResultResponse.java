package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Outer wrapper holding the exam response body under the result key.
 */
public class ResultResponse {
    @SerializedName("result")
    public ExamResponse result;
}
