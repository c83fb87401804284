/*
 * Wraps the list of exam results. getItems swaps a missing list for a new empty one, but the
 * public field itself can still be null.
 */
package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.ExamResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExamInfoList {

    @SerializedName("ExamInfo")
    public List<ExamResult> examInfo;

    public List<ExamResult> getItems() {
        return examInfo == null ? new ArrayList<>() : examInfo;
    }
}
