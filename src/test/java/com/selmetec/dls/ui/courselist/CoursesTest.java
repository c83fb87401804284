/*
 * Holds helpers for the courses screen that CourseOptionsTest imports statically, plus tests of
 * the tabs, the rows and the course summary dialog. openCourses logs in and waits for the progress
 * bar to disappear. tab selects a tab by its title and waits for that tab's fragment to be resumed
 * with a view. titles reads the title of each row the RecyclerView currently holds as a child. The
 * tests check the four tab names and what each tab lists, that rows in Not activated and Expired
 * open nothing, and the summary's text and dates.
 */
package com.selmetec.dls.ui.courselist;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courses tile's tabs and a course's summary. */
@Config(qualifiers = "w400dp-h1000dp")
public class CoursesTest extends AppTest {

    /** Logs in as ca.student and taps the dashboard's courses tile. */
    public static CoursesActivity openCourses() {
        CoursesActivity courses = fromTile(logIn("ca.student", "student123"), R.string.main_courses, CoursesActivity.class);
        // The screen counts as loaded only once its progress bar is GONE; INVISIBLE does not
        // count.
        waitFor("the courses", () -> courses.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return courses;
    }

    /** Selects the tab with this title and returns the list of its fragment (of the given class). */
    public static RecyclerView tab(CoursesActivity courses, String title, Class<? extends Fragment> fragment) {
        TabLayout tabs = courses.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares with the tab's CharSequence text, so a non-String title still
            // matches; a title that no tab has selects nothing.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // The one-element array lets the lambda pass its result out, since a lambda can only
        // capture effectively final locals.
        Fragment[] found = new Fragment[1];
        waitFor("the " + title + " tab", () -> {
            for (Fragment f : courses.getSupportFragmentManager().getFragments()) {
                // Each pass keeps a fragment only if it is of exactly this class, resumed and has
                // a view, so subclasses never match; a match from an earlier pass is kept when
                // none is found later.
                found[0] = f.getClass() == fragment && f.isResumed() && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return found[0].getView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns the first fragment of exactly this class in the activity's manager, without checking
     * that it is resumed; if there is none, the test fails.
     */
    public static Fragment fragment(CoursesActivity courses, Class<? extends Fragment> type) {
        for (Fragment f : courses.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only rows attached as children are read, so rows scrolled out of view are absent, and
        // the @Config screen size affects how many are attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
        }
        return titles;
    }

    @Test
    public void coursesTileListsTheUsersCoursesInTabs() {
        CoursesActivity courses = openCourses();
        TabLayout tabs = courses.findViewById(R.id.tab_layout);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(List.of("In progress", "Completed", "Not activated", "Expired"), tabTitles);

        RecyclerView inProgress = tab(courses, "In progress", CoursesFragment.class);
        // Waiting for four children keeps titles from reading a list that is still being filled.
        waitFor("the courses in progress", () -> inProgress.getChildCount() == 4);
        assertEquals(List.of("Osnove programiranja", "Baze podataka", "Poslovna komunikacija", "Provera znanja: IT osnove"),
                titles(inProgress));
        View programming = row(inProgress, "Osnove programiranja");
        assertTrue(textOf(programming), textOf(programming).contains("45%"));
        assertEquals(View.VISIBLE, programming.findViewById(R.id.optionImageButton).getVisibility());
        // Poslovna komunikacija cannot be paused (OmoguciPauziranje 0): no pause button.
        assertEquals(View.GONE, row(inProgress, "Poslovna komunikacija").findViewById(R.id.optionImageButton).getVisibility());

        RecyclerView completed = tab(courses, "Completed", CourseListFragment.class);
        assertTrue(textOf(row(completed, "Engleski jezik B1")).contains("Course completed"));
        RecyclerView paused = tab(courses, "Not activated", ActiveCoursesFragment2.class);
        assertTrue(textOf(row(paused, "Microsoft Excel")).contains("Days left: 40"));
        RecyclerView expired = tab(courses, "Expired", ActiveCoursesFragment.class);
        waitFor("the expired courses", () -> expired.getChildCount() == 3);
        assertEquals(List.of("Projektni menadžment", "Digitalni marketing", "Timski rad"), titles(expired));
    }

    @Test
    public void rowsOfPausedAndExpiredCoursesDoNotOpen() {
        CoursesActivity courses = openCourses();
        row(tab(courses, "Not activated", ActiveCoursesFragment2.class), "Microsoft Excel").performClick();
        row(tab(courses, "Expired", ActiveCoursesFragment.class), "Projektni menadžment").performClick();
        // Idling the main looper lets both clicks be handled before checking that neither started
        // an activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(courses).getNextStartedActivity());
    }

    @Test
    public void infoButtonShowsTheCoursesSummary() {
        CoursesActivity courses = openCourses();
        RecyclerView inProgress = tab(courses, "In progress", CoursesFragment.class);
        row(inProgress, "Osnove programiranja").findViewById(R.id.detailsImageButton).performClick();
        // The summary dialog is looked up in the tab fragment's child fragment manager under the
        // tag DetailsCourseDialog, not in the activity's manager.
        Fragment tab = fragment(courses, CoursesFragment.class);
        waitFor("the summary", () -> tab.getChildFragmentManager().findFragmentByTag("DetailsCourseDialog") != null);
        CourseDetailsDialog summary = (CourseDetailsDialog) tab.getChildFragmentManager().findFragmentByTag("DetailsCourseDialog");
        View view = summary.requireView();
        assertTrue(summary.requireDialog().isShowing());
        assertEquals("Osnove programiranja", ((TextView) view.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Uvod u algoritme i programiranje u Javi.",
                ((TextView) view.findViewById(R.id.descriptionTextView)).getText().toString().trim());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        // Start and end are checked relative to the day the test runs, 60 days before and 30
        // after, formatted as dd.MM.yyyy.
        assertEquals(LocalDate.now().minusDays(60).format(format), ((TextView) view.findViewById(R.id.startDateTextView)).getText().toString());
        assertEquals(LocalDate.now().plusDays(30).format(format), ((TextView) view.findViewById(R.id.endDateTextView)).getText().toString());
    }
}
