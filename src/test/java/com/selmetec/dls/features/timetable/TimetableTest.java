/*
 * Tests the timetable screen against a fake device calendar, DeviceCalendar, which is registered
 * as a content provider under the calendar authority. It answers calendar lookups with one fixed
 * calendar row, answers instance queries with the stored events that overlap the requested range,
 * and records each insert in a static list that the assertions read. The export test registers the
 * provider, opens the timetable from the drawer, grants both calendar permissions and answers the
 * screen's request. It then goes from today's grid cell to the day dialog and the class popup, and
 * exports the class twice. The refusal test denies the permissions and checks that the screen
 * finishes without fetching the timetable.
 */
package com.selmetec.dls.features.timetable;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's timetable (students with a real study type): this month's classes, a class's details with pictures, export to the device calendar. */
public class TimetableTest extends AppTest {

    /** The device's calendar (CalendarContract): one primary calendar, the events put in it. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * The list is static so the test can read what the screen inserted. It outlives any single
         * provider instance.
         */
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Emptying the list each time the provider is created keeps events from an earlier
            // test out of the size checks that follow.
            events.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any path under /calendars gets the single calendar row. MatrixCursor.addRow throws
            // unless the caller's projection has exactly five columns, and the values are matched
            // to the columns by position.
            if (uri.getPath().startsWith("/calendars")) {
                MatrixCursor c = new MatrixCursor(projection);
                c.addRow(new Object[]{1L, "student", "Lični", "student", "1"});
                return c;
            }
            // instances/when/<begin>/<end>: the events that overlap the range
            long begin = Long.parseLong(uri.getPathSegments().get(2)), end = Long.parseLong(uri.getPathSegments().get(3));
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.TITLE});
            for (ContentValues e : events) {
                // Both ends are inclusive. For example, an event from 10:00 to 11:30 matches a
                // range that ends exactly at 10:00 and also a range that starts at 11:30.
                if (e.getAsLong(CalendarContract.Events.DTSTART) <= end && e.getAsLong(CalendarContract.Events.DTEND) >= begin) {
                    c.addRow(new Object[]{e.get(CalendarContract.Events.DTSTART), e.get(CalendarContract.Events.DTEND), e.get(CalendarContract.Events.TITLE)});
                }
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            events.add(values);
            // The returned Uri ends with the new list size, so the first insert yields <uri>/1.
            // The list keeps the caller's ContentValues object itself.
            return Uri.withAppendedPath(uri, String.valueOf(events.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing, so the event list only ever grows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void timetableShowsTodaysClassesAndExportsOneToTheDeviceCalendar() {
        // The fake is registered before the screen opens, so every calendar call the screen makes
        // reaches it.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        TimetableActivity timetable = fromDrawer(traditionalStudent(), R.id.drawer_main_timetable, TimetableActivity.class);
        // The grant makes later permission checks pass, and answerPermissions delivers the result
        // for the request the screen has already made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        answerPermissions(timetable, PackageManager.PERMISSION_GRANTED);

        GridView grid = thisMonth(timetable).getView().findViewById(R.id.gridView);
        // On, say, the 15th, getItem(15) must hold two classes. The cell to click is the one whose
        // item id is 14, because ids run from day minus 1.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        waitFor("today's classes", () -> ((List<?>) grid.getAdapter().getItem(today)).size() == 2);
        int cell = 0;
        // Cells before the first day of the month shift positions away from days, so the loop
        // scans by id. It runs past the adapter's end if no cell has that id.
        while (grid.getAdapter().getItemId(cell) != today - 1) {
            cell++;
        }
        // The click passes the matched cell's view, its position and today minus 1 as the id, the
        // same values a real tap on that cell would report.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, today - 1);

        Dialog day = ShadowDialog.getLatestDialog();
        ListView classes = day.findViewById(R.id.timetablesForDayListView);
        waitFor("the day's classes", () -> classes.getChildCount() == 2);
        assertEquals("Baze podataka - predavanje\nJelena Nikolić\n10:00 - 11:30\n", textOf(classes.getChildAt(0)));
        clickRow(classes, "Baze podataka - predavanje");

        waitFor("the class's details", () -> timetable.getSupportFragmentManager().findFragmentByTag("tag_popup_dialog") != null);
        TimetablePopupFragment popup = (TimetablePopupFragment) timetable.getSupportFragmentManager().findFragmentByTag("tag_popup_dialog");
        ImageView lecturer = popup.getView().findViewById(R.id.dialog_timetable_popup_lecturer_image);
        // Only the lecturer picture is waited for. The location picture is then asserted at once,
        // without a wait of its own.
        waitWhileTimePasses("the lecturer's picture", () -> lecturer.getDrawable() instanceof BitmapDrawable);
        assertTrue(popup.getView().<ImageView>findViewById(R.id.dialog_timetable_popup_location_image).getDrawable() instanceof BitmapDrawable);
        assertEquals("Baze podataka", text(popup, R.id.dialog_timetable_popup_course));
        assertEquals("Location: Sala 3", text(popup, R.id.dialog_timetable_popup_location));
        // The expected start is today's date in dd.MM.yyyy followed by the class's 10:00 start.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " 10:00", text(popup, R.id.dialog_timetable_popup_start_time));

        popup.getView().findViewById(R.id.exportTimetableImageButton).performClick();
        waitFor("the export", () -> "Added to the calendar.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DeviceCalendar.events.size());
        // The event title is the class's topic, not the course name shown in the popup. Calendar
        // id 1 is the one row DeviceCalendar returns for /calendars.
        assertEquals("Normalizacija", DeviceCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(1L, (long) DeviceCalendar.events.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));

        // A class already in the calendar is not added again.
        ShadowToast.reset();
        popup.getView().findViewById(R.id.exportTimetableImageButton).performClick();
        waitFor("the second export", () -> "Already in calendar.".equals(ShadowToast.getTextOfLatestToast()));
        // The list still holds one event after the second click.
        assertEquals(1, DeviceCalendar.events.size());
    }

    @Test
    public void refusingTheCalendarPermissionsLeavesTheTimetable() {
        TimetableActivity timetable = fromDrawer(traditionalStudent(), R.id.drawer_main_timetable, TimetableActivity.class);
        answerPermissions(timetable, PackageManager.PERMISSION_DENIED);
        waitFor("the timetable to close", timetable::isFinishing);
        // No call to the timetable service appears in the server's call log, so the refusal
        // stopped the screen before any fetch.
        assertTrue(server.calls().stream().noneMatch("RasporedServis.getRasporedNew"::equals));
    }

    /** The user's answer to the calendar permissions request (READ and WRITE_CALENDAR). */
    private static void answerPermissions(TimetableActivity timetable, int answer) {
        waitFor("the permission request", () -> shadowOf(timetable).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(timetable).getLastRequestedPermission();
        // The request must list READ then WRITE. The same answer is given to both, in a
        // two-element result array.
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), Arrays.asList(request.requestedPermissions));
        // The result is fed straight to the activity with the request's own code, as the system
        // would deliver it.
        timetable.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
    }

    /** The timetable item is in the drawer's group for students with a real study type. */
    private static MainActivity traditionalStudent() {
        MainActivity main = logIn("ca.redovni", "redovni123");
        waitFor("the timetable item", () -> ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.navigation_view))
                .getMenu().findItem(R.id.drawer_main_timetable).isVisible());
        return main;
    }

    private static TimetableMonthFragment thisMonth(TimetableActivity timetable) {
        // Month pages appear after the activity is set up, so the fragment list is awaited before
        // searching it.
        waitFor("the month pages", () -> !timetable.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : timetable.getSupportFragmentManager().getFragments()) {
            // Several month pages can be present; only the page flagged to show the current day is
            // this month. If pages exist but none has the flag, the method throws.
            if (f instanceof TimetableMonthFragment && f.getArguments().getBoolean("arg_show_current_day")) {
                return (TimetableMonthFragment) f;
            }
        }
        throw new AssertionError("no page of this month");
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
