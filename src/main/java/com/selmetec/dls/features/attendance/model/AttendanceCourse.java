/*
 * Holds one course's attendance as read from JSON through Gson: raw counts plus the percentages
 * the server sends with them. The getters turn those numbers into display strings such as "12/15"
 * or "8 (53.33%)". Nothing here derives a percentage from the counts; each percentage field is
 * shown exactly as received. Equality and hashing cover all twelve fields.
 */
package com.selmetec.dls.features.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceCourse {
   @SerializedName("CourseName")
   private String courseName;
   @SerializedName("IdCourse")
   private int idCourse;
   @SerializedName("IsRequired")
   private boolean required;
   @SerializedName("LiveClassPresence")
   private int liveClassPresence;
   /**
    * The JSON key is spelled differently from the field name. Gson matches on the annotation
    * string, so that string must stay exactly as the JSON sends it.
    */
   @SerializedName("PhisicalPresence")
   private int physicalPresence;
   @SerializedName("PhisicalPresencePercent")
   private float physicalPresencePercent;
   @SerializedName("PresenceByPlanPercent")
   private float presenceByPlanPercent;
   @SerializedName("StreamPresencePercent")
   private float streamPresencePercent;
   @SerializedName("TotalClasses")
   private int totalClasses;
   @SerializedName("TotalPlaned")
   private int totalPlaned;
   @SerializedName("TotalPresence")
   private int totalPresence;
   @SerializedName("TotalPresencePercent")
   private float totalPresencePercent;

   /**
    * Returns the `totalClasses` value, a slash, then the `totalPlaned` value. For example, 12 and
    * 15 give "12/15".
    */
   public final String getClassesRatio() {
      // `Arrays.copyOf` with the array's own length only copies the arguments. `String.format`
      // uses the default locale, so the percentage strings below may use a comma as the decimal
      // separator.
      String text = String.format("%d/%d", Arrays.copyOf(new Object[]{Integer.valueOf(this.totalClasses), Integer.valueOf(this.totalPlaned)}, 2));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public final String getCourseName() {
      return this.courseName;
   }

   public final String getLiveClassPresenceText() {
      // Formats the count, then the stream percentage rounded to two decimals, with `%%` printing
      // a literal percent sign. For example, 8 and 53.333 give "8 (53.33%)".
      String text = String.format("%d (%.2f%%)", Arrays.copyOf(new Object[]{Integer.valueOf(this.liveClassPresence), Float.valueOf(this.streamPresencePercent)}, 2));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public final String getPhysicalPresenceText() {
      // The physical count is paired with its own percentage field, not with the total percentage.
      String text = String.format("%d (%.2f%%)", Arrays.copyOf(new Object[]{Integer.valueOf(this.physicalPresence), Float.valueOf(this.physicalPresencePercent)}, 2));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public final String getPresenceByPlanText() {
      // Shows the percentage only, with no count. For example, 90.0 gives "90.00%".
      String text = String.format("%.2f%%", Arrays.copyOf(new Object[]{Float.valueOf(this.presenceByPlanPercent)}, 1));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public final String getTotalPresenceText() {
      String text = String.format("%d (%.2f%%)", Arrays.copyOf(new Object[]{Integer.valueOf(this.totalPresence), Float.valueOf(this.totalPresencePercent)}, 2));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof AttendanceCourse)) {
            return false;
         }

         AttendanceCourse course = (AttendanceCourse)other;
         // The floats are compared with `Float.compare`, so NaN equals NaN while 0.0 and -0.0
         // differ. The `floatToIntBits` calls in `hashCode` follow the same rule, which keeps the
         // two methods consistent.
         if(!Intrinsics.areEqual(this.courseName, course.courseName) || this.idCourse != course.idCourse || this.required != course.required || this.liveClassPresence != course.liveClassPresence || this.physicalPresence != course.physicalPresence || Float.compare(this.physicalPresencePercent, course.physicalPresencePercent) != 0 || Float.compare(this.presenceByPlanPercent, course.presenceByPlanPercent) != 0 || Float.compare(this.streamPresencePercent, course.streamPresencePercent) != 0 || this.totalClasses != course.totalClasses || this.totalPlaned != course.totalPlaned || this.totalPresence != course.totalPresence || Float.compare(this.totalPresencePercent, course.totalPresencePercent) != 0) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      String name = this.courseName;
      byte falseHash = 0;
      int nameHash;
      if(name != null) {
         nameHash = name.hashCode();
      } else {
         nameHash = 0;
      }

      int id = this.idCourse;
      byte requiredHash = falseHash;
      if(this.required) {
         requiredHash = 1;
      }

      // Each field in turn is folded in as `hash * 31 + field`, in the same order as `equals`. A
      // null name contributes 0, and `required` contributes 1 or 0.
      return ((((((((((nameHash * 31 + id) * 31 + requiredHash) * 31 + this.liveClassPresence) * 31 + this.physicalPresence) * 31 + Float.floatToIntBits(this.physicalPresencePercent)) * 31 + Float.floatToIntBits(this.presenceByPlanPercent)) * 31 + Float.floatToIntBits(this.streamPresencePercent)) * 31 + this.totalClasses) * 31 + this.totalPlaned) * 31 + this.totalPresence) * 31 + Float.floatToIntBits(this.totalPresencePercent);
   }

   public String toString() {
      return "AttendanceCourse(name=" + this.courseName + ", id=" + this.idCourse + ", required=" + this.required + ", liveClassPresence=" + this.liveClassPresence + ", physicalPresence=" + this.physicalPresence + ", physicalPresencePercent=" + this.physicalPresencePercent + ", presenceByPlanPercent=" + this.presenceByPlanPercent + ", streamPresencePercent=" + this.streamPresencePercent + ", totalClasses=" + this.totalClasses + ", totalPlaned=" + this.totalPlaned + ", totalPresence=" + this.totalPresence + ", totalPresencePercent=" + this.totalPresencePercent + ")";
   }
}
