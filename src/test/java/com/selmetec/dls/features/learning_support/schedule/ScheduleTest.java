/*
 * Checks the schedule screen as the student. Because the drawer item is hidden, the activity is
 * built straight from an Intent. The test then checks the first tab's rows, dates and statuses, a
 * row on the fourth tab, and the statistics shown after the floating button is pressed. list()
 * finds a tab's RecyclerView through the fragment manager, label() builds a row's title and text()
 * reads a field from a row.
 */
package com.selmetec.dls.features.learning_support.schedule;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The allocation schedule. The drawer always hides its item, so the screen opens by its own
 * Intent once the user has logged in.
 */
@Config(qualifiers = "w400dp-h1000dp")
public class ScheduleTest extends AppTest {

    @Test
    public void theAllocatedCoursesPerTabWithTheirStatusAndTheStatistics() {
        MainActivity main = logIn("ca.student", "student123");
        assertFalse(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.schedule_item).isVisible());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the lists are read.
        ScheduleActivity screen = Robolectric.buildActivity(ScheduleActivity.class, new Intent(main, ScheduleActivity.class)).setup().get();

        ViewGroup required = list(screen, 0);
        // Rows are found by course title plus the course type in parentheses, as built by label().
        View current = row(required, label(screen, "Osnove programiranja", R.string.schedule_required));
        assertEquals("03.02.2025 - 31.03.2025", text(current, ResourceIds.dateTextView));
        assertEquals(screen.getString(R.string.schedule_course_in_progress), text(current, ResourceIds.statusTextView));
        assertEquals(screen.getString(R.string.schedule_course_completed),
                text(row(required, label(screen, "Baze podataka", R.string.schedule_required)), ResourceIds.statusTextView));
        assertEquals(screen.getString(R.string.schedule_course_not_completed),
                text(row(required, label(screen, "Projektni menadžment", R.string.schedule_required)), ResourceIds.statusTextView));
        assertEquals(screen.getString(R.string.schedule_course_not_assigned),
                text(row(required, label(screen, "Provera znanja: IT osnove", R.string.schedule_required)), ResourceIds.statusTextView));
        // The four courses checked above are the only rows on this tab.
        assertEquals(4, required.getChildCount());

        ((ViewPager) screen.findViewById(ResourceIds.viewPager)).setCurrentItem(3);
        // list() accepts a fragment only once it has a view, so the pager is moved to position 3
        // first; the bonus course is looked for on that page.
        row(list(screen, 3), label(screen, "Timski rad", R.string.schedule_bonus));

        // The floating button brings up the statistics, which are read once the required count
        // appears.
        screen.findViewById(ResourceIds.fab).performClick();
        TextView requiredStats = screen.findViewById(ResourceIds.requiredTextView);
        // Each figure reads as two numbers split by a slash. Of the four required courses above,
        // one shows as completed, matching the 1 in 1/4.
        waitFor("the statistics", () -> requiredStats.getText().toString().equals("1/4"));
        assertEquals("1/2", ((TextView) screen.findViewById(ResourceIds.optionalTextView)).getText().toString());
        assertEquals("1/1", ((TextView) screen.findViewById(ResourceIds.englishTextView)).getText().toString());
        assertEquals("0/1", ((TextView) screen.findViewById(ResourceIds.bonusTextView)).getText().toString());
    }

    /** The list of the tab at position (its fragment's page is position + 1). */
    private static ViewGroup list(ScheduleActivity screen, int position) {
        // A one-slot array, because a lambda can only capture effectively final locals but may
        // write into an array element.
        ViewGroup[] found = new ViewGroup[1];
        waitFor("tab " + position, () -> {
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Each ScheduleFragment carries its page number under extra_parameter, one more
                // than the tab position: tab 0 is page 1 and tab 3 is page 4. Fragments that don't
                // have a view yet are skipped.
                if (f instanceof ScheduleFragment && f.getArguments().getInt("extra_parameter") == position + 1 && f.getView() != null) {
                    found[0] = f.getView().findViewById(ResourceIds.recyclerView);
                }
            }
            // The condition holds once any matching fragment's list has been found.
            return found[0] != null;
        });
        return found[0];
    }

    private static String label(ScheduleActivity screen, String course, int type) {
        // The result is the course name, a space, then the type string in parentheses.
        return course + " (" + screen.getString(type) + ")";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
