/*
 * Response body of both the course-list and the save requests in OptionalCoursesViewModel, read
 * through Gson with fields mapped by their SerializedName keys. It carries the course list nested
 * in SelectionWrapper, a not-valid flag and a validation message. Callers check isNotValid first
 * and show the message, falling back to "Error" when it is null. equals, hashCode and toString are
 * value-based over all fields, the nested wrapper included.
 */
package com.selmetec.dls.features.optionalcoursesselection;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class OptionalSelection {
    /**
     * The Courses key holds an object whose CourseDto array becomes the list, hence the extra
     * wrapper level.
     */
    @com.google.gson.annotations.SerializedName("Courses")
    private SelectionWrapper selectionWrapper;
    @com.google.gson.annotations.SerializedName("IsNotValid")
    private boolean notValid;
    @com.google.gson.annotations.SerializedName("ValidationErrorMessage")
    private String errorMessage;

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final boolean isNotValid() {
        return this.notValid;
    }

    public final SelectionWrapper getSelectionWrapper() {
        return this.selectionWrapper;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OptionalSelection) {
                OptionalSelection selection = (OptionalSelection)other;
                if (Intrinsics.areEqual(this.selectionWrapper, selection.selectionWrapper) && this.notValid == selection.notValid && Intrinsics.areEqual(this.errorMessage, selection.errorMessage)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Same 31-multiplier scheme as OptionalCourse: (h(wrapper)*31 + n)*31 + h(message). null
     * counts as 0 and the flag as 1 or 0.
     */
    public int hashCode() {
        SelectionWrapper wrapper = this.selectionWrapper;
        int result = (wrapper != null ? wrapper.hashCode() : 0) * 31;
        int notValidHash = this.notValid ? 1 : 0;

        result = (result + notValidHash) * 31;
        String message = this.errorMessage;
        return result + (message != null ? message.hashCode() : 0);
    }

    public String toString() {
        return "OptionalSelection(selectionWrapper=" + this.selectionWrapper + ", notValid=" + this.notValid + ", errorMessage=" + this.errorMessage + ")";
    }

    /**
     * Matches the nested JSON shape. Equality and hash delegate to the ArrayList, so two wrappers
     * are equal when their lists hold equal OptionalCourse elements in the same order.
     */
    public static final class SelectionWrapper {
        @com.google.gson.annotations.SerializedName("CourseDto")
        private ArrayList<OptionalCourse> courses;

        public final ArrayList<OptionalCourse> getCourses() {
            return this.courses;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SelectionWrapper) {
                    SelectionWrapper wrapper = (SelectionWrapper)other;
                    if (Intrinsics.areEqual(this.courses, wrapper.courses)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            ArrayList<OptionalCourse> list = this.courses;
            // A missing CourseDto array leaves the list null, which hashes to 0.
            return list != null ? list.hashCode() : 0;
        }

        public String toString() {
            return "SelectionWrapper(selectionOptionalCourses=" + this.courses + ")";
        }
    }
}
