/*
 * Describes one module's results as Gson parses them: a name, credit counts with a stored credit
 * percentage, a curriculum percentage, and nested Test, Assignment and Task scores. The outer
 * class declares no constructor, so Gson starts from the implicit one, and a key missing from the
 * JSON leaves its field null or 0. The nested classes default their numbers to 0 through their
 * mask constructors. The text getters build display strings from the stored numbers with
 * String.format, and equals, hashCode and toString cover every field, comparing the nested objects
 * by their own equality.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StatisticsModuleItem {
   @SerializedName("naziv_modula")
   private String name;
   @SerializedName("osvojeno_kredita")
   private int credits;
   @SerializedName("vredi_kredita")
   private int maxCredits;
   @SerializedName("procenat_osvojeno_kredita")
   private float percentageCredits;
   @SerializedName("procenat_predjenog_gradiva")
   private int curriculumPercentage;
   @SerializedName("Testovi")
   private StatisticsModuleItem.Test test;
   @SerializedName("Assignmenti")
   private StatisticsModuleItem.Assignment assignment;
   @SerializedName("Taskovi")
   private StatisticsModuleItem.Task task;

   public final StatisticsModuleItem.Assignment getAssignment() {
      return this.assignment;
   }

   public final int getCurriculumPercentage() {
      return this.curriculumPercentage;
   }

   public final String getCreditsText() {
      // Credits 12, maxCredits 20 and percentageCredits 60.0 give "12/20 (60.00%)", with %%
      // printing a literal percent sign. No Locale is passed, so the decimal separator follows the
      // default locale.
      String text = String.format("%d/%d (%.2f%%)", Arrays.copyOf(new Object[]{Integer.valueOf(this.credits), Integer.valueOf(this.maxCredits), Float.valueOf(this.percentageCredits)}, 3));
      return text;
   }

   public final String getCurriculumText() {
      // A curriculumPercentage of 45 gives "45%".
      String text = String.format("%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(this.curriculumPercentage)}, 1));
      return text;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         same: {
            if(other instanceof StatisticsModuleItem) {
               StatisticsModuleItem that = (StatisticsModuleItem)other;
               // The float goes through Float.compare to match floatToIntBits in hashCode; the
               // nested objects compare by their own equals, and two nulls match.
               if(Intrinsics.areEqual(this.name, that.name) && this.credits == that.credits && this.maxCredits == that.maxCredits && Float.compare(this.percentageCredits, that.percentageCredits) == 0 && this.curriculumPercentage == that.curriculumPercentage && Intrinsics.areEqual(this.test, that.test) && Intrinsics.areEqual(this.assignment, that.assignment) && Intrinsics.areEqual(this.task, that.task)) {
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

   public final StatisticsModuleItem.Task getTask() {
      return this.task;
   }

   public final StatisticsModuleItem.Test getTest() {
      return this.test;
   }

   @Override
   public int hashCode() {
      int taskHash = 0;
      String nameValue = this.name;
      int hash;
      if(nameValue != null) {
         hash = nameValue.hashCode();
      } else {
         hash = 0;
      }

      // Folds name and the four numeric fields with 31 as the multiplier, adding the float by its
      // bit pattern.
      hash = (((hash * 31 + this.credits) * 31 + this.maxCredits) * 31 + Float.floatToIntBits(this.percentageCredits)) * 31 + this.curriculumPercentage;
      StatisticsModuleItem.Test testValue = this.test;
      int testHash;
      if(testValue != null) {
         testHash = testValue.hashCode();
      } else {
         testHash = 0;
      }

      StatisticsModuleItem.Assignment assignmentValue = this.assignment;
      int assignmentHash;
      if(assignmentValue != null) {
         assignmentHash = assignmentValue.hashCode();
      } else {
         assignmentHash = 0;
      }

      StatisticsModuleItem.Task taskValue = this.task;
      if(taskValue != null) {
         taskHash = taskValue.hashCode();
      }

      // The nested Test, Assignment and Task hashes are folded in last, and each null contributes
      // 0.
      return ((hash * 31 + testHash) * 31 + assignmentHash) * 31 + taskHash;
   }

   @Override
   public String toString() {
      return "StatisticsModuleItem(name=" + this.name + ", credits=" + this.credits + ", maxCredits=" + this.maxCredits + ", percentageCredits=" + this.percentageCredits + ", curriculumPercentage=" + this.curriculumPercentage + ", test=" + this.test + ", assignment=" + this.assignment + ", task=" + this.task + ")";
   }

   /**
    * Holds integer points and mark for assignments, compared and hashed by value.
    */
   public static final class Assignment {
      @SerializedName("broj_bodova_za_assignment")
      private final int points;
      @SerializedName("ocena_za_assignment")
      private final int mark;

      public Assignment() {
         // Mask 3 replaces both arguments, so an Assignment built without arguments, or by Gson
         // with both keys missing, holds 0 and 0.
         this(0, 0, 3, (DefaultConstructorMarker)null);
      }

      public Assignment(int points, int mark) {
         this.points = points;
         this.mark = mark;
      }

      // Each bit set in mask replaces the matching argument with its default value.
      public Assignment(int points, int mark, int mask, DefaultConstructorMarker marker) {
         this((mask & 1) != 0 ? 0 : points, (mask & 2) != 0 ? 0 : mark);
      }

      /**
       * getProgress returns mark, and getValue below returns points.
       */
      public final int getProgress() {
         return this.mark;
      }

      public final int getValue() {
         return this.points;
      }

      @Override
      public boolean equals(Object other) {
         boolean result;
         if(this != other) {
            same: {
               if(other instanceof StatisticsModuleItem.Assignment) {
                  StatisticsModuleItem.Assignment that = (StatisticsModuleItem.Assignment)other;
                  if(this.points == that.points && this.mark == that.mark) {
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
         // Points 8 and mark 4 give 8 * 31 + 4 = 252.
         return this.points * 31 + this.mark;
      }

      @Override
      public String toString() {
         return "Assignment(points=" + this.points + ", mark=" + this.mark + ")";
      }
   }

   /**
    * Task has the same shape as Assignment but is a separate type, and each equals checks its own
    * class, so a Task never equals an Assignment with the same numbers.
    */
   public static final class Task {
      @SerializedName("broj_bodova_za_task")
      private final int points;
      @SerializedName("ocena_za_task")
      private final int mark;

      public Task() {
         this(0, 0, 3, (DefaultConstructorMarker)null);
      }

      public Task(int points, int mark) {
         this.points = points;
         this.mark = mark;
      }

      // Each bit set in mask replaces the matching argument with its default value.
      public Task(int points, int mark, int mask, DefaultConstructorMarker marker) {
         this((mask & 1) != 0 ? 0 : points, (mask & 2) != 0 ? 0 : mark);
      }

      /**
       * As in Assignment, getProgress returns mark and getValue returns points.
       */
      public final int getProgress() {
         return this.mark;
      }

      public final int getValue() {
         return this.points;
      }

      @Override
      public boolean equals(Object other) {
         boolean result;
         if(this != other) {
            same: {
               if(other instanceof StatisticsModuleItem.Task) {
                  StatisticsModuleItem.Task that = (StatisticsModuleItem.Task)other;
                  if(this.points == that.points && this.mark == that.mark) {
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
         return this.points * 31 + this.mark;
      }

      @Override
      public String toString() {
         return "Task(points=" + this.points + ", mark=" + this.mark + ")";
      }
   }

   /**
    * Holds a float percentage and integer points for tests.
    */
   public static final class Test {
      @SerializedName("procenat_osvojeno_za_test")
      private final float pointsPercentage;
      @SerializedName("broj_bodova_za_test")
      private final int points;

      public Test() {
         // Mask 3 gives a percentage of 0.0F and points of 0.
         this(0.0F, 0, 3, (DefaultConstructorMarker)null);
      }

      public Test(float pointsPercentage, int points) {
         this.pointsPercentage = pointsPercentage;
         this.points = points;
      }

      // Each bit set in mask replaces the matching argument with its default value.
      public Test(float pointsPercentage, int points, int mask, DefaultConstructorMarker marker) {
         this((mask & 1) != 0 ? 0.0F : pointsPercentage, (mask & 2) != 0 ? 0 : points);
      }

      public final String getText() {
         // A pointsPercentage of 87.5 and points of 14 give "87.50% (14)", again with the default
         // locale's decimal separator.
         String text = String.format("%.2f%% (%d)", Arrays.copyOf(new Object[]{Float.valueOf(this.pointsPercentage), Integer.valueOf(this.points)}, 2));
         return text;
      }

      public final float getPercentage() {
         return this.pointsPercentage;
      }

      @Override
      public boolean equals(Object other) {
         boolean result;
         if(this != other) {
            same: {
               if(other instanceof StatisticsModuleItem.Test) {
                  StatisticsModuleItem.Test that = (StatisticsModuleItem.Test)other;
                  if(Float.compare(this.pointsPercentage, that.pointsPercentage) == 0 && this.points == that.points) {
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
         // Adds the float by its bit pattern so that the result agrees with Float.compare in
         // equals.
         return Float.floatToIntBits(this.pointsPercentage) * 31 + this.points;
      }

      @Override
      public String toString() {
         return "Test(pointsPercentage=" + this.pointsPercentage + ", points=" + this.points + ")";
      }
   }
}
