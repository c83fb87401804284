package com.selmetec.dls.features.exams.model.response;

import com.selmetec.dls.features.exams.model.RegisteredExam;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the registered exams. getItems gives a new empty list when none were sent, so loops over
 * it need no null check.
 */
public class RegisteredExamList {
    @SerializedName("StudentRegisteredExam")
    public List<RegisteredExam> studentRegisteredExams;

    public List<RegisteredExam> getItems() {
        return studentRegisteredExams == null ? new ArrayList<>() : studentRegisteredExams;
    }
}
