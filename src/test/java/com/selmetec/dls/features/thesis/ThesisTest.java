/*
 * Drives the final-thesis screen end to end against the test server's seeded data. Each test
 * reaches the screen through open(), which logs in as the regular student, waits for the drawer to
 * show its traditional-group items and then picks the thesis entry. The first test checks the
 * loaded title and tab count, then moves the pager to page 1 and reads history rows by their exam
 * name. The second test removes this user's thesis from the shared server state before opening the
 * screen, so the screen shows its fallback title instead. text() turns a row's labelled view into
 * a plain string for the comparisons.
 */
package com.selmetec.dls.features.thesis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The final thesis from the drawer: its title, the open registrations tab and the registration history. */
public class ThesisTest extends AppTest {

    @Test
    public void theDefendedThesisAndItsExamHistory() {
        // The title is filled in after the data arrives, so the test waits for the exact expected
        // text before checking anything else that depends on that data.
        ThesisActivity screen = open();
        TextView title = screen.findViewById(ResourceIds.thesisTitleTextView);
        waitFor("the title", () -> title.getText().toString().equals("Projektovanje relacione baze podataka za biblioteku"));
        assertEquals(2, ((TabLayout) screen.findViewById(ResourceIds.tabLayout)).getTabCount());
        // No open registration: the first tab says so.
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.notInProgressTextView).getVisibility());

        ((ViewPager) screen.findViewById(ResourceIds.viewPager)).setCurrentItem(1);
        // The history list is looked up only after the pager is on page 1. Rows are found by their
        // exam name, not by position, so the order of the rows does not matter.
        ViewGroup history = screen.findViewById(ResourceIds.examsHistoryRecyclerView);
        View june = row(history, "Odbrana završnog rada - junski rok");
        assertEquals("10.06.2025 - 20.06.2025", text(june, ResourceIds.heldDateTextView));
        assertEquals("25.05.2025", text(june, ResourceIds.registeredDateTextView));
        assertEquals("Odbranjen", text(june, ResourceIds.statusTextView));
        // Flags are compared with the app's string resources, not literals, so the check holds in
        // any locale. The June row is expected to be regular and the January row extraordinary.
        assertEquals(screen.getString(R.string.thesis_exams_history_extraordinary_no), text(june, ResourceIds.extraordinaryTextView));
        assertEquals(screen.getString(R.string.thesis_exams_history_extraordinary_yes),
                text(row(history, "Odbrana završnog rada - januarski rok"), ResourceIds.extraordinaryTextView));
    }

    @Test
    public void withoutAThesisTheFallbackTitleShows() {
        // The entry is removed before open() is called, so the screen's first fetch already finds
        // no thesis under this user name.
        server.state().getAsJsonObject("study").getAsJsonObject("theses").remove("ca.redovni");
        ThesisActivity screen = open();
        TextView title = screen.findViewById(ResourceIds.thesisTitleTextView);
        waitFor("the fallback title", () -> title.getText().toString().equals("Nemate odbranjen završni rad."));
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.notInProgressTextView).getVisibility());
    }

    /**
     * Callers that change server state must do so before calling this, because the screen starts
     * loading as soon as it is opened from the drawer.
     */
    private static ThesisActivity open() {
        MainActivity main = logIn("ca.redovni", "redovni123");
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The item is in the traditional group, shown once the profile says the study type is real.
        waitFor("the thesis item", () -> drawer.getMenu().findItem(R.id.drawer_main_attendance).isVisible());
        return fromDrawer(main, R.id.drawer_main_thesis, ThesisActivity.class);
    }

    /**
     * The view with this id inside the row must be a TextView. Otherwise the cast or the lookup
     * throws and fails the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
