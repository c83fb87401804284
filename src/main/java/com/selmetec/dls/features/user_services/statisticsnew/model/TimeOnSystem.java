/*
 * Stores a duration split into days, hours, minutes and seconds as Gson reads it, and formats it
 * for display as colon-separated fields of at least two digits. Every part defaults to 0, because
 * the no-argument constructor passes mask 15, which sets all four bits. The class is Serializable,
 * holds only ints, and compares and hashes by all four parts.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Arrays;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TimeOnSystem implements Serializable {
   @SerializedName("days")
   private final int days;
   @SerializedName("hours")
   private final int hours;
   @SerializedName("minutes")
   private final int minutes;
   @SerializedName("seconds")
   private final int seconds;

   public TimeOnSystem() {
      this(0, 0, 0, 0, 15, (DefaultConstructorMarker)null);
   }

   public TimeOnSystem(int days, int hours, int minutes, int seconds) {
      this.days = days;
      this.hours = hours;
      this.minutes = minutes;
      this.seconds = seconds;
   }

   // Each bit set in mask replaces the matching argument with its default value.
   public TimeOnSystem(int days, int hours, int minutes, int seconds, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 0 : days, (mask & 2) != 0 ? 0 : hours, (mask & 4) != 0 ? 0 : minutes, (mask & 8) != 0 ? 0 : seconds);
   }

   // Days are shown only when there is at least one.
   public final String getFormatted() {
      // The parts are printed as stored, with no carrying, so 75 minutes shows as 75 rather than
      // rolling over into hours.
      int dayCount = this.days;
      String text;
      // Days 0, hours 3, minutes 7 and seconds 9 give "03:07:09"; with days 2, the same parts give
      // "02:03:07:09". %02d pads only up to two digits, so a value of 100 or more widens its
      // field.
      if(dayCount == 0) {
         text = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(this.hours), Integer.valueOf(this.minutes), Integer.valueOf(this.seconds)}, 3));
      } else {
         text = String.format("%02d:%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(dayCount), Integer.valueOf(this.hours), Integer.valueOf(this.minutes), Integer.valueOf(this.seconds)}, 4));
      }

      return text;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         same: {
            if(other instanceof TimeOnSystem) {
               TimeOnSystem that = (TimeOnSystem)other;
               if(this.days == that.days && this.hours == that.hours && this.minutes == that.minutes && this.seconds == that.seconds) {
                  break same;
               }
            }

            result = false;
            return result;
         }
      }

      result = true;
      return result;
   }

   @Override
   public int hashCode() {
      // Folds the four parts in declaration order, matching the fields that equals compares.
      return ((this.days * 31 + this.hours) * 31 + this.minutes) * 31 + this.seconds;
   }

   @Override
   public String toString() {
      return "TimeOnSystem(days=" + this.days + ", hours=" + this.hours + ", minutes=" + this.minutes + ", seconds=" + this.seconds + ")";
   }
}
