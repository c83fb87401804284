/*
 * Serializable record of one maintenance entry whose date setter turns a server timestamp into
 * display text, while the other setters store values as given. setDate parses with a static
 * formatter shared by every instance, setting its time zone to GMT+1:00 before each parse, and
 * uses DlsApp.months for month abbreviations when it is set. The setReserved methods accept a
 * value and store nothing.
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
import java.util.Locale;
import java.util.TimeZone;

public class Maintenance implements Serializable
{
	private static final String logTag = Maintenance.class.getSimpleName();

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	private int maintenanceId;
	private String title;
	private String description;
	private int durationMinutes;
	private String location;
	private String date;
	private String startTime;
	private String endTime;
	private String note;

	public String getDate()
	{
		return date;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public int getMaintenanceId()
	{
		return maintenanceId;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public int getDurationMinutes()
	{
		return durationMinutes;
	}

	public String getLocation()
	{
		return location;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getNote()
	{
		return note;
	}

	/**
	 * Null or empty input is stored unchanged; text that fails to parse is logged and also stored
	 * unchanged, so date may hold either raw or formatted text.
	 */
	public void setDate(String datumOdrzavanja)
	{
		if (datumOdrzavanja == null || datumOdrzavanja.length() == 0)
		{
			this.date = datumOdrzavanja;
			return;
		}
		
		try
		{
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
			Date d = dateFormat.parse(datumOdrzavanja);
			String str_date;
			// Without a month-name table the month comes from the DateUtils pattern; with one, the
			// zero-based Calendar month indexes DlsApp.months and its first three characters are
			// kept, so an entry March yields Mar before lowercasing.
			if (DlsApp.months == null)
			{
				str_date = DateUtils.formatTimestamp("dd. MMM yyyy. - HH:mm", d.getTime());
			}
			else
			{
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
				cal.setTime(d);
				int mo = cal.get(Calendar.MONTH);
				str_date = DateUtils.formatTimestamp("dd.", d.getTime());
				str_date += " " + DlsApp.months[mo].substring(0, 3);
				str_date += " " + DateUtils.formatTimestamp("yyyy. - HH:mm", d.getTime()) + "";
			}
			// Lowercasing applies to the whole result, including the month abbreviation.
			this.date = str_date.toLowerCase();
		}
		catch (ParseException e)
		{
			Log.e(logTag, "setDatumOdrzavanja: ", e);
			this.date = datumOdrzavanja;
		}
	}
	
	public void setReservedLabel(String label) {}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setMaintenanceId(int id)
	{
		this.maintenanceId = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setDurationMinutes(int minutes)
	{
		this.durationMinutes = minutes;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setReservedComment(String value) {}

	public void setReservedSummary(String value) {}
}
