/*
 * Drives the learning diary end to end against the test server: the duty list of the selected
 * course, the date-and-notes dialog opened from a duty's dates, and the chart screen. The helpers
 * tap, dialog and dates work on the app's views, while planned, noteTexts and diary read the
 * server's JSON state under its monitor. Each test can therefore check both what is shown and what
 * was kept. tap must come before any dialog lookup, because it sets Android's clock, which the
 * dialog's DatePicker relies on. Changes reach the server asynchronously, so every server-side
 * check goes through waitFor.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The learning diary from the drawer: duties by course, planned dates, notes per duty, charts. */
public class LearningDiaryTest extends AppTest {

    @Test
    public void aMovedPlannedDateShowsAndIsKept() {
        MainActivity main = logIn("ca.student", "student123");
        LearningDiaryActivity diary = fromDrawer(main, R.id.learning_diary_item, LearningDiaryActivity.class);
        ViewGroup duties = diary.findViewById(ResourceIds.recyclerView);
        // This duty's row shows its recommended and planned dates but no finish date, which is why
        // the last part after the bar is empty.
        assertEquals("20.10.2024 | 22.10.2024 | ", dates(row(duties, "TEST - Test: Promenljive i tipovi")));
        assertEquals("Osnove programiranja", ((Spinner) diary.findViewById(ResourceIds.spinner)).getSelectedItem().toString());
        // titles reads only the rows that are currently attached, in display order, so the three
        // duties of the preselected course are checked as they are shown.
        assertEquals(List.of("TEST - Ulazni test", "TEST - Test: Promenljive i tipovi", "ASSIGNMENT - Projekat: Kalkulator"), titles(duties));

        tap(row(duties, "TEST - Test: Promenljive i tipovi"), ResourceIds.plannedDateButton);
        DutyDateDialog dialog = dialog(diary);
        // The date picker stays hidden until the change-date button is pressed, and the next
        // assertion checks that it then becomes visible.
        dialog.getView().findViewById(ResourceIds.changeDateButton).performClick();
        DatePicker picker = dialog.getView().findViewById(ResourceIds.datePicker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The expected maximum is noon UTC on the course's last day, given as epoch milliseconds,
        // which is the unit getMaxDate returns.
        assertEquals("the picker ends at the course's end", LocalDate.of(2035, 6, 30).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli(), picker.getMaxDate());
        // Tomorrow is taken from the real clock, which tap aligned with Android's clock, so the
        // new date lies after the picker's minimum and is not pulled back to today.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based, and so are the months DatePicker.updateDate takes, so
        // the month passes through unchanged; November, for example, is 10 in both.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));

        // The new date is formatted with the same dd.MM.yyyy pattern the duty list uses, so it can
        // be compared with the row's text.
        String shown = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(tomorrow.getTime());
        // The list is expected to update first; the next wait then checks that the same day
        // reached the server's state for duty 7101.
        waitFor("the new planned date in the list", () -> dates(row(duties, "TEST - Test: Promenljive i tipovi")).equals("20.10.2024 | " + shown + " | "));
        waitFor("the server to keep it", () -> shown.equals(day(planned(7101))));
        // Reopening the diary from the drawer builds a fresh activity, so the date it shows comes
        // from a new load rather than from the row that was edited.
        LearningDiaryActivity again = fromDrawer(main, R.id.learning_diary_item, LearningDiaryActivity.class);
        assertEquals("20.10.2024 | " + shown + " | ", dates(row(again.findViewById(ResourceIds.recyclerView), "TEST - Test: Promenljive i tipovi")));
    }

    @Test
    public void aDutysNotesAreShownSavedAndDeleted() {
        LearningDiaryActivity diary = fromDrawer(logIn("ca.student", "student123"), R.id.learning_diary_item, LearningDiaryActivity.class);
        tap(row(diary.findViewById(ResourceIds.recyclerView), "TEST - Test: Promenljive i tipovi"), ResourceIds.plannedDateButton);
        DutyDateDialog dialog = dialog(diary);
        ViewGroup notes = dialog.getView().findViewById(ResourceIds.notesRecyclerView);
        // Waiting for the seeded note proves that it loads, and it also ensures the notes list is
        // filled before a new note is added.
        View seeded = row(notes, "Proći kroz primere iz jedinice Promenljive i tipovi.");

        ((EditText) dialog.getView().findViewById(ResourceIds.noteEditText)).setText("Pitati mentora za tipove.");
        dialog.getView().findViewById(ResourceIds.saveNoteButton).performClick();
        row(notes, "Pitati mentora za tipove.");
        // contains rather than equals, because at this point the seeded note is still kept
        // alongside the new one.
        waitFor("the server to keep the note", () -> noteTexts(7101).contains("Pitati mentora za tipove."));

        seeded.findViewById(ResourceIds.deleteDutyNoteImageButton).performClick();
        // After the seeded note is deleted, the server must hold exactly the new note, as a
        // one-element list.
        waitFor("the server to drop the note", () -> noteTexts(7101).equals(List.of("Pitati mentora za tipove.")));
        // The whole notes list must read as just the new note, so the deleted row has to be gone
        // from the view as well.
        waitFor("the note to leave the list", () -> textOf(notes).equals("Pitati mentora za tipove.\n"));
    }

    @Test
    public void aNoteThatCannotReachTheServerIsReported() {
        LearningDiaryActivity diary = fromDrawer(logIn("ca.student", "student123"), R.id.learning_diary_item, LearningDiaryActivity.class);
        tap(row(diary.findViewById(ResourceIds.recyclerView), "TEST - Test: Promenljive i tipovi"), ResourceIds.plannedDateButton);
        DutyDateDialog dialog = dialog(diary);
        // Waiting for the seeded note means the dialog's first load has finished before the
        // connection is cut.
        row(dialog.getView().findViewById(ResourceIds.notesRecyclerView), "Proći kroz primere iz jedinice Promenljive i tipovi.");
        ((EditText) dialog.getView().findViewById(ResourceIds.noteEditText)).setText("Pitati mentora za tipove.");
        // The connection is cut only after the dialog has loaded, so the only thing that fails is
        // the save.
        loseConnection();
        // Clears earlier toasts, so that getTextOfLatestToast can only return a toast raised by
        // this save.
        ShadowToast.reset();
        dialog.getView().findViewById(ResourceIds.saveNoteButton).performClick();
        waitFor("the message", () -> diary.getString(R.string.error_message_internet_connection).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecommendedDateOpensNotesOnlyAndABlankNoteIsIgnored() {
        LearningDiaryActivity diary = fromDrawer(logIn("ca.student", "student123"), R.id.learning_diary_item, LearningDiaryActivity.class);
        tap(row(diary.findViewById(ResourceIds.recyclerView), "ASSIGNMENT - Projekat: Kalkulator"), ResourceIds.recommendedDateButton);
        DutyDateDialog dialog = dialog(diary);
        // When opened from the recommended date, the dialog hides the change-date button entirely
        // (GONE) and leaves only the notes.
        assertEquals(View.GONE, dialog.getView().findViewById(ResourceIds.changeDateButton).getVisibility());

        ((EditText) dialog.getView().findViewById(ResourceIds.noteEditText)).setText("  ");
        dialog.getView().findViewById(ResourceIds.saveNoteButton).performClick();
        // Waiting for the updateDatum call and for the dialog's loaders to finish gives a save the
        // chance to happen before the test asserts that it did not.
        waitFor("the notes to load", () -> server.calls().contains("PomeriDatum.updateDatum")
                && !dialog.getLoaderManager().hasRunningLoaders());
        // The absence of a PomeriDatum.save call shows the blank note never left the app.
        assertFalse(server.calls().contains("PomeriDatum.save"));
        // The duty has no notes, and the blank note was not added to the list locally either.
        assertEquals(0, ((ViewGroup) dialog.getView().findViewById(ResourceIds.notesRecyclerView)).getChildCount());
        // A result of 0 means no PlaniranDatum is kept for duty 7201, so opening the dialog from
        // the recommended date set nothing.
        assertEquals(0L, planned(7201));
    }

    @Test
    public void aFinishedDutysDatesOpenNothing() {
        LearningDiaryActivity diary = fromDrawer(logIn("ca.student", "student123"), R.id.learning_diary_item, LearningDiaryActivity.class);
        View finished = row(diary.findViewById(ResourceIds.recyclerView), "TEST - Ulazni test");
        // A finished duty shows all three dates, because its finish date is visible in the row.
        assertEquals("05.10.2024 | 04.10.2024 | 04.10.2024", dates(finished));
        assertFalse(finished.findViewById(ResourceIds.plannedDateButton).isClickable());
        assertFalse(finished.findViewById(ResourceIds.recommendedDateButton).isClickable());
        // performClick is made anyway, so the null check below shows that nothing opens even when
        // the click reaches the button.
        tap(finished, ResourceIds.plannedDateButton);
        // The dialog is looked up by its tag in the child fragment manager of the fragment in
        // R.id.fragment_container, the same place dialog() searches.
        assertNull(diary.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag("DateAndNotesDialog"));
    }

    @Test
    public void theChartsShowTheSelectedCourse() {
        LearningDiaryActivity diary = fromDrawer(logIn("ca.student", "student123"), R.id.learning_diary_item, LearningDiaryActivity.class);
        // Waits for the duty list before opening the charts, so that the selected course has
        // loaded.
        row(diary.findViewById(ResourceIds.recyclerView), "TEST - Ulazni test");
        click(diary, ResourceIds.graphFab);
        LearningDiaryChartActivity charts = next(diary, LearningDiaryChartActivity.class);
        ViewPager pager = charts.findViewById(ResourceIds.viewPager);
        // Waiting for the bar chart view means the pager has attached the page that holds it; the
        // line chart is then read from the same pager.
        waitFor("both chart pages", () -> pager.findViewById(ResourceIds.barChart) != null);

        LineChart line = pager.findViewById(ResourceIds.lineChart);
        // Data set 0 is the recommended tempo and data set 1 is the user's, so the order of the
        // data sets is part of what is checked.
        assertEquals("Recommended tempo", line.getData().getDataSetByIndex(0).getLabel());
        assertEquals("Your tempo", line.getData().getDataSetByIndex(1).getLabel());
        // The x axis value formatter turns the axis minimum into a day.month label, which is
        // expected to read 01.10.
        assertEquals("01.10.", line.getXAxis().getValueFormatter().getFormattedValue(line.getXAxis().getAxisMinimum(), null));
        BarChart bars = pager.findViewById(ResourceIds.barChart);
        assertEquals("Unfinished duties", bars.getData().getDataSetByIndex(0).getLabel());
        assertEquals("Finished duties", bars.getData().getDataSetByIndex(1).getLabel());
    }

    /**
     * Taps a date of a duty row. The dialog it opens sets its DatePicker's minimum to now, by the
     * real clock; the DatePicker takes its time of day from Android's clock, which under Robolectric
     * stands still from 1970 on, and a picker behind its minimum moves there itself, as if the user had
     * picked today. So first, as on a device, Android's clock is brought to the real time (a little
     * ahead, as it does not run by itself here).
     */
    private static void tap(View row, int dateButton) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 30_000L);
        row.findViewById(dateButton).performClick();
    }

    /** The date-and-notes dialog the diary opened. */
    private static DutyDateDialog dialog(LearningDiaryActivity diary) {
        // A one-element array lets the lambda store the fragment it found, because a lambda can
        // only capture effectively final locals.
        DutyDateDialog[] dialog = new DutyDateDialog[1];
        // Both the fragment and its view must exist: the fragment can be added before its view is
        // created, and callers read views from it straight away.
        waitFor("the date and notes dialog", () -> (dialog[0] = (DutyDateDialog) diary.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().findFragmentByTag("DateAndNotesDialog")) != null
                && dialog[0].getView() != null);
        return dialog[0];
    }

    /** A duty row's recommended, planned and (when shown) finish dates. */
    private static String dates(View row) {
        // The finish part is empty unless the finish button is VISIBLE, so an unfinished duty
        // yields a string that ends in a bar followed by a space.
        View finish = row.findViewById(ResourceIds.finishDateButton);
        return ((TextView) row.findViewById(ResourceIds.recommendedDateButton)).getText() + " | "
                + ((TextView) row.findViewById(ResourceIds.plannedDateButton)).getText() + " | "
                + (finish.getVisibility() == View.VISIBLE ? ((TextView) finish).getText() : "");
    }

    private static List<String> titles(ViewGroup duties) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < duties.getChildCount(); i++) {
            // The first line of each row's text is taken as its title; getChildCount counts only
            // the views the list has laid out.
            titles.add(textOf(duties.getChildAt(i)).split("\n")[0]);
        }
        return titles;
    }

    /** The planned date the server keeps for a duty (epoch seconds), 0 when none was set. */
    private static long planned(int dutyId) {
        // Reads under the server's monitor, as the other state readers here do, so this read does
        // not interleave with code synchronized on the same object.
        synchronized (server) {
            JsonElement date = diary().getAsJsonObject("duties").getAsJsonObject(String.valueOf(dutyId)).get("PlaniranDatum");
            // A missing PlaniranDatum gives 0, a numeric one gives its value in seconds, and any
            // other primitive gives -1 instead of being read as a number.
            return date == null ? 0L : date.getAsJsonPrimitive().isNumber() ? date.getAsLong() : -1L;
        }
    }

    private static String day(long seconds) {
        // Seconds are multiplied by 1000 for the formatter; 86400, for example, becomes 86,400,000
        // ms, one day after the epoch, shown in the default time zone.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(seconds * 1000L);
    }

    private static List<String> noteTexts(int dutyId) {
        List<String> texts = new ArrayList<>();
        synchronized (server) {
            // Notes are kept per duty, keyed by the duty id as a string, and each note's text is
            // its Komentar field.
            JsonArray notes = diary().getAsJsonObject("notes").getAsJsonArray(String.valueOf(dutyId));
            for (JsonElement note : notes) {
                texts.add(note.getAsJsonObject().get("Komentar").getAsString());
            }
        }
        return texts;
    }

    private static JsonObject diary() {
        // All diary state is kept per account under personal, here for ca.student, the account
        // every test in this class logs in as.
        return server.state().getAsJsonObject("personal").getAsJsonObject("ca.student").getAsJsonObject("diary");
    }
}
