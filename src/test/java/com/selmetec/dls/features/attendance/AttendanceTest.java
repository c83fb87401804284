/*
 * Opens attendance from the dashboard drawer as ca.redovni, who has attendance data, and checks
 * each course row and the totals rows; ca.student, by contrast, gets no attendance item. The tall
 * screen qualifier lets the list lay out all its rows as children, so getChildCount and getChildAt
 * reach the totals. The drawer item is awaited first, because fromDrawer fails on an item that is
 * not yet visible.
 */
package com.selmetec.dls.features.attendance;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Attendance from the drawer, for a student with a real study type: per course, then the totals. */
@Config(qualifiers = "w400dp-h1000dp")
public class AttendanceTest extends AppTest {

    @Test
    public void eachCoursesAttendanceAndTheTotals() {
        MainActivity main = logIn("ca.redovni", "redovni123");
        waitFor("the attendance item", () -> item(main, R.id.drawer_main_attendance).isVisible());
        AttendanceActivity screen = fromDrawer(main, R.id.drawer_main_attendance, AttendanceActivity.class);
        ViewGroup list = screen.findViewById(ResourceIds.recyclerView);

        View course = row(list, "Baze podataka");
        // For "Baze podataka", 10 of 15 classes were held. The counts 6, 2 and 8 are 60.00%,
        // 20.00% and 80.00% of those 10, and 8 of the 15 gives the 53.33% plan figure.
        assertEquals("10/15", text(course, ResourceIds.classesTextView));
        assertEquals("6 (60.00%)", text(course, ResourceIds.physicalAttendanceTextView));
        assertEquals("2 (20.00%)", text(course, ResourceIds.liveClassAttendanceTextView));
        assertEquals("8 (80.00%)", text(course, ResourceIds.totalAttendanceTextView));
        assertEquals("53.33%", text(course, ResourceIds.attendancePlanTextView));
        assertEquals("4/10", text(row(list, "Poslovna komunikacija"), ResourceIds.classesTextView));

        // Five children in all; the last two are the totals label and the totals row, whose
        // percentages are checked below.
        assertEquals(5, list.getChildCount());
        assertEquals(screen.getString(R.string.attendance_item_total_label), text(list.getChildAt(3), ResourceIds.labelTextView));
        View total = list.getChildAt(4);
        assertEquals("64.29%", text(total, ResourceIds.physicalAttendanceTextView));
        assertEquals("21.43%", text(total, ResourceIds.liveClassAttendanceTextView));
        assertEquals("85.71%", text(total, ResourceIds.totalAttendanceTextView));
        assertEquals("48.00%", text(total, ResourceIds.attendancePlanTextView));
    }

    @Test
    public void onlineStudentsHaveNoAttendanceItem() {
        MainActivity main = logIn("ca.student", "student123");
        // The profile has arrived once the observer has hidden EduTV.
        waitFor("the profile", () -> !item(main, R.id.drawer_main_edu_tv).isVisible());
        assertFalse(item(main, R.id.drawer_main_attendance).isVisible());
    }

    @Test
    public void noAttendanceRecordedShowsNoRows() {
        // Removes ca.redovni's entry from the server's attendance data before the login, so the
        // screen gets a reply with nothing to list.
        server.state().getAsJsonObject("study").getAsJsonObject("attendance").remove("ca.redovni");
        MainActivity main = logIn("ca.redovni", "redovni123");
        waitFor("the attendance item", () -> item(main, R.id.drawer_main_attendance).isVisible());
        AttendanceActivity screen = fromDrawer(main, R.id.drawer_main_attendance, AttendanceActivity.class);
        // With no rows to wait for, the hidden progress bar is the sign that the reply was
        // handled.
        waitFor("the reply", () -> screen.findViewById(ResourceIds.progressBar).getVisibility() == View.GONE);
        assertEquals(0, ((ViewGroup) screen.findViewById(ResourceIds.recyclerView)).getChildCount());
    }

    /**
     * Looked up on every call, so waitFor sees the item's current visibility.
     */
    static MenuItem item(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
