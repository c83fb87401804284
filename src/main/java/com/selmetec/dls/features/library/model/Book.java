package com.selmetec.dls.features.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A book of the catalogue as the category search returns it: Book2's id, title and institutions,
 * plus author, publisher, the catalogue uid sent when reserving, and the holdings whose first
 * branch entry lists the copies that can be reserved.
 */
public class Book extends Book2 {

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };
    @SerializedName("Autor")
    public String author;
    @SerializedName("Izdavac")
    public String publisher;
    @SerializedName("UidKnjige")
    public String catalogId;
    @SerializedName("Fond")
    public Holdings holdings;

    /**
     * Reads Book2's fields first, then the ones added here, in the order writeToParcel writes them.
     */
    protected Book(Parcel in) {
        super(in);
        author = in.readString();
        publisher = in.readString();
        catalogId = in.readString();
        holdings = in.readParcelable(Holdings.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(author);
        dest.writeString(publisher);
        dest.writeString(catalogId);
        dest.writeParcelable(holdings, flags);
    }

    /**
     * The copies of the book, grouped by the branch that holds them.
     */
    public static class Holdings implements Parcelable {
        public static final Creator<Holdings> CREATOR = new Creator<Holdings>() {
            @Override
            public Holdings createFromParcel(Parcel in) {
                return new Holdings(in);
            }

            @Override
            public Holdings[] newArray(int size) {
                return new Holdings[size];
            }
        };
        @SerializedName("Ogranak")
        public Branch branch;

        protected Holdings(Parcel in) {
            branch = in.readParcelable(Branch.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(branch, flags);
        }
    }

    public static class Branch implements Parcelable {
        public static final Creator<Branch> CREATOR = new Creator<Branch>() {
            @Override
            public Branch createFromParcel(Parcel in) {
                return new Branch(in);
            }

            @Override
            public Branch[] newArray(int size) {
                return new Branch[size];
            }
        };
        @SerializedName("Stavke")
        public List<BranchEntry> entries;

        protected Branch(Parcel in) {
            entries = in.createTypedArrayList(BranchEntry.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(entries);
        }
    }

    public static class BranchEntry implements Parcelable {
        public static final Creator<BranchEntry> CREATOR = new Creator<BranchEntry>() {
            @Override
            public BranchEntry createFromParcel(Parcel in) {
                return new BranchEntry(in);
            }

            @Override
            public BranchEntry[] newArray(int size) {
                return new BranchEntry[size];
            }
        };
        @SerializedName("Entitet")
        public CopyList entity;

        protected BranchEntry(Parcel in) {
            entity = in.readParcelable(CopyList.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(entity, flags);
        }
    }

    public static class CopyList implements Parcelable {
        public static final Creator<CopyList> CREATOR = new Creator<CopyList>() {
            @Override
            public CopyList createFromParcel(Parcel in) {
                return new CopyList(in);
            }

            @Override
            public CopyList[] newArray(int size) {
                return new CopyList[size];
            }
        };
        @SerializedName("Primerci")
        public List<BookCopy> copies;

        protected CopyList(Parcel in) {
            copies = in.createTypedArrayList(BookCopy.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(copies);
        }
    }
}
