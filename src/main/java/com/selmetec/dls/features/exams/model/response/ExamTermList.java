/*
 * Wraps the terms of a scheduled exam and hands out the first one.
 */
package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.ExamTerm;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamTermList {
    @SerializedName("ExamTermInfo")
    private List<ExamTerm> examTermInfo;

    public ExamTerm getFirstTerm() {
        // Throws when the list is missing or empty, since nothing guards this get.
        return examTermInfo.get(0);
    }
}
