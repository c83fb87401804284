/*
 * Pairs an exam name with its list of activities, the same two values that
 * ExamDetailsDialogFragment.newInstance takes.
 */
package com.selmetec.dls.features.exams;

import com.selmetec.dls.features.exams.model.ExamActivity;

import java.util.List;

public class ExamDetailsEntry {
    public String examName;

    public List<ExamActivity> details;

    public ExamDetailsEntry(String examName, List<ExamActivity> details) {
        this.examName = examName;
        this.details = details;
    }
}
