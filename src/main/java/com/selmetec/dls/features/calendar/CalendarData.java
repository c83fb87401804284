/*
 * Holds the duties for one calendar day, keyed by a timestamp in seconds. A GMT+2 calendar built
 * from that timestamp supplies the day, month and year used to place the day in the month grid.
 * `getDayColor` picks one colour for the day from the types of its duties. The object travels as a
 * `Parcelable`: the timestamp, then the duty count, then each duty, which `CalendarDataCreator`
 * reads back in the same order.
 */
package com.selmetec.dls.features.calendar;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class CalendarData implements Parcelable {
   /**
    * Android uses this field to rebuild instances from a `Parcel`.
    */
   public static final Creator CREATOR = (Creator)(new CalendarData.CalendarDataCreator());
   private final long timestampSeconds;
   /**
    * Derived from the timestamp in the constructor and left out of the parcel, `equals` and
    * `hashCode`. Unparcelling goes through the main constructor, so the calendar is rebuilt there.
    */
   private final transient GregorianCalendar calendar;
   private final ArrayList<CalendarDuty> duties;

   /**
    * Mask 3 sets both default bits, giving timestamp 0 and a new empty duty list.
    */
   public CalendarData() {
      this(0L, (ArrayList<CalendarDuty>)null, 3, (DefaultConstructorMarker)null);
   }

   public CalendarData(long timestampSeconds, ArrayList<CalendarDuty> duties) {
      Intrinsics.checkParameterIsNotNull(duties, "duties");
      this.timestampSeconds = timestampSeconds;
      this.duties = duties;
      this.calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+2:00"));
      // Converts seconds to milliseconds, so 1,000 s becomes 1,000,000 ms.
      this.calendar.setTimeInMillis(this.timestampSeconds * 1000L);
   }

   /**
    * Bit 1 of the mask replaces the timestamp with 0, and bit 2 replaces the duties with a new
    * empty list. Any argument whose bit is set is ignored.
    */
   public CalendarData(long timestampSeconds, ArrayList<CalendarDuty> duties, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? 0L : timestampSeconds, (defaultsMask & 2) != 0 ? new ArrayList<CalendarDuty>() : duties);
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Checks whether every duty has the same type, trying "Test", "Task", "Assignment" and
    * "LiveClass" in that order. If one of them fits all duties, the first duty's colour is
    * returned. A mix such as [Test, Task], or a single duty of another type, falls through to
    * grey. An empty list passes the first check without a mismatch.
    */
   public final int getDayColor() {
      boolean sameType = true;
      for(CalendarDuty duty : this.duties) {
         if(!Intrinsics.areEqual(duty.getType(), "Test")) {
            sameType = false;
            break;
         }
      }

      if(!sameType) {
         sameType = true;
         for(CalendarDuty duty : this.duties) {
            if(!Intrinsics.areEqual(duty.getType(), "Task")) {
               sameType = false;
               break;
            }
         }
      }

      if(!sameType) {
         sameType = true;
         for(CalendarDuty duty : this.duties) {
            if(!Intrinsics.areEqual(duty.getType(), "Assignment")) {
               sameType = false;
               break;
            }
         }
      }

      if(!sameType) {
         sameType = true;
         for(CalendarDuty duty : this.duties) {
            if(!Intrinsics.areEqual(duty.getType(), "LiveClass")) {
               sameType = false;
               break;
            }
         }
      }

      // Days with duties of mixed types get a neutral grey
      if(!sameType) {
         return Color.parseColor("#333333");
      }

      // -16777216 is 0xFF000000, opaque black. It is returned only when the list is empty.
      return this.duties.size() > 0?this.duties.get(0).getColor():-16777216;
   }

   /**
    * The day number in GMT+2; `CalendarAdapter` matches grid cells against it.
    */
   public final int getDayOfMonth() {
      return this.calendar.get(5);
   }

   public final ArrayList<CalendarDuty> getDuties() {
      return this.duties;
   }

   public final String getFormattedDate() {
      // Produces day.month.year, with day and month padded to two digits. One is added to the
      // month because `Calendar` counts months from 0, so day 5 with month index 2 gives "05.03."
      // followed by the year.
      String text = String.format("%02d.%02d.%d", Arrays.copyOf(new Object[]{Integer.valueOf(this.calendar.get(5)), Integer.valueOf(this.calendar.get(2) + 1), Integer.valueOf(this.calendar.get(1))}, 3));
      Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
      return text;
   }

   /**
    * Counted from 0, as `Calendar` does.
    */
   public final int getMonth() {
      return this.calendar.get(2);
   }

   public final int getYear() {
      return this.calendar.get(1);
   }

   public final long getTimestamp() {
      return this.timestampSeconds;
   }

   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof CalendarData)) {
            return false;
         }

         CalendarData calendarData = (CalendarData)other;
         // The calendar is not compared, since it follows from the timestamp.
         if(this.timestampSeconds != calendarData.timestampSeconds || !Intrinsics.areEqual(this.duties, calendarData.duties)) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      long timestamp = this.timestampSeconds;
      // Folds the 64-bit timestamp into an int the same way `Long.hashCode` does.
      int timestampHash = (int)(timestamp ^ timestamp >>> 32);
      ArrayList<CalendarDuty> dutyList = this.duties;
      int dutiesHash;
      if(dutyList != null) {
         dutiesHash = dutyList.hashCode();
      } else {
         dutiesHash = 0;
      }

      return timestampHash * 31 + dutiesHash;
   }

   public String toString() {
      return "CalendarData(date=" + this.timestampSeconds + ", duties=" + this.duties + ")";
   }

   /**
    * The write order is timestamp, count, then each duty. `createFromParcel` must read in exactly
    * this order, or the fields after the change will be misread.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      parcel.writeLong(this.timestampSeconds);
      Collection<CalendarDuty> dutyList = this.duties;
      parcel.writeInt(dutyList.size());
      Iterator<CalendarDuty> iterator = dutyList.iterator();

      while(iterator.hasNext()) {
         iterator.next().writeToParcel(parcel, 0);
      }

   }

   public static final class CalendarDataCreator implements Creator {
      public final Object createFromParcel(Parcel in) {
         Intrinsics.checkParameterIsNotNull(in, "in");
         long timestamp = in.readLong();
         int count = in.readInt();
         // The count sizes the list, and the loop reads exactly that many duties from the parcel.
         ArrayList<CalendarDuty> dutyList = new ArrayList<CalendarDuty>(count);

         while(count != 0) {
            dutyList.add((CalendarDuty)CalendarDuty.CREATOR.createFromParcel(in));
            --count;
         }

         // Builds through the main constructor, so the transient calendar is computed again.
         return new CalendarData(timestamp, dutyList);
      }

      public final Object[] newArray(int size) {
         return new CalendarData[size];
      }
   }
}
