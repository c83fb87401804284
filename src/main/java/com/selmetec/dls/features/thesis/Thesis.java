/*
 * Holds the thesis data that Gson deserializes. It covers an attempts count, whether an exam was
 * defended and its title, currentExams and accountDetails kept as untyped objects, and a list of
 * past exam registrations, each with nested registration details. Each @SerializedName pins the
 * JSON key, so a field name can differ from its key, as with allowRegistration and isApproved. All
 * three classes compare by value over every field, including fields without getters, and hash the
 * same fields in the same order, so equal instances hash alike.
 */
package com.selmetec.dls.features.thesis;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Class that is used to represent a data model that contains all available data about exams.
 */
public final class Thesis {
    @SerializedName("attempts")
    private int attempts;
    @SerializedName("defendedExamTitle")
    private String defendedExamTitle;
    @SerializedName("isExamDefended")
    private boolean isExamDefended;
    /**
     * Declared as Object, so Gson fills it with a general type such as a map, list, string or
     * number, or null when the key is absent or null.
     */
    @SerializedName("accountDetails")
    private Object accountDetails;
    /**
     * Also untyped; the current-exams page only tests it for null.
     */
    @SerializedName("currentExams")
    private Object currentExams;
    /**
     * Null when the key is absent or null, which is why the history fragment checks it before use.
     */
    @SerializedName("examsHistory")
    private ArrayList<ExamHistory> examsHistory;

    /**
     * Returns the untyped value as stored; a caller must not assume any particular type.
     */
    public final Object getCurrentExams() {
        return currentExams;
    }

    public final String getDefendedExamTitle() {
        return defendedExamTitle;
    }

    public final ArrayList<ExamHistory> getExamsHistory() {
        return examsHistory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Thesis) {
            Thesis other = (Thesis) o;
            // Objects.equals treats two nulls as equal, so instances that lack the same fields
            // still compare equal. examsHistory compares element by element through
            // ExamHistory.equals.
            return attempts == other.attempts
                    && Objects.equals(defendedExamTitle, other.defendedExamTitle)
                    && isExamDefended == other.isExamDefended
                    && Objects.equals(accountDetails, other.accountDetails)
                    && Objects.equals(currentExams, other.currentExams)
                    && Objects.equals(examsHistory, other.examsHistory);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order: each step adds the next field's hash and
        // multiplies by 31, with null contributing 0 and true contributing 1. With attempts 2 and
        // every other field null or false, the result is 2 * 31^5 = 57258302. Larger values wrap
        // silently under int overflow.
        int result = attempts * 31;
        result = (result + (defendedExamTitle != null ? defendedExamTitle.hashCode() : 0)) * 31;
        result = (result + (isExamDefended ? 1 : 0)) * 31;
        result = (result + (accountDetails != null ? accountDetails.hashCode() : 0)) * 31;
        result = (result + (currentExams != null ? currentExams.hashCode() : 0)) * 31;
        return result + (examsHistory != null ? examsHistory.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Thesis(attempts=" + attempts + ", defendedExamTitle=" + defendedExamTitle + ", isExamDefended="
                + isExamDefended + ", accountDetails=" + accountDetails + ", currentExams=" + currentExams
                + ", examsHistory=" + examsHistory + ")";
    }

    /**
     * One past exam registration: the exam period, the registration period, flags, price and the
     * nested registration details.
     */
    public static final class ExamHistory {
        @SerializedName("uid")
        private String uid;
        @SerializedName("title")
        private String title;
        @SerializedName("price")
        private Object price;
        @SerializedName("examinationPeriodFrom")
        private String examinationPeriodFrom;
        @SerializedName("examinationPeriodTo")
        private String examinationPeriodTo;
        @SerializedName("registrationPeriodFrom")
        private String registrationPeriodFrom;
        @SerializedName("registrationPeriodTo")
        private String registrationPeriodTo;
        /**
         * The JSON key allowRegistration fills this differently named field.
         */
        @SerializedName("allowRegistration")
        private boolean registrationAllowed;
        @SerializedName("isExtraordinary")
        private boolean isExtraordinary;
        /**
         * Null when the key is absent or null.
         */
        @SerializedName("registrationDetails")
        private RegistrationDetails registrationDetails;

        public final String getExaminationPeriodFrom() {
            return examinationPeriodFrom;
        }

        public final String getExaminationPeriodTo() {
            return examinationPeriodTo;
        }

        public final boolean isExtraordinary() {
            return isExtraordinary;
        }

        public final RegistrationDetails getRegistrationDetails() {
            return registrationDetails;
        }

        public final String getTitle() {
            return title;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof ExamHistory) {
                ExamHistory other = (ExamHistory) o;
                // Compares all ten fields, including uid, price, the registration period and
                // registrationAllowed, which have no getters.
                return Objects.equals(uid, other.uid)
                        && Objects.equals(title, other.title)
                        && Objects.equals(price, other.price)
                        && Objects.equals(examinationPeriodFrom, other.examinationPeriodFrom)
                        && Objects.equals(examinationPeriodTo, other.examinationPeriodTo)
                        && Objects.equals(registrationPeriodFrom, other.registrationPeriodFrom)
                        && Objects.equals(registrationPeriodTo, other.registrationPeriodTo)
                        && registrationAllowed == other.registrationAllowed
                        && isExtraordinary == other.isExtraordinary
                        && Objects.equals(registrationDetails, other.registrationDetails);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same 31-multiplier fold as Thesis.hashCode across the ten fields, in the
            // order equals checks them.
            int result = (uid != null ? uid.hashCode() : 0) * 31;
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            result = (result + (price != null ? price.hashCode() : 0)) * 31;
            result = (result + (examinationPeriodFrom != null ? examinationPeriodFrom.hashCode() : 0)) * 31;
            result = (result + (examinationPeriodTo != null ? examinationPeriodTo.hashCode() : 0)) * 31;
            result = (result + (registrationPeriodFrom != null ? registrationPeriodFrom.hashCode() : 0)) * 31;
            result = (result + (registrationPeriodTo != null ? registrationPeriodTo.hashCode() : 0)) * 31;
            result = (result + (registrationAllowed ? 1 : 0)) * 31;
            result = (result + (isExtraordinary ? 1 : 0)) * 31;
            return result + (registrationDetails != null ? registrationDetails.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ExamHistory(uid=" + uid + ", title=" + title + ", price=" + price + ", examinationPeriodFrom="
                    + examinationPeriodFrom + ", examinationPeriodTo=" + examinationPeriodTo
                    + ", registrationPeriodFrom=" + registrationPeriodFrom + ", registrationPeriodTo="
                    + registrationPeriodTo + ", registrationAllowed=" + registrationAllowed + ", extraordinary="
                    + isExtraordinary + ", registrationDetails=" + registrationDetails + ")";
        }

        /**
         * The registration record of one exam: its id, registration date, status text and approval
         * flag.
         */
        public static final class RegistrationDetails {
            @SerializedName("uid")
            private String uid;
            @SerializedName("registrationDate")
            private String registrationDate;
            @SerializedName("status")
            private String status;
            /**
             * The JSON key isApproved fills this field.
             */
            @SerializedName("isApproved")
            private boolean approved;

            public final String getRegistrationDate() {
                return registrationDate;
            }

            public final String getStatus() {
                return status;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o instanceof RegistrationDetails) {
                    RegistrationDetails other = (RegistrationDetails) o;
                    return Objects.equals(uid, other.uid)
                            && Objects.equals(registrationDate, other.registrationDate)
                            && Objects.equals(status, other.status)
                            && approved == other.approved;
                }
                return false;
            }

            @Override
            public int hashCode() {
                // Uses the same fold over four fields. With every string null and approved true,
                // the result is ((0 * 31 + 0) * 31 + 0) * 31 + 1 = 1.
                int result = (uid != null ? uid.hashCode() : 0) * 31;
                result = (result + (registrationDate != null ? registrationDate.hashCode() : 0)) * 31;
                result = (result + (status != null ? status.hashCode() : 0)) * 31;
                return result + (approved ? 1 : 0);
            }

            @Override
            public String toString() {
                return "RegistrationDetails(uid=" + uid + ", registrationDate=" + registrationDate + ", status="
                        + status + ", approved=" + approved + ")";
            }
        }
    }
}
