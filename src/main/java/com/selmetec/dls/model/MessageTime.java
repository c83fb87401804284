/*
 * Wraps a millisecond timestamp. The no-argument constructor takes the current time, and the long
 * constructor accepts seconds or milliseconds. getName gives a short label, either the time for
 * today or a month and day; getDate gives the full date and time, using DlsApp.months for the
 * month when it is set.
 */
package com.selmetec.dls.model;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.api.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class MessageTime implements Serializable {
    private long millis;

    public static boolean isToday(Date d) {
        Date now = new Date();
        return DateUtils.formatTimestamp("yyyyMMdd", d.getTime()).contentEquals(DateUtils.formatTimestamp("yyyyMMdd", now.getTime()));
    }

    public MessageTime() {
        setMillis(System.currentTimeMillis());
    }

    public MessageTime(long timestamp) {
        // small values are taken as seconds
        if (timestamp < 17514144000L) {
            timestamp *= 1000;
        }
        setMillis(timestamp);
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getName() {
        String result;
        Date d = new Date(this.millis);
        if (isToday(d)) {
            result = DateUtils.formatTimestamp("HH:mm", d.getTime());
        } else if (DlsApp.months != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int month = cal.get(2);
            // Needs month names of at least three characters, or substring throws; field 2 is the
            // zero-based month in the default zone.
            result = DlsApp.months[month].substring(0, 3) + " " + DateUtils.formatTimestamp("dd", d.getTime());
        } else {
            result = DateUtils.formatTimestamp("MMM dd", d.getTime());
        }
        return result.toLowerCase();
    }

    public String getDate() {
        String timestamp;
        Date d = new Date(this.millis);
        if (DlsApp.months == null) {
            timestamp = DateUtils.formatTimestamp("dd. MMM yyyy. - HH:mm", d.getTime());
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int month = cal.get(2);
            // Produces "dd. " plus the first three letters of the month name plus " yyyy. -
            // HH:mm"; unlike getName it is not lowercased.
            timestamp = DateUtils.formatTimestamp("dd.", d.getTime()) + " " + DlsApp.months[month].substring(0, 3) + " " + DateUtils.formatTimestamp("yyyy. - HH:mm", d.getTime());
        }
        return timestamp;
    }
}
