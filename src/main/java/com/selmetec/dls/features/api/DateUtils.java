/*
 * Static helpers that reformat timestamps and server date strings for display; the two string
 * parsers hand back the input unchanged when they cannot parse it.
 */
package com.selmetec.dls.features.api;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String formatTimestamp(String pattern, long timestamp) {
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat(pattern, Locale.getDefault());
        // A fixed offset with no daylight saving: timestamp 0 with pattern "HH:mm" gives "01:00"
        // whatever the device zone.
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        Date date = new Date(timestamp);
        return dateFormatGmt.format(date);
    }

    public static String formatDate(String input) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        DateFormat dateFormatOut = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String result;
        try {
            // Parsing and formatting both use the device's default zone, so hours never shift;
            // only the layout changes, here dropping the time of day.
            Date date = dateFormat.parse(input);
            result = dateFormatOut.format(date);
        } catch (ParseException e) {
            Log.e("Utils", "formatDate: ", e);
            result = input;
        }
        return result;
    }

    public static String formatDateTime(String input) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        DateFormat dateFormatOut = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        String result;
        try {
            // Seconds are dropped; a string without seconds fails to parse and comes back as it
            // was.
            Date date = dateFormat.parse(input);
            result = dateFormatOut.format(date);
        } catch (ParseException e) {
            Log.e("Utils", "formatDate: ", e);
            result = input;
        }
        return result;
    }

}
