/*
 * Drives the dashboard's tasks tile against the test server, then checks the obligation counts,
 * the list of one type, the list of one course and the screens their rows open. openCalendar logs
 * in and waits for a settled screen before any assertion. byType and count work on the selection
 * screen's count buttons: one opens a list, the other reads a number. The first two tests use an
 * account with pending obligations; the last uses one without.
 */
package com.selmetec.dls.features.calendartasks;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.tasks.TaskExecutionActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tasks tile's pending obligations, by type and by course, each opening its screen. */
public class CalendarTasksTest extends AppTest {

    /**
     * Returns once either outcome is visible and does not decide which one it should be, so each
     * caller asserts on the view its account should show.
     */
    public static CalendarTasksActivity openCalendar(String username, String password) {
        CalendarTasksActivity calendar = fromTile(logIn(username, password), R.string.main_tasks, CalendarTasksActivity.class);
        // Either view ends the wait, because an account without obligations shows only the empty
        // text and never the group.
        waitFor("the obligations", () -> calendar.findViewById(ResourceIds.emptyTextView).getVisibility() == View.VISIBLE
                || calendar.findViewById(ResourceIds.calendarTasksGroup).getVisibility() == View.VISIBLE);
        return calendar;
    }

    /** Taps a count button of the selection screen and returns the list it opens. */
    public static ListView byType(CalendarTasksActivity calendar, int button) {
        click(calendar, button);
        // The list is looked up by id only after the tap, since it is not there before.
        waitFor("the list", () -> calendar.findViewById(ResourceIds.listCalendarTasks) != null);
        ListView list = calendar.findViewById(ResourceIds.listCalendarTasks);
        // Waiting for rows as well makes getChildCount reflect loaded data rather than an empty
        // list.
        waitFor("the rows", () -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads the number label inside the button view with the given id; callers compare it as text,
     * e.g. "2".
     */
    private static String count(CalendarTasksActivity calendar, int button) {
        return ((TextView) calendar.findViewById(button).findViewById(R.id.count_button_count)).getText().toString();
    }

    @Test
    public void tasksTileCountsObligationsByTypeAndListsTestsByDueDate() {
        CalendarTasksActivity calendar = openCalendar("ca.student", "student123");
        assertEquals(View.VISIBLE, calendar.findViewById(ResourceIds.calendarTasksGroup).getVisibility());
        // These counts come from the student's data on the test server: one assignment, one task
        // and two tests.
        assertEquals("1", count(calendar, ResourceIds.assignmentsCountButton));
        assertEquals("1", count(calendar, ResourceIds.tasksCountButton));
        // The finished entry test is not pending.
        assertEquals("2", count(calendar, ResourceIds.testsCountButton));

        ListView tests = byType(calendar, ResourceIds.testsCountButton);
        // getChildCount counts laid-out rows, so this relies on both test rows fitting on the
        // screen.
        assertEquals(2, tests.getChildCount());
        // The due day (20 October 2024), in the device's time zone.
        assertTrue(textOf(tests.getChildAt(0)), textOf(tests.getChildAt(0)).matches("Test: Promenljive i tipovi\nOsnove programiranja\n(19|20)\\. oct 2024\\.\n"));
        // Only the prefix of the second row is checked, so its date line is not asserted.
        assertTrue(textOf(tests.getChildAt(1)).startsWith("Test: Uvod u SQL\nBaze podataka\n"));

        clickRow(tests, "Test: Uvod u SQL");
        TestDetailsActivity details = next(calendar, TestDetailsActivity.class);
        waitFor("the test's details", () -> details.findViewById(R.id.layoutTestDetails).getVisibility() == View.VISIBLE);
        // The tapped row must open the details of that same test, checked by name once the details
        // layout is visible.
        assertEquals("Test: Uvod u SQL", ((TextView) details.findViewById(R.id.txtTestDetailsName)).getText().toString());
    }

    @Test
    public void sortByCourseListsACoursesObligationsAndOpensThem() {
        CalendarTasksActivity calendar = openCalendar("ca.student", "student123");
        click(calendar, ResourceIds.sortByCourseButton);
        // The course picker exists only after switching to sorting by course.
        waitFor("the course picker", () -> calendar.findViewById(ResourceIds.spinner) != null);
        Spinner courses = calendar.findViewById(ResourceIds.spinner);
        // The wait on exactly three items ensures all courses are loaded before the loop scans
        // them by label.
        waitFor("the courses", () -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3);
        // Selects by label because the adapter's order is not asserted; if no label matched,
        // nothing would be selected and the row lookup below would not find the task.
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            if ("Poslovna komunikacija".equals(courses.getAdapter().getItem(i).toString())) {
                courses.setSelection(i);
            }
        }
        RecyclerView list = calendar.findViewById(ResourceIds.recyclerView);
        View task = row(list, "Zadatak: Poslovno pismo");
        // Exactly one row, since that course has a single obligation.
        assertEquals(1, list.getChildCount());
        assertEquals("Task", ((TextView) task.findViewById(ResourceIds.typeTextView)).getText().toString());

        task.performClick();
        TaskExecutionActivity execution = next(calendar, TaskExecutionActivity.class);
        waitFor("the task's details", () -> execution.findViewById(R.id.txtTaskDetailsName) != null);
        assertEquals("Zadatak: Poslovno pismo", ((TextView) execution.findViewById(R.id.txtTaskDetailsName)).getText().toString());
    }

    @Test
    public void userWithoutObligationsSeesTheEmptyText() {
        // This account has no pending obligations, so the empty text shows and the group is GONE
        // rather than merely INVISIBLE.
        CalendarTasksActivity calendar = openCalendar("ca.redovni", "redovni123");
        assertEquals(View.VISIBLE, calendar.findViewById(ResourceIds.emptyTextView).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(ResourceIds.calendarTasksGroup).getVisibility());
    }
}
