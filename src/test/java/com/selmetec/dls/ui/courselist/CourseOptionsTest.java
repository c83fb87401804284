/*
 * Drives the option button on course rows of the courses screen and checks both the toast and
 * ca.student's enrolment record on the test server. Pausing moves a course to Not activated, and
 * activating a paused course sets its start to today. A second activation within 24 hours is
 * refused. A free extension reactivates an expired course, a repeat extension is refused, and a
 * paid extension without payment leaves the course expired. The helpers find an enrolment by ID,
 * open and confirm an option dialog and wait for a toast text, and every test runs on a 400 by
 * 1000 dp screen.
 */
package com.selmetec.dls.ui.courselist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.selmetec.dls.ui.courselist.CoursesTest.openCourses;
import static com.selmetec.dls.ui.courselist.CoursesTest.tab;
import static com.selmetec.dls.ui.courselist.CoursesTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course row's option button pauses, activates or extends the course. */
@Config(qualifiers = "w400dp-h1000dp")
public class CourseOptionsTest extends AppTest {

    /**
     * Scans ca.student's courses array for the entry with this ID, e.g. 5101 for Osnove
     * programiranja in these tests; a missing ID fails the test with an AssertionError instead of
     * returning null.
     */
    private static JsonObject enrolment(int id) {
        for (JsonElement e : server.user("ca.student").getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("ID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no enrolment " + id);
    }

    /** Taps the option button of a course's row, then the positive button of the dialog it opens. */
    private static void option(RecyclerView list, String course) {
        row(list, course).findViewById(R.id.optionImageButton).performClick();
        // A null dialog and a dialog that exists but is not yet showing both keep the wait going.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Clicks the positive button of the latest dialog without waiting, so a dialog must already be
     * showing from option or an earlier click; a dialog that is not an AlertDialog fails the cast.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void toast(String text) {
        // Waits until the latest toast's text equals this exact string; a toast that differs in
        // any character never ends the wait.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pausedCourseMovesToTheActivationTab() {
        CoursesActivity courses = openCourses();
        RecyclerView inProgress = tab(courses, "In progress", CoursesFragment.class);
        option(inProgress, "Osnove programiranja");
        confirm();
        toast("The course has been paused.");
        assertFalse(titles(inProgress).contains("Osnove programiranja"));
        assertTrue(enrolment(5101).has("paused"));

        RecyclerView paused = tab(courses, "Not activated", ActiveCoursesFragment2.class);
        View moved = row(paused, "Osnove programiranja");
        // The row's text doubles as the failure message, so a mismatch shows what the row said
        // instead of 30 days left.
        assertTrue(textOf(moved), textOf(moved).contains("Days left: 30"));
        moved.performClick();
        // Draining the main looper lets the click's handling run before checking that no activity
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(courses).getNextStartedActivity());
    }

    @Test
    public void twoCoursesPausedOneRightAfterTheOtherAreBothPaused() {
        CoursesActivity courses = openCourses();
        RecyclerView inProgress = tab(courses, "In progress", CoursesFragment.class);
        // The second pause is confirmed before the reply to the first one is handled.
        View first = row(inProgress, "Osnove programiranja");
        View second = row(inProgress, "Baze podataka");
        // Both rows are looked up before any tap, since the first row may leave the list once its
        // pause is handled.
        first.findViewById(R.id.optionImageButton).performClick();
        confirm();
        second.findViewById(R.id.optionImageButton).performClick();
        confirm();
        // Removal is waited for only after both confirmations, so the two replies may be handled
        // in either order.
        waitFor("both courses to leave the tab", () -> !titles(inProgress).contains("Osnove programiranja") && !titles(inProgress).contains("Baze podataka"));
        assertTrue(enrolment(5101).has("paused"));
        assertTrue(enrolment(5102).has("paused"));
    }

    @Test
    public void pausedCourseIsActivatedFromToday() {
        CoursesActivity courses = openCourses();
        RecyclerView paused = tab(courses, "Not activated", ActiveCoursesFragment2.class);
        option(paused, "Microsoft Excel");
        confirm();
        toast("The course has been activated.");
        assertFalse(titles(paused).contains("Microsoft Excel"));
        // The server's start date is compared as text with today's date, in the yyyy-MM-dd form
        // that LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), enrolment(5105).get("start").getAsString());

        RecyclerView inProgress = tab(courses, "In progress", CoursesFragment.class);
        // The row lookup only checks that the course now appears in the In progress tab.
        row(inProgress, "Microsoft Excel");
    }

    @Test
    public void courseJustPausedCannotBeActivatedWithin24Hours() {
        CoursesActivity courses = openCourses();
        option(tab(courses, "In progress", CoursesFragment.class), "Osnove programiranja");
        confirm();
        toast("The course has been paused.");
        RecyclerView paused = tab(courses, "Not activated", ActiveCoursesFragment2.class);
        option(paused, "Osnove programiranja");
        confirm();
        toast("A course can be activated only 24 hours after it was paused.");
        // The refused activation leaves the course listed as Not activated and still paused on the
        // server.
        assertTrue(titles(paused).contains("Osnove programiranja"));
        assertTrue(enrolment(5101).has("paused"));
    }

    @Test
    public void expiredCourseWithAFreeExtensionIsExtended() {
        CoursesActivity courses = openCourses();
        RecyclerView expired = tab(courses, "Expired", ActiveCoursesFragment.class);
        option(expired, "Projektni menadžment");
        confirm();
        toast("The course has been extended.");
        assertFalse(titles(expired).contains("Projektni menadžment"));
        assertTrue(enrolment(5106).get("active").getAsBoolean());
        row(tab(courses, "In progress", CoursesFragment.class), "Projektni menadžment");
    }

    @Test
    public void courseExtendedOnceIsNotExtendedAgain() {
        CoursesActivity courses = openCourses();
        RecyclerView expired = tab(courses, "Expired", ActiveCoursesFragment.class);
        option(expired, "Timski rad");
        confirm();
        toast("This course has already been extended once.");
        assertTrue(titles(expired).contains("Timski rad"));
        assertFalse(enrolment(5109).get("active").getAsBoolean());
    }

    @Test
    public void paidExtensionIsNotGrantedWithoutPayment() {
        CoursesActivity courses = openCourses();
        RecyclerView expired = tab(courses, "Expired", ActiveCoursesFragment.class);
        option(expired, "Digitalni marketing");
        // This dialog is read directly instead of going through confirm, since it holds its own
        // period list and extend button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView periods = dialog.findViewById(R.id.extendPeriodListView);
        Button extend = dialog.findViewById(R.id.extendButton);
        // The extend button starts disabled and becomes enabled only after a period is picked.
        assertFalse(extend.isEnabled());
        View ninetyDays = row(periods, "90 days (39 EUR)");
        // The click goes through the list's item-click path with position 1 and id 1, so the
        // dialog's item listener receives it as it would a tap.
        periods.performItemClick(ninetyDays, 1, 1);
        assertTrue(extend.isEnabled());
        assertEquals("The extension costs 39 EUR for 90 days.",
                ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        extend.performClick();
        // Without a payment, the extension ends in the app's generic unknown-error toast.
        toast(courses.getString(R.string.error_unknown));
        assertTrue(titles(expired).contains("Digitalni marketing"));
        assertFalse(enrolment(5107).get("active").getAsBoolean());
        // A payment record is still written: the first entry of extensionPayments names course
        // 5107 with ordinal 2 and paid false.
        JsonObject payment = server.user("ca.student").getAsJsonArray("extensionPayments").get(0).getAsJsonObject();
        assertEquals(5107, payment.get("ID").getAsInt());
        assertEquals(2, payment.get("ordinal").getAsInt());
        assertFalse(payment.get("paid").getAsBoolean());
    }
}
