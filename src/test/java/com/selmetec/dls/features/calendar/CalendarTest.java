/*
 * Opens the dashboard's calendar tile and checks its month pages, the days in each, and the duties
 * dialog that a tapped day shows. Some tests change the server's seed data before logging in, so
 * the app's first request already sees the change. currentMonth finds the page the pager shows.
 * duties reads the dialog and then closes it, waiting until it is gone so the next tap opens a
 * fresh one.
 */
package com.selmetec.dls.features.calendar;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The calendar tile's months of upcoming live classes and obligations; a day lists its duties. */
public class CalendarTest extends AppTest {

    @Test
    public void calendarTileShowsLiveClassesAndObligationsOnTheirDays() {
        // Adds to ca.student's data, while holding the server's lock, a live class a year after
        // the seed ones, which gives the calendar a third month.
        synchronized (server) {
            server.user("ca.student").getAsJsonArray("liveClasses").add(com.google.gson.JsonParser.parseString(
                    "{\"ID\": 8199, \"Naziv\": \"Baze podataka: godinu dana kasnije\", \"IDKurs\": 12, \"Datum\": \"2025-11-13 18:00:00\", \"Opis\": \"Ponovo uživo.\", \"Status\": 1}"));
        }
        CalendarDataActivity calendar = fromTile(logIn("ca.student", "student123"), R.string.main_calendar, CalendarDataActivity.class);
        ViewPager pager = calendar.findViewById(ResourceIds.viewPager);
        // October and November 2024, November 2025; no month is the current one, and the last is in the past: the first opens.
        waitFor("the months", () -> calendar.getAdapter().getCount() == 3);
        assertEquals(0, pager.getCurrentItem());
        View month = currentMonth(calendar);
        // Index 9 of the months array is the tenth month; the page's text must begin with that
        // name and the year, and the whole text serves as the failure message.
        assertTrue(textOf(month), textOf(month).startsWith(calendar.getResources().getStringArray(R.array.months)[9] + " 2024\n"));

        RecyclerView days = month.findViewById(ResourceIds.recyclerView);
        row(days, "17").performClick();
        // Each duty shows its type with its description, then its name on the next line, as the
        // added live class's "Opis" and "Naziv" show on day 13 below.
        assertEquals("LiveClass: Predavanje uživo iz studija.\nBaze podataka: normalizacija\n", duties(calendar));

        row(days, "20").performClick();
        assertEquals("Test: Test: Promenljive i tipovi\nOsnove programiranja\n", duties(calendar));

        // The same month a year later is a page of its own.
        pager.setCurrentItem(2, false);
        waitFor("November 2025", () -> textOf(currentMonth(calendar)).startsWith(calendar.getResources().getStringArray(R.array.months)[10] + " 2025\n"));
        row(currentMonth(calendar).findViewById(ResourceIds.recyclerView), "13").performClick();
        assertEquals("LiveClass: Ponovo uživo.\nBaze podataka: godinu dana kasnije\n", duties(calendar));
    }

    @Test
    public void aUserWithNothingPlannedIsToldTheCalendarIsEmpty() {
        CalendarDataActivity calendar = fromTile(logIn("ca.redovni", "redovni123"), R.string.main_calendar, CalendarDataActivity.class);
        // ca.redovni has nothing planned, so a toast says the calendar is empty and the pager has
        // no pages.
        waitFor("the empty-calendar message", () -> calendar.getString(R.string.calendar_empty).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, calendar.getAdapter().getCount());
    }

    @Test
    public void liveClassesShowWhenNoObligationIsLeft() {
        synchronized (server) {
            // Marks every obligation of ca.student done before the login, leaving only live
            // classes for the calendar.
            for (com.google.gson.JsonElement o : server.user("ca.student").getAsJsonArray("obligations")) {
                o.getAsJsonObject().addProperty("done", true);
            }
        }
        CalendarDataActivity calendar = fromTile(logIn("ca.student", "student123"), R.string.main_calendar, CalendarDataActivity.class);
        waitFor("the months", () -> calendar.getAdapter().getCount() > 0);
        row(currentMonth(calendar).findViewById(ResourceIds.recyclerView), "17").performClick();
        assertEquals("LiveClass: Predavanje uživo iz studija.\nBaze podataka: normalizacija\n", duties(calendar));
    }

    private static View currentMonth(CalendarDataActivity calendar) {
        ViewPager pager = calendar.findViewById(ResourceIds.viewPager);
        waitFor("the month page", () -> pager.getChildCount() > 0);
        for (Fragment f : calendar.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages laid out side by side; the one shown is the page
            // whose left edge equals the pager's scroll offset.
            if (f instanceof CalendarDataFragment && f.getView() != null && f.getView().getLeft() == pager.getScrollX()) {
                return f.getView();
            }
        }
        throw new AssertionError("no month page shown");
    }

    /** The rows of the day's duties dialog, then closes it. */
    private static String duties(CalendarDataActivity calendar) {
        waitFor("the day's duties", () -> calendar.getSupportFragmentManager().findFragmentByTag("CalendarItemDialogFragment") != null);
        CalendarDutiesDialog dialog = (CalendarDutiesDialog) calendar.getSupportFragmentManager().findFragmentByTag("CalendarItemDialogFragment");
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // Waits until the list has a row view for each item, so textOf reads them all.
        waitFor("the duties", () -> list.getChildCount() == list.getAdapter().getCount());
        String text = textOf(list);
        dialog.dismiss();
        // Waiting for the tag to clear keeps the next day's tap from finding this dialog again.
        waitFor("the dialog to close", () -> calendar.getSupportFragmentManager().findFragmentByTag("CalendarItemDialogFragment") == null);
        return text;
    }
}
