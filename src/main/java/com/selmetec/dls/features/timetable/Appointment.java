package com.selmetec.dls.features.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One class of the timetable. Dates arrive as "yyyy-MM-dd'T'HH:mm:ss" in GMT+1, the zone the
 * events are exported with. dateTime places the entry on its day; an entry with no location and no
 * start or end date is a placeholder for that day. Parcelable so it can be handed to the popup.
 */
public class Appointment implements Parcelable {
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+1:00");

    @SerializedName("DateTime")
    public String dateTime;
    @SerializedName("ClassName")
    public String className;
    @SerializedName("Instructor")
    public String instructor;
    @SerializedName("Course")
    public String course;
    @SerializedName("Subject")
    public String subject;
    @SerializedName("Lecturer")
    public String lecturer;
    @SerializedName("Description")
    public String description;
    @SerializedName("Location")
    public String location;
    @SerializedName("StartDate")
    public String startDate;
    @SerializedName("EndDate")
    public String endDate;
    @SerializedName("ColorName")
    public String colorName;

    /**
     * Parses a server date, or returns null when it is absent or malformed.
     */
    private static Date parse(String text) {
        if (text == null) return null;
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        format.setTimeZone(ZONE);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(ZONE);
        return format.format(date);
    }

    /**
     * Start of the class; a placeholder without a start date starts at its dateTime.
     */
    private Date start() {
        Date start = parse(startDate);
        return start != null ? start : parse(dateTime);
    }

    /**
     * End of the class; without an end date the class ends when it starts.
     */
    private Date end() {
        Date end = parse(endDate);
        return end != null ? end : start();
    }

    public long getStartMillis() {
        Date start = start();
        return start != null ? start.getTime() : 0L;
    }

    public long getEndMillis() {
        Date end = end();
        return end != null ? end.getTime() : 0L;
    }

    /**
     * The day as "dd.MM.yyyy", used as the title of the day's list. Unparsable input is shown as
     * received.
     */
    public String getDateText() {
        Date date = parse(dateTime);
        return date != null ? format("dd.MM.yyyy", date) : dateTime;
    }

    /**
     * Start date and time as "dd.MM.yyyy HH:mm", or "" when the entry has none.
     */
    public String getStartTime() {
        Date start = start();
        return start != null ? format("dd.MM.yyyy HH:mm", start) : "";
    }

    /**
     * Time range as "HH:mm - HH:mm", or "" when the entry has no time.
     */
    public String getTimeText() {
        Date start = start();
        if (start == null) return "";
        return format("HH:mm", start) + " - " + format("HH:mm", end());
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Appointment(Parcel in) {
        dateTime = in.readString();
        className = in.readString();
        instructor = in.readString();
        course = in.readString();
        subject = in.readString();
        lecturer = in.readString();
        description = in.readString();
        location = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        colorName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateTime);
        dest.writeString(className);
        dest.writeString(instructor);
        dest.writeString(course);
        dest.writeString(subject);
        dest.writeString(lecturer);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(colorName);
    }

    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
}
