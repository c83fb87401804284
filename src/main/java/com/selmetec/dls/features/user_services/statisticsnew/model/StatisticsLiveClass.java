/*
 * Pair of integer counts that Gson reads from two JSON keys. Both default to 0 through the
 * no-argument constructor, and the class compares and hashes by both values.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StatisticsLiveClass {
   @SerializedName("Obavezni")
   private final int required;
   @SerializedName("Neobavezni")
   private final int optional;

   public StatisticsLiveClass() {
      // Mask 3 sets both bits, so both counts take the default 0.
      this(0, 0, 3, (DefaultConstructorMarker)null);
   }

   public StatisticsLiveClass(int required, int optional) {
      this.required = required;
      this.optional = optional;
   }

   // Each bit set in mask replaces the matching argument with its default value.
   public StatisticsLiveClass(int required, int optional, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 0 : required, (mask & 2) != 0 ? 0 : optional);
   }

   /**
    * Returns the optional count, while getCount below returns the required one.
    */
   public final int getTotal() {
      return this.optional;
   }

   public final int getCount() {
      return this.required;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         same: {
            if(other instanceof StatisticsLiveClass) {
               StatisticsLiveClass that = (StatisticsLiveClass)other;
               if(this.required == that.required && this.optional == that.optional) {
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
      // Uses the same two ints that equals compares; required 2 and optional 5 give 2 * 31 + 5 =
      // 67.
      return this.required * 31 + this.optional;
   }

   @Override
   public String toString() {
      return "StatisticsLiveClass(required=" + this.required + ", optional=" + this.optional + ")";
   }
}
