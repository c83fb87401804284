/*
 * Shows one month of calendar data: a title made of the month's name and the year, and a
 * seven-column grid filled by CalendarAdapter. The month arrives as a Parcelable argument set by
 * Companion.newInstance. It is read lazily through calendarData on first use, so every lifecycle
 * method that needs it depends on those arguments having been set. Views are found through
 * findCachedView, which keeps a per-id map until onDestroyView clears it.
 */
package com.selmetec.dls.features.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CalendarDataFragment extends Fragment {

    public static final Companion Companion = new Companion(null);
    /**
     * Both lazies run their providers once, on first access, which happens in onCreate and
     * onViewCreated rather than when the fragment is built.
     */
    private final kotlin.Lazy monthNames;
    private final kotlin.Lazy calendarData;
    /**
     * Set to the shown month's year and month in onCreate. It uses a fixed GMT+2 zone, the same
     * one the loader uses when splitting days into months.
     */
    private final GregorianCalendar calendar;
    /**
     * Maps view ids to looked-up views; it is created on the first lookup and emptied when the
     * view is destroyed.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final CalendarDataFragment newInstance(CalendarDataByMonth calendarDataByMonth) {
            Intrinsics.checkParameterIsNotNull(calendarDataByMonth, "calendarDataByMonth");
            Bundle args = new Bundle();
            // This key must match the one CalendarDataProvider reads back.
            args.putParcelable("extra_data_by_month", calendarDataByMonth);
            CalendarDataFragment fragment = new CalendarDataFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    private final String[] getMonthNames() {
        kotlin.Lazy lazyValue = this.monthNames;
        return (String[]) lazyValue.getValue();
    }

    private final CalendarDataByMonth getCalendarData() {
        kotlin.Lazy lazyValue = this.calendarData;
        return (CalendarDataByMonth) lazyValue.getValue();
    }

    private final class MonthNamesProvider extends Lambda<String[]> implements kotlin.jvm.functions.Function0<String[]> {
        MonthNamesProvider() {
            super(0);
        }

        public final String[] invoke() {
            String[] str = getResources().getStringArray(R.array.months);
            return str;
        }
    }

    private final class CalendarDataProvider extends Lambda<CalendarDataByMonth> implements kotlin.jvm.functions.Function0<CalendarDataByMonth> {
        CalendarDataProvider() {
            super(0);
        }

        public final CalendarDataByMonth invoke() {
            Bundle args = CalendarDataFragment.this.getArguments();
            CalendarDataByMonth calendarDataByMonth;
            if (args != null) {
                calendarDataByMonth = args.getParcelable("extra_data_by_month");

                if (calendarDataByMonth != null) {
                    return calendarDataByMonth;
                }
            }
            // Missing arguments, or no parcelable under the key, end here with a
            // NullPointerException rather than a null result.
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; without clearing, a recreated view would
        // be served stale widgets.
        clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view2 = (View) this.viewCache.get(Integer.valueOf(i));
        if (view2 == null) {
            View root = getView();
            // Before onCreateView has returned, or after the view is gone, there is no root, so
            // null is returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view2 = root.findViewById(i);
            // A null from findViewById is cached too, but get then returns null again, so that id
            // is looked up afresh next time.
            this.viewCache.put(Integer.valueOf(i), view2);
        }
        return view2;
    }

    public CalendarDataFragment() {
        this.monthNames = kotlin.LazyKt.lazy(new MonthNamesProvider());
        this.calendarData = kotlin.LazyKt.lazy(new CalendarDataProvider());
        this.calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+2:00"));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_calendar_data, container, false);
        return inflate;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        TextView textView = (TextView) findCachedView(ResourceIds.calendarDataCurrentDateTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "calendarDataCurrentDateTextView");
        // The month is a 0-based index into the months string array, so month 0 picks the array's
        // first entry. The text is that name, one space and the year.
        String format = String.format("%s %d", Arrays.copyOf(new Object[]{getMonthNames()[getCalendarData().getMonth()], Integer.valueOf(getCalendarData().getYear())}, 2));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(this, *args)");
        textView.setText(format);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        Context context = getContext();
        // Seven columns, so items flow seven per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Context applicationContext = getContext();
        // Orientation 1 is DividerItemDecoration.VERTICAL and the 0 below is HORIZONTAL; adding
        // both draws dividers in both directions.
        recyclerView2.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(applicationContext, 1));
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Context applicationContext2 = getContext();
        recyclerView3.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(applicationContext2, 0));
        RecyclerView recyclerView4 = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView4, "recyclerView");
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
            CalendarDataByMonth calendarDataByMonth = getCalendarData();
            Intrinsics.checkExpressionValueIsNotNull(calendarDataByMonth, "calendarDataByMonth");
            recyclerView4.setAdapter(new CalendarAdapter(fragmentManager, calendarDataByMonth));
            return;
        }
        // A null fragment manager throws here, so the adapter is set only when one exists.
        Intrinsics.throwNpe();
        throw null;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Field 1 is Calendar.YEAR and field 2 is Calendar.MONTH, which is 0-based just like the
        // stored month.
        this.calendar.set(1, getCalendarData().getYear());
        this.calendar.set(2, getCalendarData().getMonth());
    }
}
