/*
 * Checks the remaining-obligations screens: the first lists active courses in a ListView, and
 * picking one opens the same activity again, now showing that course's open tests and assignments
 * in a recycler list. The tests cover a course with open items, a course with nothing left, and an
 * account whose course was made inactive on the server before login. Rows are waited for by their
 * text before a whole list is compared.
 */
package com.selmetec.dls.features.user_services.remaining_obligations;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Remaining obligations from the drawer: the active courses, then a course's open tests, assignments and tasks. */
public class RemainingObligationsTest extends AppTest {

    @Test
    public void aCoursesOpenTestsAndAssignmentsAreListed() {
        RemainingObligationsActivity courses = fromDrawer(logIn("ca.student", "student123"), R.id.remaining_duties_item, RemainingObligationsActivity.class);
        ListView list = courses.findViewById(ResourceIds.list_view);
        // Waiting on these rows ensures the list has loaded before its whole text is searched
        // below.
        row(list, "Baze podataka");
        row(list, "Poslovna komunikacija");
        assertFalse("a finished course is not listed", textOf(list).contains("Engleski jezik B1"));

        // clickRow picks a ListView entry, and the next screen is another
        // RemainingObligationsActivity, obtained through next.
        clickRow(list, "Osnove programiranja");
        RemainingObligationsActivity course = next(courses, RemainingObligationsActivity.class);
        ViewGroup rows = course.findViewById(ResourceIds.recyclerView);
        row(rows, "Projekat: Kalkulator");
        // The course name comes first, then each section header followed by its items, in this
        // order.
        assertEquals("Osnove programiranja\nTests\nTest: Promenljive i tipovi\nAssignments\nProjekat: Kalkulator\n", textOf(rows));
    }

    @Test
    public void aCourseWithNothingLeftShowsOnlyItsName() {
        RemainingObligationsActivity courses = fromDrawer(logIn("ca.redovni", "redovni123"), R.id.remaining_duties_item, RemainingObligationsActivity.class);
        ListView list = courses.findViewById(ResourceIds.list_view);
        row(list, "Baze podataka");
        clickRow(list, "Baze podataka");
        RemainingObligationsActivity course = next(courses, RemainingObligationsActivity.class);
        ViewGroup rows = course.findViewById(ResourceIds.recyclerView);
        row(rows, "Baze podataka");
        // With nothing open, only the course name is listed and no section header appears.
        assertEquals("Baze podataka\n", textOf(rows));
    }

    @Test
    public void withoutActiveCoursesTheEmptyNoticeShows() {
        // Marks the account's first course as inactive in the server state before logging in, so
        // the course list loads without it.
        server.user("ca.redovni").getAsJsonArray("courses").get(0).getAsJsonObject().addProperty("active", false);
        RemainingObligationsActivity courses = fromDrawer(logIn("ca.redovni", "redovni123"), R.id.remaining_duties_item, RemainingObligationsActivity.class);
        waitFor("the empty notice", () -> courses.findViewById(ResourceIds.emptyTextView).getVisibility() == View.VISIBLE);
        // The empty notice is visible, and the ListView's adapter holds no rows.
        assertEquals(0, ((ListView) courses.findViewById(ResourceIds.list_view)).getCount());
    }
}
