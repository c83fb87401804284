/*
 * The body of a result response: exam offers, a status with an error count and messages, and a
 * separate error list.
 */
package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

public class ExamResponse {
    @SerializedName("Exams")
    public ExamDetailsResponse exams;
    @SerializedName("Result")
    public ResultStatus result;
    @SerializedName("Errors")
    public ErrorList errors;
}
