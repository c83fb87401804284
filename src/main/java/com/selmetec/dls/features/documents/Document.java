/*
 * Holds one downloadable document as parsed from the API and passes it between Android components.
 * Gson fills the six fields from the JSON keys named in the annotations, and the adapter reads
 * them through the getters. getFileIcon picks a drawable from the extension. equals, hashCode and
 * toString cover the same six fields, and writeToParcel with DocumentCreator turn an instance into
 * a Parcel and back in one fixed field order.
 */
package com.selmetec.dls.features.documents;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.companyacademy.R;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Document implements Parcelable {
    /**
     * Android finds the parcel factory through a public static field that must be named CREATOR,
     * so renaming it breaks reading documents back from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new DocumentCreator();

    /**
     * Each annotation binds a field to a JSON key. Renaming a field leaves parsing unchanged,
     * while editing a key string changes which JSON value fills it.
     */
    @SerializedName("ID")
    private final int documentId;

    @SerializedName("Naziv")
    private final String name;

    @SerializedName("Opis")
    private final String description;

    @SerializedName("Fajl")
    private final String fileName;

    @SerializedName("EkstenzijaFajla")
    private final String fileExtension;

    @SerializedName("VelicinaFajla")
    private final String fileSize;


    public final String getDescription() {
        return this.description;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFileSize() {
        return this.fileSize;
    }

    /**
     * Matching is exact and case-sensitive: "pdf" gives the PDF icon, but "PDF" or ".pdf" falls
     * through to the generic document icon. To add a format, add a case label to the right group.
     */
    public final int getFileIcon() {
        switch (this.fileExtension) {
            case "jpg":
            case "png":
            case "gif":
            case "jpeg":
                return R.drawable.file_image_outline;
            case "pdf":
                return R.drawable.file_pdf_outline;
            case "wav":
            case "mp3":
            case "aac":
                return R.drawable.file_music_outline;
            case "zip":
                return R.drawable.folder_zip_outline;
            case "3gp":
            case "mpg":
            case "avi":
            case "ogv":
            case "webm":
            case "mpeg":
            case "mp4":
            case "ogg":
                return R.drawable.file_video_outline;
            default:
                return R.drawable.file_document_outline;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getDocumentId() {
        return this.documentId;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once. Otherwise only another Document whose id and all
        // five strings match is equal, and Intrinsics.areEqual treats two nulls as equal.
        if (this != obj) {
            if (obj instanceof Document) {
                Document document = (Document) obj;
                if (this.documentId == document.documentId && Intrinsics.areEqual(this.name, document.name) && Intrinsics.areEqual(this.description, document.description) && Intrinsics.areEqual(this.fileName, document.fileName) && Intrinsics.areEqual(this.fileExtension, document.fileExtension) && Intrinsics.areEqual(this.fileSize, document.fileSize)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Folds id, name, description, fileName, fileExtension and fileSize in that order with
        // multiplier 31, giving ((((id*31+h1)*31+h2)*31+h3)*31+h4)*31+h5. A null string counts as
        // 0 and overflow wraps. The fields match those in equals, so equal documents hash alike.
        int idHash = this.documentId * 31;
        String name = this.name;
        int fileSizeHash = 0;
        int nameHash = (idHash + (name != null ? name.hashCode() : 0)) * 31;
        String description = this.description;
        int descriptionHash = (nameHash + (description != null ? description.hashCode() : 0)) * 31;
        String fileName = this.fileName;
        int fileNameHash = (descriptionHash + (fileName != null ? fileName.hashCode() : 0)) * 31;
        String fileExtension = this.fileExtension;
        int fileExtensionHash = (fileNameHash + (fileExtension != null ? fileExtension.hashCode() : 0)) * 31;
        String fileSize = this.fileSize;
        if (fileSize != null) {
            fileSizeHash = fileSize.hashCode();
        }
        return fileExtensionHash + fileSizeHash;
    }

    @Override
    public String toString() {
        return "Document(id=" + this.documentId + ", name=" + this.name + ", description=" + this.description + ", fileName=" + this.fileName + ", fileExtension=" + this.fileExtension + ", fileSize=" + this.fileSize + ")";
    }


    public Document(int documentId, String name, String description, String fileName, String fileExtension, String fileSize) {
        // Every string argument is checked here, so an instance built through this constructor,
        // including one read back from a Parcel, holds no null string.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(fileExtension, "fileExtension");
        Intrinsics.checkParameterIsNotNull(fileSize, "fileSize");
        this.documentId = documentId;
        this.name = name;
        this.description = description;
        this.fileName = fileName;
        this.fileExtension = fileExtension;
        this.fileSize = fileSize;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The write order (int, then name, description, fileName, fileExtension, fileSize) must
        // match the read order in createFromParcel; swapping two lines would fill the wrong fields
        // on the reading side.
        parcel.writeInt(this.documentId);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeString(this.fileName);
        parcel.writeString(this.fileExtension);
        parcel.writeString(this.fileSize);
    }

    public static final class DocumentCreator implements Parcelable.Creator {


        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Arguments are evaluated left to right, so the reads consume the Parcel in the order
            // writeToParcel wrote it. A null string read back fails the constructor's checks.
            return new Document(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Document[size];
        }
    }
}
