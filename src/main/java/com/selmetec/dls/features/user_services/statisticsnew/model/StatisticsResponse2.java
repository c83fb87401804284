/*
 * Top-level statistics response that Gson fills from three JSON keys: course lists, overall totals
 * and the StatisticsData summary. Its fields are not final and it declares no constructor, so a
 * key missing from the JSON makes the matching getter return null. The nested Courses class holds
 * three course lists, which default to empty lists when it is constructed without arguments.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StatisticsResponse2 {
   @SerializedName("Kursevi")
   private StatisticsResponse2.Courses courses;
   @SerializedName("UkupnaStatistika")
   private StatisticsTotals overallStatistics;
   @SerializedName("StatistikaPodaci")
   private StatisticsData statisticsData;

   public final StatisticsResponse2.Courses getCourses() {
      return this.courses;
   }

   public final StatisticsTotals getOverallStatistics() {
      return this.overallStatistics;
   }

   public final StatisticsData getStatisticsData() {
      return this.statisticsData;
   }

   /**
    * The field types name CourseItem, so Gson builds CourseItem elements; the getters return the
    * lists raw.
    */
   public static final class Courses {
      @SerializedName("bonus")
      private final ArrayList<CourseItem> bonus;
      @SerializedName("izborni")
      private final ArrayList<CourseItem> optional;
      @SerializedName("obavezni")
      private final ArrayList<CourseItem> required;

      public Courses() {
         // Mask 7 sets all three bits, so a Courses built this way holds three separate empty
         // lists rather than nulls.
         this((ArrayList)null, (ArrayList)null, (ArrayList)null, 7, (DefaultConstructorMarker)null);
      }

      /**
       * Parameters come in the order required, optional, bonus, the reverse of the field
       * declarations; mask bit 1 maps to required, 2 to optional and 4 to bonus.
       */
      public Courses(ArrayList required, ArrayList optional, ArrayList bonus) {
         this.required = required;
         this.optional = optional;
         this.bonus = bonus;
      }

      // Each bit set in mask replaces the matching argument with an empty list.
      public Courses(ArrayList required, ArrayList optional, ArrayList bonus, int mask, DefaultConstructorMarker marker) {
         this((mask & 1) != 0 ? new ArrayList() : required,
               (mask & 2) != 0 ? new ArrayList() : optional,
               (mask & 4) != 0 ? new ArrayList() : bonus);
      }

      /**
       * Returns the stored list itself, so changes made through it show in this object and in its
       * equals and hashCode.
       */
      public final ArrayList getBonus() {
         return this.bonus;
      }

      public final ArrayList getOptional() {
         return this.optional;
      }

      public final ArrayList getRequired() {
         return this.required;
      }

      @Override
      public boolean equals(Object other) {
         boolean result;
         if(this != other) {
            same: {
               if(other instanceof StatisticsResponse2.Courses) {
                  StatisticsResponse2.Courses that = (StatisticsResponse2.Courses)other;
                  // ArrayList equality compares elements pairwise in order, so the same courses in
                  // a different order make two instances unequal.
                  if(Intrinsics.areEqual(this.required, that.required) && Intrinsics.areEqual(this.optional, that.optional) && Intrinsics.areEqual(this.bonus, that.bonus)) {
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
         // Folds required, optional and bonus with 31 as the multiplier, and a null list
         // contributes 0. Three empty lists each hash to 1, so they give (1 * 31 + 1) * 31 + 1 =
         // 993.
         int bonusHash = 0;
         ArrayList list = this.required;
         int hash;
         if(list != null) {
            hash = list.hashCode();
         } else {
            hash = 0;
         }

         int optionalHash;
         optionalHashed: {
            hash *= 31;
            list = this.optional;
            if(list != null) {
               optionalHash = list.hashCode();
               // Breaking keeps the optional list's hash; falling through means optional is null,
               // and it contributes 0.
               break optionalHashed;
            }

            optionalHash = 0;
         }

         list = this.bonus;
         if(list != null) {
            bonusHash = list.hashCode();
         }

         return (hash + optionalHash) * 31 + bonusHash;
      }

      @Override
      public String toString() {
         return "Courses(required=" + this.required + ", optional=" + this.optional + ", bonus=" + this.bonus + ")";
      }
   }
}
