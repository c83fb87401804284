/*
 * Lays out one month as a grid of day cells for a `RecyclerView`. The constructor moves a calendar
 * to the first of the month in a fixed GMT+2 zone. From there it finds the month's length and how
 * many blank cells come before day 1 in a week that starts on Monday. Each bound cell works out
 * its own day number from its adapter position. A cell whose day has a matching `CalendarData`
 * item is coloured, and a tap on it opens the duties dialog through the shared `FragmentManager`.
 */
package com.selmetec.dls.features.calendar;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {
   private final FragmentManager fragmentManager;
   private final CalendarDataByMonth monthData;
   /**
    * This one calendar is passed to every `bindDay` call and changed there, so it serves as
    * scratch state. `bindDay` resets it to day 1 first, so no earlier bind affects the next.
    */
   private final GregorianCalendar monthCalendar;
   private int firstDayOffset;
   private int daysInMonth;

   public CalendarAdapter(FragmentManager fm, CalendarDataByMonth calendarDataByMonth) {
      Intrinsics.checkParameterIsNotNull(fm, "fm");
      Intrinsics.checkParameterIsNotNull(calendarDataByMonth, "calendarDataByMonth");
      this.fragmentManager = fm;
      this.monthData = calendarDataByMonth;
      // The fixed GMT+2 zone matches the zone `CalendarData` uses to compute its day numbers, so
      // both sides agree on which day an item falls on.
      this.monthCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+2:00"));
      // The fields are YEAR (1), MONTH (2, counted from 0) and DAY_OF_MONTH (5). The day is set to
      // 1 after year and month, so `getActualMaximum` measures this month.
      this.monthCalendar.set(1, this.monthData.getYear());
      this.monthCalendar.set(2, this.monthData.getMonth());
      this.monthCalendar.set(5, 1);
      this.daysInMonth = this.monthCalendar.getActualMaximum(5);
      // Weeks start on Monday, so Sunday (1) is the last column
      int offset;
      if(this.monthCalendar.get(7) == 1) {
         offset = 6;
      } else {
         // `DAY_OF_WEEK` counts Sunday as 1 and Monday as 2. A month starting on Wednesday (4)
         // therefore gets 2 blank cells before day 1.
         offset = this.monthCalendar.get(7) - 2;
      }

      this.firstDayOffset = offset;
   }

   @Override
   public int getItemCount() {
      // Blank leading cells plus one cell per day, with no trailing padding. A 30-day month
      // starting on Wednesday gives 32 items.
      return this.daysInMonth + this.firstDayOffset;
   }

   @Override
   public void onBindViewHolder(CalendarAdapter.DayViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      // Cells before firstDayOffset are not bound to a day and are cleared to stay blank.
      if(this.firstDayOffset <= position) {
         // `bindDay` gets the day from the holder's adapter position, not from the `position`
         // argument.
         holder.bindDay(this.monthCalendar, this.firstDayOffset, this.monthData.getItems());
      } else {
         holder.resetDay();
      }

   }

   @Override
   public CalendarAdapter.DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_data_day, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      // Six week rows fill the grid's height
      itemView.getLayoutParams().height = parent.getHeight() / 6;
      return new CalendarAdapter.DayViewHolder(this.fragmentManager, itemView);
   }

   /**
    * Records the day text's default background, text colours and visibility when the holder is
    * created. `resetDay` restores them on a recycled view, which may have been coloured for an
    * earlier day.
    */
   public static final class DayViewHolder extends RecyclerView.ViewHolder {
      private final FragmentManager fragmentManager;
      private final Drawable.ConstantState defaultBackground;
      private final ColorStateList defaultTextColors;
      private final int defaultVisibility;

      public DayViewHolder(FragmentManager fm, View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(fm, "fm");
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         this.fragmentManager = fm;
         TextView dayTextView = (TextView)itemView.findViewById(ResourceIds.calendarDayTextView);
         Drawable background = dayTextView.getBackground();
         // Only the constant state is kept, so that each reset builds a new drawable with
         // `newDrawable()`.
         this.defaultBackground = background == null ? null : background.getConstantState();
         this.defaultTextColors = dayTextView.getTextColors();
         this.defaultVisibility = dayTextView.getVisibility();
      }

      /**
       * Clears the day number, restores the recorded defaults and removes the click listener.
       * After this, a recycled cell shows nothing and does nothing when tapped.
       */
      private void resetDay() {
         TextView dayTextView = (TextView)this.itemView.findViewById(ResourceIds.calendarDayTextView);
         dayTextView.setText("");
         dayTextView.setBackground(this.defaultBackground == null ? null : this.defaultBackground.newDrawable());
         dayTextView.setTextColor(this.defaultTextColors);
         dayTextView.setVisibility(this.defaultVisibility);
         this.itemView.setOnClickListener(null);
      }

      public final void bindDay(GregorianCalendar calendar, int firstDayOffset, ArrayList<CalendarData> calendarDataItems) {
         Intrinsics.checkParameterIsNotNull(calendar, "calendar");
         Intrinsics.checkParameterIsNotNull(calendarDataItems, "calendarDataItems");
         View view = this.itemView;
         // The reset comes first so that a day with no matching item does not keep an earlier
         // colour or listener.
         this.resetDay();
         calendar.set(5, 1);
         // Advances from the 1st by the cell's distance past the blanks. With an offset of 2,
         // position 2 is day 1 and position 10 is day 9.
         calendar.add(5, this.getAdapterPosition() - firstDayOffset);
         final int day = calendar.get(5);
         TextView dayTextView = (TextView)view.findViewById(ResourceIds.calendarDayTextView);
         Intrinsics.checkExpressionValueIsNotNull(dayTextView, "calendarDayTextView");
         dayTextView.setText(String.valueOf(day));

         // Only the day number is compared, not the month or year. If several items share a day,
         // every match is applied, so the last one decides the colour and the listener.
         for(final CalendarData calendarData : calendarDataItems) {
            if(calendarData.getDayOfMonth() == day) {
               ((TextView)view.findViewById(ResourceIds.calendarDayTextView)).setBackgroundColor(calendarData.getDayColor());
               ((TextView)view.findViewById(ResourceIds.calendarDayTextView)).setTextColor(-1);
               dayTextView = (TextView)view.findViewById(ResourceIds.calendarDayTextView);
               Intrinsics.checkExpressionValueIsNotNull(dayTextView, "calendarDayTextView");
               // 0 is `View.VISIBLE`.
               dayTextView.setVisibility(0);
               this.itemView.setOnClickListener(new View.OnClickListener() {
                  public final void onClick(View clicked) {
                     CalendarDutiesDialog.CalendarDutiesFactory factory = CalendarDutiesDialog.FACTORY;
                     CalendarData selected = calendarData;
                     Intrinsics.checkExpressionValueIsNotNull(selected, "calendarData");
                     // Opens a dialog for the item matched in this loop, using the holder's
                     // `FragmentManager` and a fixed tag.
                     factory.newInstance(selected).show(CalendarAdapter.DayViewHolder.this.fragmentManager, "CalendarItemDialogFragment");
                  }
               });
            }
         }

      }
   }
}
