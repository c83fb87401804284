/*
 * Tests exam registration, the closed-registration message, passed, recognised and failed exam
 * details, schedules, points, and the screen's handling of a server error. Every test enters
 * through open(), which waits for the main drawer to settle, starts ExamsActivity, taps one of its
 * buttons and returns the ExamsMainActivity that the button starts. drawer() then swaps content
 * inside that same screen. list(), content() and dialog() read what the current fragment shows.
 * The server's shared state is read or changed only under its lock, and its call log shows which
 * requests were sent.
 */
package com.selmetec.dls.features.exams;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering for the exams open for registration, the schedules, passed, recognised and
 * failed exams and the points, each from its button on the exams screen or the exams drawer. The
 * main drawer hides the exams screen on purpose, so it opens by its own start().
 */
public class ExamsTest extends AppTest {

    @Test
    public void tickedExamIsRegisteredAndShownAsRegistered() {
        // The registration button lists the exams open for registration.
        ExamsMainActivity exams = open(R.id.exams_exam_application_count_button);
        View row = row(list(exams), "Baze podataka");
        ((CheckBox) row.findViewById(R.id.item_registration_exam_checkbox)).performClick();
        // Ticking an exam is what makes the register menu item visible.
        assertTrue(shadowOf(exams).getOptionsMenu().findItem(R.id.menu_item_register_exams).isVisible());
        shadowOf(exams).clickMenuItem(R.id.menu_item_register_exams);

        // Registration is asynchronous; the success toast marks the point where the list has been
        // reloaded.
        waitFor("the registration", () -> exams.getString(R.string.exams_exam_registration_success).equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again because the list is rebuilt after registration.
        View registered = row(list(exams), "Baze podataka");
        assertTrue(textOf(registered).contains("Registrations: 2\nRegistered\n"));
        assertFalse(registered.findViewById(R.id.item_registration_exam_checkbox).isEnabled());
        // The server's state is shared with its own thread, so it is read under its lock.
        synchronized (server) {
            JsonObject offers = server.state().getAsJsonObject("office").getAsJsonObject("ca.student").getAsJsonObject("exams");
            // Only the ticked exam, offer 1, is stored as registered; offer 0 stays unregistered.
            assertTrue(offers.getAsJsonArray("offers").get(1).getAsJsonObject().get("IsRegistered").getAsBoolean());
            assertFalse(offers.getAsJsonArray("offers").get(0).getAsJsonObject().get("IsRegistered").getAsBoolean());
        }

        // Registering again with nothing new ticked sends nothing.
        shadowOf(exams).clickMenuItem(R.id.menu_item_register_exams);
        // With the registered exam's checkbox now disabled, nothing counts as ticked and the
        // no-selection toast appears.
        assertEquals(exams.getString(R.string.error_message_no_exam_selected), ShadowToast.getTextOfLatestToast());
        // A count of one means the second tap sent no registration request.
        assertEquals(1, server.calls().stream().filter("OnlineServiceServis.prijava"::equals).count());
    }

    @Test
    public void noExamTickedIsRefusedWithoutRequest() {
        ExamsMainActivity exams = open(R.id.exams_exam_application_count_button);
        // Waits for the list to load so the tap below acts on a ready screen.
        row(list(exams), "Baze podataka");
        shadowOf(exams).clickMenuItem(R.id.menu_item_register_exams);
        assertEquals(exams.getString(R.string.error_message_no_exam_selected), ShadowToast.getTextOfLatestToast());
        // The refusal is decided on the device; no registration call reaches the server.
        assertFalse(server.calls().contains("OnlineServiceServis.prijava"));
    }

    @Test
    public void closedRegistrationIsShownInPlaceOfTheList() {
        // Changed before the screen opens, so the first load already sees registration closed.
        synchronized (server) {
            server.state().getAsJsonObject("office").getAsJsonObject("ca.student").getAsJsonObject("exams")
                    .addProperty("registrationOpen", false);
        }
        ExamsMainActivity exams = open(R.id.exams_exam_application_count_button);
        TextView error = exams.findViewById(R.id.error_text_view);
        // isShown is polled because the message becomes visible only after the load finishes.
        waitFor("the message", () -> error.isShown());
        assertEquals(exams.getString(R.string.exams_registration_not_in_progress), error.getText().toString());
        // With registration closed, the register menu item stays hidden.
        assertFalse(shadowOf(exams).getOptionsMenu().findItem(R.id.menu_item_register_exams).isVisible());
    }

    @Test
    public void passedExamDetailsRecognisedAndFailedExamsShow() {
        ExamsMainActivity exams = open(R.id.exams_exam_passed_count_button);
        // Tapping a passed exam opens its details dialog inside the content fragment.
        row(list(exams), "Uvod u informatiku").performClick();
        View details = dialog(exams);
        assertTrue(textOf(details).contains("Uvod u informatiku\nKolokvijum (85%)\n42.50 points\n"));
        // The recognised exams load separately from the passed list, so their text is waited for.
        waitFor("the recognised exam", () -> textOf(content(exams)).contains("Engleski jezik 1\n8\n"));

        // Switches to the failed exams inside the same activity.
        drawer(exams, R.id.menu_failed_exams);
        View failed = row(list(exams), "Matematika 1");
        assertTrue(textOf(failed).contains("Times taken: 2\nFailed attempts: 2\n"));
        failed.performClick();
        // A failed exam has no details, so a toast appears instead of a dialog.
        assertEquals(exams.getString(R.string.exams_message_no_details), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schedulesAndPointsShowFromTheDrawer() {
        ExamsMainActivity exams = open(R.id.exams_exam_dates_count_button);
        assertTrue(textOf(row(list(exams), "Programiranje 1")).contains("2025-06-05\nPrvi termin\n"));

        // Each drawer item replaces the content, so list() finds the new screen's list.
        drawer(exams, R.id.menu_examination_schedule);
        assertTrue(textOf(row(list(exams), "Baze podataka")).contains("2025-06-10\nSala 2\n09:00 - 11:00\n"));

        drawer(exams, R.id.menu_points_from_exams);
        // Points and exam parts arrive in separate loads, so each is waited for on its own.
        waitFor("the points", () -> textOf(content(exams)).contains("Baze podataka\n37.5\n"));
        waitFor("the exam parts", () -> textOf(content(exams)).contains("Teorija\n20 points\n"));
    }

    @Test
    public void aListTheServerFailsToSendStopsItsSpinner() {
        ExamsMainActivity exams = open(R.id.exams_exam_dates_count_button);
        // Lets the first list load before the server is broken.
        row(list(exams), "Programiranje 1");
        synchronized (server) {
            // Replacing the office object with a string makes the later list requests fail with a
            // toast that begins "Server error".
            server.state().addProperty("office", "unavailable");
        }
        for (int item : new int[]{R.id.menu_examination_schedule, R.id.menu_failed_exams}) {
            // Clears the previous item's toast so it cannot satisfy this item's wait.
            ShadowToast.reset();
            drawer(exams, item);
            waitFor("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Server error"));
            // After the error the spinner must be hidden, not left running.
            assertFalse(content(exams).findViewById(R.id.progress_bar).isShown());
        }
    }

    /** Logs in, opens the exams screen by its own start() and taps one of its buttons. */
    private static ExamsMainActivity open(int button) {
        MainActivity main = logIn("ca.student", "student123");
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Waiting until the item is hidden means the profile has loaded before the exams screen
        // starts.
        waitFor("the exams drawer item to be hidden", () -> !drawer.getMenu().findItem(R.id.drawer_main_exams).isVisible());
        ExamsActivity.start(main);
        // next() returns the activity that the given one started.
        ExamsActivity hub = next(main, ExamsActivity.class);
        click(hub, button);
        return next(hub, ExamsMainActivity.class);
    }

    /**
     * performIdentifierAction with flags 0 fires the drawer's item listener as a tap would.
     */
    private static void drawer(ExamsMainActivity exams, int item) {
        ((NavigationView) exams.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * The fragment container holding whichever screen the drawer last chose.
     */
    private static View content(ExamsMainActivity exams) {
        return exams.findViewById(R.id.fragment_container);
    }

    /** The shown screen's (first) list. */
    private static ViewGroup list(ExamsMainActivity exams) {
        // A one-element array lets the lambda keep what it found.
        ViewGroup[] found = new ViewGroup[1];
        // Assigns and tests in one step. The wait ends only when the list exists and is on screen.
        waitFor("a list", () -> (found[0] = content(exams).findViewById(R.id.recycler_view)) != null && found[0].isShown());
        return found[0];
    }

    private static View dialog(ExamsMainActivity exams) {
        // Holds the dialog once found, for use after the wait.
        DialogFragment[] found = new DialogFragment[1];
        waitFor("the details dialog", () -> {
            // The dialog sits two fragment levels below the content fragment, so the children of
            // each child are searched.
            for (Fragment f : exams.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                    .getChildFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    // A dialog counts only once its view exists; if several match, the last one
                    // wins.
                    if (child instanceof ExamDetailsDialogFragment && child.getView() != null) {
                        found[0] = (DialogFragment) child;
                    }
                }
            }
            return found[0] != null;
        });
        // Returns the dialog's root view for reading its text.
        return found[0].getView();
    }
}
