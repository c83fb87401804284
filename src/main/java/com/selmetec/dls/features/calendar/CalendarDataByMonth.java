/*
 * Holds one month's calendar days (a month number, a year and a list of CalendarData) and carries
 * them across a Parcel. writeToParcel writes month, year, the list size and then each item, and
 * Creator.createFromParcel reads them back in that same order, so the two must change together.
 */
package com.selmetec.dls.features.calendar;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class CalendarDataByMonth implements Parcelable {

    public static final Parcelable.Creator<CalendarDataByMonth> CREATOR = new Creator();

    private final int month;

    private final int year;

    private final ArrayList<CalendarData> items;

    public final int getMonth() {
        return this.month;
    }

    public final int getYear() {
        return this.year;
    }

    public final ArrayList<CalendarData> getItems() {
        return this.items;
    }

    /**
     * Rejects a null list; month and year are stored as given, with no range check.
     */
    public CalendarDataByMonth(int month, int year, ArrayList<CalendarData> items) {
        Intrinsics.checkParameterIsNotNull(items, "calendarDataItems");
        this.month = month;
        this.year = year;
        this.items = items;
    }

    public static final class Creator implements Parcelable.Creator<CalendarDataByMonth> {
        @Override
        public CalendarDataByMonth createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            int month = in.readInt();
            int year = in.readInt();
            int size = in.readInt();
            ArrayList<CalendarData> items = new ArrayList<>(size);
            // Loops exactly size times, so a size of 3 reads three CalendarData records and a size
            // of 0 leaves the list empty.
            while (size-- != 0) {
                items.add((CalendarData) CalendarData.CREATOR.createFromParcel(in));
            }
            return new CalendarDataByMonth(month, year, items);
        }

        public CalendarDataByMonth[] newArray(int size) {
            return new CalendarDataByMonth[size];
        }
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.month);
        parcel.writeInt(this.year);
        parcel.writeInt(this.items.size());
        for (CalendarData i : items) {
            // Each item writes itself into the same parcel right after the count, which is the
            // layout the read loop expects.
            i.writeToParcel(parcel, 0);
        }
    }

    public CalendarDataByMonth() {
        this(0, 0, null, 7, null);
    }

    public CalendarDataByMonth(int month, int year, ArrayList items, int i, DefaultConstructorMarker marker) {
        // Bit flags pick defaults: 1 replaces month with 0, 2 replaces year with 1970, and 4
        // replaces items with a new list. The no-argument constructor passes 7 (1|2|4), so it gets
        // month 0, year 1970 and an empty list.
        this((i & 1) != 0 ? 0 : month, (i & 2) != 0 ? 1970 : year, (i & 4) != 0 ? new ArrayList() : items);
    }
}
