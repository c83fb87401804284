package com.selmetec.dls.features.timetable;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.TimeZone;

/**
 * Scoped to the activity by its callers, so all month pages and the detail popup share one
 * instance and one insert result.
 */
public class CalendarViewModel extends AndroidViewModel {

    private MutableLiveData<Boolean> insertResult = new MutableLiveData<>();
    /**
     * Read-only view of insertResult. It holds true when at least one event was inserted, false
     * when none were, and null once the result has been handled.
     */
    LiveData<Boolean> resultData = insertResult;

    public CalendarViewModel(Application application) {
        super(application);
    }

    // Returns the id of the primary calendar, otherwise the id of the last calendar listed.
    private int queryCalendarId(Context context) {
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CalendarContract.Calendars.IS_PRIMARY,
        };
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
        // A null cursor yields id 0, while a query with no calendar rows yields id 1.
        if (cur == null) return 0;
        if (cur.moveToFirst()) {
            String displayName;
            long _id = 0;
            String isPrimary;
            do {
                displayName = cur.getString(2);
                _id = cur.getLong(0);
                isPrimary = cur.getString(4);
                // Only the exact string "1" counts as primary. The first primary row wins and ends
                // the scan.
                if (isPrimary.equals("1")) {
                    cur.close();
                    return (int) _id;
                }
                Log.e("Calendar Id : ", _id + " : " + displayName + " : " + isPrimary);
            } while (cur.moveToNext());
            cur.close();
            return (int) _id;
        }
        cur.close();
        return 1;
    }

    /**
     * Matches by exact title among instances overlapping the event's start-end range in any
     * calendar, not only the one we insert into.
     */
    private boolean eventExists(Context context, Appointment event) {
        String[] INSTANCE_PROJECTION = new String[] {
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.TITLE
        };
        Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), INSTANCE_PROJECTION, event.getStartMillis(), event.getEndMillis());
        // A null cursor counts as "exists", so the callers insert nothing and report false.
        if (cursor == null) return true;
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE)).equals(event.subject)) {
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    void insertEventsBySlot(SparseArray<List<Appointment>> slots) {
        if (slots == null) return;

        ContentResolver cr = getApplication().getContentResolver();
        // The calendar id is looked up on the calling thread, before the background task starts.
        int calId = queryCalendarId(getApplication());

        new AsyncTask<Void, Void, Void>() {
            @SuppressLint("MissingPermission")
            @Override
            protected Void doInBackground(Void... voids) {
                boolean addedToCalendar = false;
                for (int i = 0, n = slots.size(); i < n; i++) {
                    List<Appointment> events = slots.valueAt(i);
                    if (events == null) continue;
                    for (Appointment event : events) {
                        if (event == null) continue;
                        if (!eventExists(getApplication(), event)) {
                            ContentValues cv = new ContentValues();
                            cv.put(CalendarContract.Events.DTSTART, event.getStartMillis());
                            cv.put(CalendarContract.Events.DTEND, event.getEndMillis());
                            cv.put(CalendarContract.Events.TITLE, event.subject);
                            cv.put(CalendarContract.Events.DESCRIPTION, event.description);
                            cv.put(CalendarContract.Events.CALENDAR_ID, calId);
                            // The custom ID is normalized by TimeZone, so getID() yields
                            // "GMT+01:00" rather than the literal passed in.
                            TimeZone timeZone = TimeZone.getTimeZone("GMT+1:00");
                            cv.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
                            cr.insert(CalendarContract.Events.CONTENT_URI, cv);
                            addedToCalendar = true;
                        }
                    }
                }
                // postValue is used because this runs off the main thread. If there are no slots
                // or every event already exists, the result is false, which shows as "Already in
                // calendar."
                insertResult.postValue(addedToCalendar);
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    void insertEvent(Appointment entry) {
        if (entry == null) return;
        ContentResolver cr = getApplication().getContentResolver();
        int calId = queryCalendarId(getApplication());

        new AsyncTask<Void, Void, Void>() {

            @SuppressLint("MissingPermission")
            @Override
            protected Void doInBackground(Void... voids) {
                boolean addedToCalendar = false;
                if (!eventExists(getApplication(), entry)) {
                    ContentValues cv = new ContentValues();
                    cv.put(CalendarContract.Events.DTSTART, entry.getStartMillis());
                    cv.put(CalendarContract.Events.DTEND, entry.getEndMillis());
                    cv.put(CalendarContract.Events.TITLE, entry.subject);
                    cv.put(CalendarContract.Events.DESCRIPTION, entry.description);
                    cv.put(CalendarContract.Events.CALENDAR_ID, calId);
                    TimeZone timeZone = TimeZone.getTimeZone("GMT+1:00");
                    cv.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
                    cr.insert(CalendarContract.Events.CONTENT_URI, cv);
                    addedToCalendar = true;
                }
                insertResult.postValue(addedToCalendar);
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    void insertEvents(List<Appointment> entries) {
        if (entries == null) return;
        ContentResolver cr = getApplication().getContentResolver();
        int calId = queryCalendarId(getApplication());

        new AsyncTask<Void, Void, Void>() {

            @SuppressLint("MissingPermission")
            @Override
            protected Void doInBackground(Void... voids) {
                boolean addedToCalendar = false;
                for (Appointment entry : entries) {
                    if (entry == null) continue;
                    if (!eventExists(getApplication(), entry)) {
                        ContentValues cv = new ContentValues();
                        cv.put(CalendarContract.Events.DTSTART, entry.getStartMillis());
                        cv.put(CalendarContract.Events.DTEND, entry.getEndMillis());
                        cv.put(CalendarContract.Events.TITLE, entry.subject);
                        cv.put(CalendarContract.Events.DESCRIPTION, entry.description);
                        cv.put(CalendarContract.Events.CALENDAR_ID, calId);
                        TimeZone timeZone = TimeZone.getTimeZone("GMT+1:00");
                        cv.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
                        cr.insert(CalendarContract.Events.CONTENT_URI, cv);
                        addedToCalendar = true;
                    }
                }
                insertResult.postValue(addedToCalendar);
                return null;
            }
        }.execute();
    }

    /**
     * Must run on the main thread because it uses setValue. Clearing to null keeps a re-attached
     * observer from showing the same toast twice.
     */
    void resetResult() {
        insertResult.setValue(null);
    }
}
