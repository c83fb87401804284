/*
 * Gson model of one FAQ entry. The course name comes from "Naziv", the question from "Pitanje" and
 * the answer from "Odgovor". The fields have no setters, so only deserialization fills them.
 * equals and hashCode compare all three strings and treat null as a valid value.
 */
package com.selmetec.dls.features.learning_support.faq;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FaqItem {

    @SerializedName("Naziv")
    private String courseName;

    @SerializedName("Pitanje")
    private String question;

    @SerializedName("Odgovor")
    private String answer;

    public final String getCourseName() {
        return courseName;
    }

    public final String getQuestion() {
        return question;
    }

    public final String getAnswer() {
        return answer;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FaqItem)) return false;

        FaqItem faqItem = (FaqItem) other;

        // Intrinsics.areEqual treats two nulls as equal, so two entries with all fields missing
        // are equal.
        return Intrinsics.areEqual(courseName, faqItem.courseName) &&
                Intrinsics.areEqual(question, faqItem.question) &&
                Intrinsics.areEqual(answer, faqItem.answer);
    }

    @Override
    public int hashCode() {
        // A null field counts as 0. If all three are null the result is 0. If only the course name
        // is set with hash h, the result is 31 * 31 * h.
        int result = courseName != null ? courseName.hashCode() : 0;
        result = 31 * result + (question != null ? question.hashCode() : 0);
        result = 31 * result + (answer != null ? answer.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Faq(courseName=" + courseName +
                ", question=" + question +
                ", answer=" + answer + ")";
    }
}
