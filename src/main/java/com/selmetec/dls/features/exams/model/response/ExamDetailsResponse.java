/*
 * Wraps the list of exam offers found under the ExamDetails key. The list stays null when the key
 * is absent.
 */
package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.ExamOffer;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamDetailsResponse {
    @SerializedName("ExamDetails")
    public List<ExamOffer> examDetails;
}
