/*
 * Feeds a month grid in which each cell is either a blank lead-in cell or a day showing its
 * number, its appointment count and a colour taken from its first appointment. The constructor
 * derives today, the month length and the Monday-based offset from the given calendar. getView
 * then reuses that same calendar to turn a position into a day, and setData swaps in a new per-day
 * map and redraws. The calendar belongs to the caller and is mutated here, so its month and year
 * must stay fixed while the adapter lives.
 */
package com.selmetec.dls.features.timetable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.companyacademy.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class TimetableMonthAdapter extends BaseAdapter {

    private Context context;
    private Calendar calendar;
    private boolean showCurrentDay;
    private SparseArray<List<Appointment>> classesByDay;

    private int today;
    private int daysInMonth;
    private int firstOffset;

    TimetableMonthAdapter(Context context, Calendar calendar, boolean showCurrentDay, SparseArray<List<Appointment>> classesByDay) {
        this.context = context;
        this.calendar = calendar;
        this.showCurrentDay = showCurrentDay;
        this.classesByDay = classesByDay;

        // Read before the day is reset to 1 below, so it holds the day the calendar was built
        // with.
        today = calendar.get(Calendar.DAY_OF_MONTH);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Weeks start on Monday: number of empty cells before the first day of the month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstOffset = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. A month starting on Wednesday (4) gives
        // 4-2 = 2 blank cells, and one starting on Sunday gives 6.
        firstOffset = firstOffset == Calendar.SUNDAY ? 6 : firstOffset - 2;
    }

    /**
     * The name's index in colorNames picks the entry at the same index in colors, so both arrays
     * must keep the same order; unknown or null names fall back to white.
     */
    private int colorForName(String colorName) {
        String[] colorNames = context.getResources().getStringArray(R.array.colorNames);
        for (int index = 0; index < colorNames.length; index++) {
            String name = colorNames[index];
            if (name.equals(colorName)) {
                TypedArray colors = context.getResources().obtainTypedArray(R.array.colors);
                int colorResId = colors.getResourceId(index, 0);
                colors.recycle();
                return colorResId;
            }
        }
        return R.color.total_white;
    }

    @Override
    public List<Appointment> getItem(int day) {
        return classesByDay.get(day, new ArrayList<>());
    }

    public void setData(SparseArray<List<Appointment>> classesByDay) {
        this.classesByDay = classesByDay;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return daysInMonth + firstOffset;
    }

    @Override
    public long getItemId(int position) {
        // Ids are zero-based days: with an offset of 2, position 2 has id 0 (day 1) and positions
        // 0 and 1 have negative ids.
        return position - firstOffset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView day;
        TextView classes;
        ImageView icon;

        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.item_timetable, parent, false);
        }
        day = (TextView) v.findViewById(R.id.timetable_item_day);
        classes = (TextView) v.findViewById(R.id.timetable_item_classes);
        icon = (ImageView) v.findViewById(R.id.timetable_item_icon);
        position -= firstOffset;
        // A recycled cell may carry another day's highlight; the layout itself has no background.
        v.setBackground(null);
        if (showCurrentDay) {
            if (position + 1 == today) ((View) day.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.dls_primary));
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Equivalent to position >= 0, that is, a real day rather than a lead-in blank.
        if (firstOffset <= position + firstOffset) {
            calendar.add(Calendar.DAY_OF_MONTH, (position));
            int today = calendar.get(Calendar.DAY_OF_MONTH);
            day.setText(String.valueOf(today));
            day.setVisibility(View.VISIBLE);

            int count = getItem(today).size();
            if (count != 0) {
                Appointment cls = getItem(today).get(0);
                // A lone entry with no location, start date or end date counts as an empty day:
                // its text is cleared, and the code falls through to hide the count and the icon.
                if (count == 1 && cls.location == null && cls.endDate == null && cls.startDate == null) classes.setText("");
                else {
                    classes.setText(String.valueOf(count));
                    classes.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);

                    ((View) icon.getParent()).setBackgroundColor(ContextCompat.getColor(context, colorForName(cls.colorName)));
                    // Returns early so that the hiding steps at the end apply only to blanks and
                    // empty days.
                    return v;
                }
            }
        } else {
            day.setVisibility(View.INVISIBLE);
        }
        classes.setVisibility(View.INVISIBLE);
        icon.setVisibility(View.INVISIBLE);
        return v;
    }
}
