/*
 * Holds one lecture entry as Gson maps it from the JSON keys named in @SerializedName, and makes
 * it Parcelable so it can travel inside MaterialCategory's typed list. The Parcel constructor must
 * read the fields in the same order and type that writeToParcel writes them: six strings, two
 * booleans as bytes, two strings and two ints. Reordering only one side shifts every later field.
 * MaterialCategoryAdapter reads lectureName, courseName, materialFromLecture, dateOfLecture and
 * isPresent to fill a row.
 */
package com.selmetec.dls.features.materials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Material implements Parcelable {
    @SerializedName("SubjectCode")
    public String subjectCode;

    @SerializedName("CourseCode")
    public String courseCode;

    /**
     * MaterialCategoryAdapter parses this with the pattern yyyy-MM-dd'T'HH:mm:ss and hides the
     * date line when parsing fails.
     */
    @SerializedName("DateOfLecture")
    public String dateOfLecture;

    @SerializedName("LectureDescription")
    public String lectureDescription;

    @SerializedName("LectureName")
    public String lectureName;

    /**
     * When this is null or empty, MaterialCategoryAdapter hides the materials icon and its label
     * for the row.
     */
    @SerializedName("MaterialFromLecture")
    public String materialFromLecture;

    /**
     * Used only when the owning category has showPresence set, to pick between the present and
     * absent icons.
     */
    @SerializedName("IsPresent")
    public boolean isPresent;

    @SerializedName("ForPublish")
    public boolean forPublish;

    @SerializedName("CourseName")
    public String courseName;

    @SerializedName("UidCategory")
    public String uidCategory;

    @SerializedName("IdVrstaGrupeZaPredavanja")
    public int idVrstaGrupeZaPredavanja;

    @SerializedName("ClassOrdinal")
    public int classOrdinal;

    protected Material(Parcel in) {
        subjectCode = in.readString();
        courseCode = in.readString();
        dateOfLecture = in.readString();
        lectureDescription = in.readString();
        lectureName = in.readString();
        materialFromLecture = in.readString();
        // Each boolean takes one byte: 1 for true, 0 for false, and any non-zero byte reads back
        // as true.
        isPresent = in.readByte() != 0;
        forPublish = in.readByte() != 0;
        courseName = in.readString();
        uidCategory = in.readString();
        idVrstaGrupeZaPredavanja = in.readInt();
        // This is the last field read and must stay the last one written in writeToParcel.
        classOrdinal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectCode);
        dest.writeString(courseCode);
        dest.writeString(dateOfLecture);
        dest.writeString(lectureDescription);
        dest.writeString(lectureName);
        dest.writeString(materialFromLecture);
        dest.writeByte((byte) (isPresent ? 1 : 0));
        dest.writeByte((byte) (forPublish ? 1 : 0));
        dest.writeString(courseName);
        dest.writeString(uidCategory);
        dest.writeInt(idVrstaGrupeZaPredavanja);
        dest.writeInt(classOrdinal);
    }

    /**
     * Also used by MaterialCategory through createTypedArrayList to rebuild its materials list.
     */
    public static final Creator<Material> CREATOR = new Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel in) {
            return new Material(in);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
