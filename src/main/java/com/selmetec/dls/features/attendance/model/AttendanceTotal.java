/*
 * Holds the overall attendance summary read from JSON through Gson. Its four percentage fields are
 * formatted for display as text with two decimals and a percent sign. The two boolean flags have
 * no getters and are used only by `equals`, `hashCode` and `toString`.
 */
package com.selmetec.dls.features.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceTotal {
   @SerializedName("IsRequired")
   private boolean required;
   @SerializedName("IsTotal")
   private boolean total;
   @SerializedName("PhisicalPresencePercent")
   private float physicalPresencePercent;
   @SerializedName("PresenceByPlanPercent")
   private float presenceByPlanPercent;
   @SerializedName("StreamPresencePercent")
   private float streamPresencePercent;
   @SerializedName("TotalPresencePercent")
   private float totalPresencePercent;

   /**
    * Every text getter here formats one float the same way. For example, 87.5 gives "87.50%", with
    * the decimal separator taken from the default locale.
    */
   public final String getPhysicalPresenceText() {
      String text = String.format("%.2f%%", Arrays.copyOf(new Object[]{Float.valueOf(this.physicalPresencePercent)}, 1));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public final String getPresenceByPlanText() {
      String text = String.format("%.2f%%", Arrays.copyOf(new Object[]{Float.valueOf(this.presenceByPlanPercent)}, 1));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public final String getStreamPresenceText() {
      String text = String.format("%.2f%%", Arrays.copyOf(new Object[]{Float.valueOf(this.streamPresencePercent)}, 1));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public final String getTotalPresenceText() {
      String text = String.format("%.2f%%", Arrays.copyOf(new Object[]{Float.valueOf(this.totalPresencePercent)}, 1));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof AttendanceTotal)) {
            return false;
         }

         AttendanceTotal attendanceTotal = (AttendanceTotal)other;
         // All six fields must match. The floats use `Float.compare`, so NaN equals NaN while 0.0
         // and -0.0 count as different.
         if(this.required != attendanceTotal.required || this.total != attendanceTotal.total || Float.compare(this.physicalPresencePercent, attendanceTotal.physicalPresencePercent) != 0 || Float.compare(this.presenceByPlanPercent, attendanceTotal.presenceByPlanPercent) != 0 || Float.compare(this.streamPresencePercent, attendanceTotal.streamPresencePercent) != 0 || Float.compare(this.totalPresencePercent, attendanceTotal.totalPresencePercent) != 0) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      int requiredHash;
      if(this.required) {
         requiredHash = 1;
      } else {
         requiredHash = 0;
      }

      // The booleans hash to 1 or 0. For example, required=true and total=false give 1 * 31 + 0 =
      // 31 before the float bits are folded in.
      int result = requiredHash * 31;
      int totalHash = 0;
      if(this.total) {
         totalHash = 1;
      }

      // Uses `floatToIntBits` to match the `Float.compare` rule in `equals`.
      return ((((totalHash + result) * 31 + Float.floatToIntBits(this.physicalPresencePercent)) * 31 + Float.floatToIntBits(this.presenceByPlanPercent)) * 31 + Float.floatToIntBits(this.streamPresencePercent)) * 31 + Float.floatToIntBits(this.totalPresencePercent);
   }

   public String toString() {
      return "AttendanceTotal(required=" + this.required + ", total=" + this.total + ", physicalPresencePercent=" + this.physicalPresencePercent + ", presenceByPlanPercent=" + this.presenceByPlanPercent + ", streamPresencePercent=" + this.streamPresencePercent + ", totalPresencePercent=" + this.totalPresencePercent + ")";
   }
}
