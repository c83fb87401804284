/*
 * Holds the appointments read from the "AppointmentData" key and slices them by calendar fields.
 * filterByMonth parses each dateTime with the pattern yyyy-MM-dd'T'HH:mm:ss and keeps those whose
 * month matches. groupByDay then scans a list once for each day of the month through filterByDay,
 * giving every day its own list. Entries whose dateTime fails to parse are left out of every
 * result, and no method compares the year.
 */
package com.selmetec.dls.features.timetable.schedule;

import android.util.SparseArray;

import com.selmetec.dls.features.timetable.Appointment;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class AppointmentSchedule {
    @SerializedName("AppointmentData")
    private List<Appointment> appointments;

    /**
     * A null list is replaced by an empty one so the filters can iterate without a null check.
     */
    public AppointmentSchedule(List<Appointment> appointments) {
        this.appointments = appointments;
        if (this.appointments == null) {
            this.appointments = new ArrayList<>();
        }
    }

    // Iterate thru all appointments looking for
    // appointments that fall <filterDay> and put
    // it in <output>
    private List<Appointment> filterByDay(int filterDay,
                                          List<Appointment> from,
                                          List<Appointment> output) {
        Date date;
        // Parsing uses the default locale and the default time zone of the GregorianCalendar, so
        // the derived day and month are local values.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar work = new GregorianCalendar();

        for (int i = 0; i < from.size(); i++) {
            date = null;
            try {
                // A ParseException is swallowed and leaves date null, so that appointment is
                // skipped with no trace.
                date = formatter.parse(from.get(i).dateTime);
            } catch (ParseException e) {}

            if (date != null) {
                work.setTime(date);
                // Only the day of month is compared: a dateTime whose day part is 05 matches
                // filterDay 5 in any month or year.
                if (filterDay == work.get(Calendar.DAY_OF_MONTH))
                    output.add(from.get(i));
            }
        }

        return output;
    }

    public List<Appointment> filterByMonth(int filterMonth) {
        if (this.appointments == null) return new ArrayList<>();

        // 31 is only an initial capacity; the list grows past it if more appointments match.
        List<Appointment> output = new ArrayList<>(31);
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar work = new GregorianCalendar();

        for (int i = 0; i < appointments.size(); i++) {
            date = null;
            try {
                date = formatter.parse(appointments.get(i).dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                work.setTime(date);
                // Calendar.MONTH is zero-based, so filterMonth must be too: a dateTime with month
                // part 03 yields 2 and matches only filterMonth 2.
                if (filterMonth == work.get(Calendar.MONTH)) {
                    output.add(appointments.get(i));
                }
            }
        }

        return output;
    }

    /**
     * Keys run 1..daysInMonth in ascending order, which suits SparseArray.append. Every day gets a
     * list, empty if nothing falls on it, and appointments on a day above daysInMonth appear
     * nowhere. The given list is scanned daysInMonth times, so 30 days and 50 appointments cost
     * 1500 parses.
     */
    public SparseArray<List<Appointment>> groupByDay(List<Appointment> appointments, int daysInMonth) {
        // Generate new map
        SparseArray<List<Appointment>> appointmentsPerDay = new SparseArray<>(daysInMonth);

        for (int i = 1; i <= daysInMonth; i++) {
            List<Appointment> appointmentsThisDay = new ArrayList<>();
            filterByDay(i, appointments, appointmentsThisDay);
            appointmentsPerDay.append(i, appointmentsThisDay);
        }

        return appointmentsPerDay;
    }
}
