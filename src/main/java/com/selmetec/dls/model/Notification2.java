/*
 * Serializable notification whose public fields are filled directly and whose two format methods
 * turn sentAt into display text: a short form for lists and a full form for a detail view. Both
 * parse sentAt with a static formatter shared by every instance, setting its time zone to GMT+1:00
 * before each parse, and use DlsApp.months for month abbreviations when it is set.
 */
package com.selmetec.dls.model;

import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.api.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class Notification2 implements Serializable {

	private static final String logTag = Notification2.class.getSimpleName();

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	public String title;
	public int priority;
	public String author;
	public CourseItem sender;
	public String summary;
	public String category;
	public String link;
	public boolean read;
	public boolean archived;
	public String sentAt; // server time; GMT+1:00
	public String thumbnail;

	/**
	 * String fields start empty rather than null, so both format methods return an empty string on
	 * a new instance without parsing.
	 */
	public Notification2()
	{
		this.title = "";
		this.author = "";
		this.summary = "";
		this.category = "";
		this.link = "";
		this.sentAt = "";
		this.thumbnail = "";
	}
	
	/**
	 * Compares the day strings that DateUtils produces for the send time and for the current time.
	 */
	private boolean isToday(Date msgSendDate)
	{
		Date today = new Date();
		
		String startDate = DateUtils.formatTimestamp("yyyyMMdd", msgSendDate.getTime());
		String endDate = DateUtils.formatTimestamp("yyyyMMdd", today.getTime());
		return startDate.contentEquals(endDate);
	}

	/**
	 * A message sent today gives hours and minutes; otherwise it gives a month abbreviation and
	 * day, taken from the first three characters of DlsApp.months when set, else from the
	 * DateUtils MMM pattern; the result is lowercased, and a parse failure yields an empty string.
	 */
	public String formatListDate()
	{
		if (sentAt == null || sentAt.length() == 0)
			return "";
		
		try
		{
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
			Date d = dateFormat.parse(this.sentAt);
			String str_date;
			if (isToday(d))
			{
				str_date = DateUtils.formatTimestamp("HH:mm", d.getTime());
			}
			else if (DlsApp.months != null)
			{
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
				cal.setTime(d);
				int mo = cal.get(Calendar.MONTH);
				str_date = DlsApp.months[mo].substring(0, 3);
				str_date += " " + DateUtils.formatTimestamp("dd", d.getTime());
			}
			else
			{
				str_date = DateUtils.formatTimestamp("MMM dd", d.getTime());
			}
			return str_date.toLowerCase();
		}
		catch (ParseException e)
		{
			Log.e(logTag, "toMsgListDate: ", e);
		}

		return "";
	}

	/**
	 * Unlike Maintenance.setDate, a parse failure here returns an empty string rather than the raw
	 * text.
	 */
	public String formatViewDate()
	{
		if (sentAt == null || sentAt.length() == 0)
			return "";
		
		try
		{
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
			Date send_date = dateFormat.parse(this.sentAt);
			String str_date;
			if (DlsApp.months == null)
			{
				str_date = DateUtils.formatTimestamp("dd. MMM yyyy. - HH:mm", send_date.getTime());
			}
			else
			{
				Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+1:00"));
				cal.setTime(send_date);
				int mo = cal.get(Calendar.MONTH);
				str_date = DateUtils.formatTimestamp("dd.", send_date.getTime());
				str_date += " " + DlsApp.months[mo].substring(0, 3);
				str_date += " " + DateUtils.formatTimestamp("yyyy. - HH:mm", send_date.getTime());
			}
			return str_date.toLowerCase();
		}
		catch (ParseException e)
		{
			Log.e(logTag, "toMsgViewDate: ", e);
		}
		
		return "";
	}
}
