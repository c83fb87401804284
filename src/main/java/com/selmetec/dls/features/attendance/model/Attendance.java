/*
 * Models one attendance report as read from JSON through Gson: each `@SerializedName` ties a field
 * to a JSON key. `Courses` holds the list of per-course records and `Totals` holds a list of
 * summary records. `TotalsWrapper.getTotal` returns only the first of those summaries, or null.
 * The three classes have value equality, hashing and text forms built from their fields, and every
 * field may be null.
 */
package com.selmetec.dls.features.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class Attendance {
   @SerializedName("Courses")
   private CoursesWrapper courses;
   @SerializedName("Totals")
   private TotalsWrapper totals;
   /**
    * This flag has no getter, but `equals`, `hashCode` and `toString` all use it, so two reports
    * that differ only here are not equal.
    */
   @SerializedName("HaveOptionalCourses")
   private boolean optionalCourses;

   public final CoursesWrapper getCourses() {
      return this.courses;
   }

   public final TotalsWrapper getTotals() {
      return this.totals;
   }

   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Attendance) {
            Attendance attendance = (Attendance)other;
            // `Intrinsics.areEqual` handles null: two null wrappers count as equal, and a null
            // wrapper never equals a non-null one.
            if(!Intrinsics.areEqual(this.courses, attendance.courses) || !Intrinsics.areEqual(this.totals, attendance.totals) || this.optionalCourses != attendance.optionalCourses) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   /**
    * Mirrors `equals` by hashing the same three fields, and a null field hashes to 0. With both
    * wrappers null and the flag true, the result is (0 + 0) * 31 + 1 = 1.
    */
   public int hashCode() {
      CoursesWrapper coursesWrapper = this.courses;
      byte falseHash = 0;
      int fieldHash;
      if(coursesWrapper != null) {
         fieldHash = coursesWrapper.hashCode();
      } else {
         fieldHash = 0;
      }

      int result = fieldHash * 31;
      TotalsWrapper totalsWrapper = this.totals;
      if(totalsWrapper != null) {
         fieldHash = totalsWrapper.hashCode();
      } else {
         fieldHash = 0;
      }

      int optionalHash;
      if(this.optionalCourses) {
         optionalHash = 1;
      } else {
         optionalHash = falseHash;
      }

      // At this point `fieldHash` holds the totals hash, and `result` already holds the courses
      // hash times 31.
      return (fieldHash + result) * 31 + optionalHash;
   }

   public String toString() {
      return "Attendance(coursesWrapper=" + this.courses + ", totalsWrapper=" + this.totals + ", optionalCourses=" + this.optionalCourses + ")";
   }

   public static final class CoursesWrapper {
      @SerializedName("CourseDetails")
      private ArrayList<AttendanceCourse> courseDetails;

      public final ArrayList<AttendanceCourse> getCourseDetails() {
         return this.courseDetails;
      }

      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof Attendance.CoursesWrapper) {
               Attendance.CoursesWrapper wrapper = (Attendance.CoursesWrapper)other;
               if(!Intrinsics.areEqual(this.courseDetails, wrapper.courseDetails)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         return true;
      }

      public int hashCode() {
         // A null list hashes to 0, which keeps this consistent with `equals`, where two null
         // lists are equal.
         ArrayList details = this.courseDetails;
         int result;
         if(details != null) {
            result = details.hashCode();
         } else {
            result = 0;
         }

         return result;
      }

      public String toString() {
         return "CoursesWrapper(courses=" + this.courseDetails + ")";
      }
   }

   public static final class TotalsWrapper {
      @SerializedName("TotalDetails")
      private ArrayList<AttendanceTotal> totalDetails;

      /**
       * Only the first `TotalDetails` entry is exposed, and any others are ignored. A missing or
       * empty list gives null, so callers must handle a null total.
       */
      public final AttendanceTotal getTotal() {
         ArrayList details = this.totalDetails;
         AttendanceTotal total;
         if(details != null && !details.isEmpty()) {
            total = (AttendanceTotal)this.totalDetails.get(0);
         } else {
            total = null;
         }

         return total;
      }

      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof Attendance.TotalsWrapper) {
               Attendance.TotalsWrapper wrapper = (Attendance.TotalsWrapper)other;
               if(!Intrinsics.areEqual(this.totalDetails, wrapper.totalDetails)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         return true;
      }

      public int hashCode() {
         ArrayList details = this.totalDetails;
         int result;
         if(details != null) {
            result = details.hashCode();
         } else {
            result = 0;
         }

         return result;
      }

      public String toString() {
         return "TotalsWrapper(totals=" + this.totalDetails + ")";
      }
   }
}
