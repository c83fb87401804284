/*
 * Describes one course that has notes: its id, its name and how many notes it has, parsed by Gson
 * from the keys in the annotations. It is a Parcelable so it can travel in an Intent extra.
 * writeToParcel and NoteCourseCreator share the order id, name, noteCount.
 */
package com.selmetec.dls.features.user_services.notes;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

@SuppressLint({"ParcelCreator"})
public final class NoteCourse implements Parcelable {
  @SerializedName("ID")
  private final int id;
  @SerializedName("Kurs")
  private final String name;
  // NoteCoursesAdapter shows this count as text on each course row.
  @SerializedName("Broj")
  private final int noteCount;
  public static final Parcelable.Creator CREATOR = new NoteCourseCreator();

  public NoteCourse() {
      // Mask 7 is binary 111, so all three values take their defaults: id 0, name "", noteCount 0.
      this(0, null, 0, 7, null);
   }

  // Kotlin default-argument constructor: each set bit in mask takes the default value
  public NoteCourse(int id, String name, int noteCount, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? 0 : noteCount);
   }

   public NoteCourse(int id, String name, int noteCount) {
      super();
      this.id = id;
      this.name = name;
      this.noteCount = noteCount;
   }

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final int getNoteCount() {
      return this.noteCount;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof NoteCourse) {
            NoteCourse course = (NoteCourse)other;
            // The name is compared null-safely, and all three fields must match.
            if (this.id != course.id || !Objects.equals(this.name, course.name) || this.noteCount != course.noteCount) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      int result = this.id * 31;
      String value = this.name;
      int nameHash = 0;
      if (value != null) {
         nameHash = value.hashCode();
      }

      // Example: id 1, a null name and 3 notes give (1 × 31 + 0) × 31 + 3 = 964.
      result = (result + nameHash) * 31 + this.noteCount;
      return result;
   }

   @Override
   public String toString() {
      return "NoteCourse(id=" + this.id + ", name=" + this.name + ", noteCount=" + this.noteCount + ")";
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.id);
      parcel.writeString(this.name);
      parcel.writeInt(this.noteCount);
   }

   public static final class NoteCourseCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Arguments are read left to right to match the write order, so noteCount is read after
         // the string.
         return new NoteCourse(in.readInt(), in.readString(), in.readInt());
      }

      @Override
      public final Object[] newArray(int size) {
         return new NoteCourse[size];
      }
   }
}
