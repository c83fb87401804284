/*
 * A message header: sender and ids, subject, status, an attachment list and the send time as a
 * string. getDisplayDate parses that string as GMT+1 and shows the time for today's messages; for
 * other days it shows a short month name and the day, lowercased, taking month names from
 * DlsApp.months when that is set.
 */
package com.selmetec.dls.model;

import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.api.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Message2 implements Serializable {
    private static final String TAG = Message2.class.getSimpleName();
    /**
     * One parser shared by every instance; getDisplayDate sets its zone on each call before
     * parsing.
     */
    private static SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private List<Attachment2> attachments = new ArrayList();
    private Contact sender;
    private int senderId;
    private int status;
    private String sentAt;
    private int recipientId;
    private String subject;

    /**
     * Same day means equal yyyyMMdd strings in the default time zone.
     */
    private boolean isToday(Date d) {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(d).contentEquals(sdf.format(now));
    }

    public List<Attachment2> getAttachments() {
        return this.attachments;
    }

    public int getStatus() {
        return this.status;
    }

    public Contact getSender() {
        return this.sender;
    }

    public int getSenderId() {
        return this.senderId;
    }

    public int getRecipientId() {
        return this.recipientId;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }

    public void setSender(Contact sender) {
        this.sender = sender;
    }

    public void setPriority(int priority) {
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRank(int rank) {
    }

    /**
     * Null or empty sentAt gives "". Example: a message from today gives "HH:mm". A message from
     * another day in the third month, with months set, gives the first three letters of months[2],
     * a space and the two-digit day, all lowercased.
     */
    public String getDisplayDate() {
        if (this.sentAt == null || this.sentAt.length() == 0) {
            return "";
        }
        try {
            dateParser.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
            Date d = dateParser.parse(this.sentAt);
            return (isToday(d) ? DateUtils.formatTimestamp("HH:mm", d.getTime()) : DlsApp.months != null ? DlsApp.months[getMonth(d)].substring(0, 3) + " " + DateUtils.formatTimestamp("dd", d.getTime()) : DateUtils.formatTimestamp("MMM dd", d.getTime())).toLowerCase();
        } catch (ParseException e) {
            // An unparseable sentAt is logged and shown as "".
            Log.e(TAG, "toMsgListDate: ", e);
            return "";
        }
    }

    private int getMonth(Date date) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
        cal.setTime(date);
        // Field 2 is Calendar.MONTH, zero-based, so January is 0, matching the index into
        // DlsApp.months.
        return cal.get(2);
    }
}
