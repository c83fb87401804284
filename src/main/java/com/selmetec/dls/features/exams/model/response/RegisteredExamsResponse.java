package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the registered exam list. getContent substitutes a new empty list wrapper when the list is
 * missing.
 */
public class RegisteredExamsResponse {
    @SerializedName("RegistrovaniIspiti")
    public RegisteredExamList registeredExams;

    public RegisteredExamList getContent() {
        return registeredExams == null ? new RegisteredExamList() : registeredExams;
    }
}
