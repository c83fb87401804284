package com.selmetec.dls.features.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import k.u.d.i_2;
import k.u.d.j_2;

/**
 * Shows one month: a heading of month name and year, above a seven-column grid that
 * CalendarAdapter builds from the month passed to newInstance.
 */
public final class CalendarDataFragment extends Fragment {

    public static final Companion Companion = new Companion(null);
    private final k.c monthNames;
    private final k.c calendarData;
    private final GregorianCalendar calendar;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(k.u.d.g_2 marker) {
            this();
        }

        /**
         * The bundle key must match the one CalendarDataProvider reads. Without these arguments
         * the fragment cannot get its data.
         */
        public final CalendarDataFragment newInstance(CalendarDataByMonth calendarDataByMonth) {
            i_2.c(calendarDataByMonth, "calendarDataByMonth");
            Bundle args = new Bundle();
            args.putParcelable("extra_data_by_month", calendarDataByMonth);
            CalendarDataFragment fragment = new CalendarDataFragment();
            fragment.z1(args);
            return fragment;
        }
    }

    private final String[] getMonthNames() {
        k.c lazyValue = this.monthNames;
        return (String[]) lazyValue.getValue();
    }

    private final CalendarDataByMonth getCalendarData() {
        k.c lazyValue = this.calendarData;
        return (CalendarDataByMonth) lazyValue.getValue();
    }

    /**
     * Month names come from R.array.months and are indexed by the 0-based month, so the array
     * needs an entry for every month value the data can hold.
     */
    private final class MonthNamesProvider extends j_2 implements k.u.c.a<String[]> {
        MonthNamesProvider() {
            super(0);
        }

        public final String[] b() {
            String[] str = P().getStringArray(R.array.months);
            return str;
        }
    }

    private final class CalendarDataProvider extends j_2 implements k.u.c.a<CalendarDataByMonth> {
        CalendarDataProvider() {
            super(0);
        }

        /**
         * If the arguments, or the parcel under extra_data_by_month, are missing, this throws
         * instead of showing an empty month.
         */
        public final CalendarDataByMonth b() {
            Bundle args = CalendarDataFragment.this.w();
            CalendarDataByMonth calendarDataByMonth;
            if (args != null) {
                calendarDataByMonth = args.getParcelable("extra_data_by_month");

                if (calendarDataByMonth != null) {
                    return calendarDataByMonth;
                }
            }
            i_2.g();
            throw null;
        }
    }

    public void A0() {
        super.A0();
        clearViewCache();
    }

    /**
     * Cleared views are looked up again on the next findCachedView call.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Caches views by id and returns null while there is no root view. A null lookup is stored,
     * but get then returns null, so it is looked up again next time.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view2 = (View) this.viewCache.get(Integer.valueOf(i));
        if (view2 == null) {
            View root = Y();
            if (root == null) {
                return null;
            }
            view2 = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view2);
        }
        return view2;
    }

    public CalendarDataFragment() {
        this.monthNames = k.d.a(new MonthNamesProvider());
        this.calendarData = k.d.a(new CalendarDataProvider());
        // GMT+2 matches the zone CalendarDataLoader uses to split items into months.
        this.calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+2:00"));
    }

    public View x0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        i_2.c(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_calendar_data, container, false);
        return inflate;
    }

    public void S0(View view, Bundle savedInstanceState) {
        i_2.c(view, "view");
        TextView textView = (TextView) findCachedView(ResourceIds.calendarDataCurrentDateTextView);
        i_2.b(textView, "calendarDataCurrentDateTextView");
        // The month must be a valid index into the months array, or this throws
        // ArrayIndexOutOfBoundsException.
        String format = String.format("%s %d", Arrays.copyOf(new Object[]{getMonthNames()[getCalendarData().getMonth()], Integer.valueOf(getCalendarData().getYear())}, 2));
        i_2.b(format, "java.lang.String.format(this, *args)");
        textView.setText(format);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        i_2.b(recyclerView, "recyclerView");
        Context context = z();
        // Seven columns per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Context applicationContext = z();
        recyclerView2.addItemDecoration(new androidx.recyclerview.widget.i_2(applicationContext, 1));
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Context applicationContext2 = z();
        recyclerView3.addItemDecoration(new androidx.recyclerview.widget.i_2(applicationContext2, 0));
        RecyclerView recyclerView4 = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        i_2.b(recyclerView4, "recyclerView");
        m_2 fragmentManager = G();
        if (fragmentManager != null) {
            i_2.b(fragmentManager, "fragmentManager!!");
            CalendarDataByMonth calendarDataByMonth = getCalendarData();
            i_2.b(calendarDataByMonth, "calendarDataByMonth");
            recyclerView4.setAdapter(new CalendarAdapter(fragmentManager, calendarDataByMonth));
            return;
        }
        i_2.g();
        throw null;
    }

    public void t0(Bundle savedInstanceState) {
        super.t0(savedInstanceState);
        // Calendar field 1 is YEAR and field 2 is MONTH, so the calendar is set to the shown
        // month. The day of month is left as it was.
        this.calendar.set(1, getCalendarData().getYear());
        this.calendar.set(2, getCalendarData().getMonth());
    }
}
