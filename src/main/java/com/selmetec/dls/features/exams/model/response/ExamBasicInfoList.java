/*
 * Wraps the list of courses, with their exam parts, from the points section of a response.
 */
package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.ExamCourse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExamBasicInfoList {
    @SerializedName("ExamBasicInfo")
    private List<ExamCourse> examBasicInfo;

    public List<ExamCourse> getItems() {
        // A missing list yields a fresh empty list that is not stored back.
        return examBasicInfo == null ? new ArrayList<>() : examBasicInfo;
    }
}
