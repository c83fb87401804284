/*
 * Holds one note as read from the server by Gson: its ids, course, module, unit and text. It is a
 * Parcelable so it can pass between Android components. writeToParcel and NoteCreator must use the
 * same field order. equals, hashCode and toString cover all six fields. Only the content can
 * change after construction.
 */
package com.selmetec.dls.features.user_services.notes;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

@SuppressLint({"ParcelCreator"})
public final class Note implements Parcelable {
  // Gson fills each field from the JSON key in its annotation. A field can be renamed freely, but
  // changing a key breaks parsing.
  @SerializedName("KursID")
  private final int courseId;
  @SerializedName("Kurs")
  private final String courseName;
  @SerializedName("Sadrzaj")
  private String content;
  @SerializedName("NotesID")
  private final int id;
  @SerializedName("Modul")
  private final String moduleName;
  @SerializedName("Jedinica")
  private final String unitName;

  public static final Parcelable.Creator CREATOR = new NoteCreator();

  public Note() {
      // Mask 63 is binary 111111, so every argument takes its default: both ids are 0 and all four
      // strings are empty.
      this(0, 0, null, null, null, null, 63, null);
   }

  // Kotlin default-argument constructor: each set bit in mask takes the default value
  public Note(int id, int courseId, String courseName, String moduleName, String unitName, String content, int mask, DefaultConstructorMarker marker) {
      // Example: mask 4 keeps every given value except courseName, which becomes "".
      this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : courseId, (mask & 4) != 0 ? "" : courseName,
              (mask & 8) != 0 ? "" : moduleName, (mask & 16) != 0 ? "" : unitName, (mask & 32) != 0 ? "" : content);
   }

  public Note(int id, int courseId, String courseName, String moduleName, String unitName, String content) {
      super();
      this.id = id;
      this.courseId = courseId;
      this.courseName = courseName;
      this.moduleName = moduleName;
      this.unitName = unitName;
      this.content = content;
   }

  public final String getContent() {
      return this.content;
   }

  public final int getCourseId() {
      return this.courseId;
   }

  public final String getCourseName() {
      return this.courseName;
   }

  public final int getId() {
      return this.id;
   }

  @Override
  public int describeContents() {
      return 0;
   }

  public final String getModuleName() {
      return this.moduleName;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Note) {
            Note note = (Note)other;
            // Strings are compared with Objects.equals, so two nulls count as equal. All six
            // fields must match.
            if (this.id != note.id || this.courseId != note.courseId || !Objects.equals(this.courseName, note.courseName) || !Objects.equals(this.moduleName, note.moduleName) || !Objects.equals(this.unitName, note.unitName) || !Objects.equals(this.content, note.content)) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

  public final String getUnitName() {
      return this.unitName;
   }

  // Changing content also changes equals and hashCode, so a note should not be edited while it is
  // a key in a hash-based collection.
  public final void setContent(String content) {
      this.content = content;
   }

   @Override
   public int hashCode() {
      int idHash = this.id;
      int courseIdHash = this.courseId;
      String value = this.courseName;
      int contentHash = 0;
      int courseNameHash;
      if (value != null) {
         courseNameHash = value.hashCode();
      } else {
         courseNameHash = 0;
      }

      value = this.moduleName;
      int moduleNameHash;
      if (value != null) {
         moduleNameHash = value.hashCode();
      } else {
         moduleNameHash = 0;
      }

      value = this.unitName;
      int unitNameHash;
      if (value != null) {
         unitNameHash = value.hashCode();
      } else {
         unitNameHash = 0;
      }

      value = this.content;
      if (value != null) {
         contentHash = value.hashCode();
      }

      // A 31-multiplier chain in which null strings hash to 0. For example, id 1 and courseId 2
      // with all strings null give 33 × 31^4 = 30476193.
      int result = ((((idHash * 31 + courseIdHash) * 31 + courseNameHash) * 31 + moduleNameHash) * 31 + unitNameHash) * 31 + contentHash;
      return result;
   }

  @Override
  public String toString() {
      return "Note(id=" + this.id + ", courseId=" + this.courseId + ", courseName=" + this.courseName + ", moduleName=" + this.moduleName + ", unitName=" + this.unitName + ", content=" + this.content + ")";
   }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
      // NoteCreator reads back in this order: id, courseId, then the four strings. Changing one
      // side without the other mixes up fields.
      parcel.writeInt(this.id);
      parcel.writeInt(this.courseId);
      parcel.writeString(this.courseName);
      parcel.writeString(this.moduleName);
      parcel.writeString(this.unitName);
      parcel.writeString(this.content);
   }

   public static final class NoteCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Java evaluates arguments left to right, so these reads follow the write order in
         // writeToParcel.
         return new Note(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString());
      }

      @Override
      public final Object[] newArray(int size) {
         return new Note[size];
      }
   }
}
