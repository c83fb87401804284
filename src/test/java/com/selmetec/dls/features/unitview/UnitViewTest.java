/*
 * Tests the unit reading screen, reached from a module's units list. openUnit taps a unit and
 * takes the intent the module screen queued. It writes that intent through a Parcel so the unit
 * screen gets separate copies of its extras, then builds the activity under a controller that a
 * test can pause and stop. The tests check the shown HTML and the glossary dialog, the
 * reading-time report, and the countdown that marks units viewed and updates the list. They also
 * check the PDF download request and the note dialog's save, failure and blank-input paths, mostly
 * by reading the fake server's per-user and shared state.
 */
package com.selmetec.dls.features.unitview;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleDetailsActivity;
import com.selmetec.dls.features.user_services.notes.AddNoteDialogFragment;
import com.selmetec.dls.ui.DescriptionDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;

import static com.selmetec.dls.features.coursedetails.CourseDetailsTest.openModule;
import static com.selmetec.dls.features.coursedetails.CourseDetailsTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a unit, its PDF, a note from it. */
@Config(qualifiers = "w400dp-h1000dp")
public class UnitViewTest extends AppTest {

    /** Opens a unit of Baze podataka from its module's units list; the controller lets a test leave it. */
    private static ActivityController<UnitViewActivity> openUnit(String module, String unit) {
        return openUnit(openModule(module), unit);
    }

    private static ActivityController<UnitViewActivity> openUnit(ModuleDetailsActivity details, String unit) {
        tap(details.findViewById(R.id.listModuleUnits), unit);
        // The module screen does not launch the unit here; the test only waits for the intent to
        // be queued and then builds the activity itself.
        waitFor("the unit to be started", () -> shadowOf(details).peekNextStartedActivity() != null);
        // Android hands the unit screen copies of the extras, as a parcel.
        Parcel parcel = Parcel.obtain();
        shadowOf(details).getNextStartedActivity().writeToParcel(parcel, 0);
        // The Parcel is rewound to the start; otherwise createFromParcel would begin reading at
        // the end of the written data.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // setup() drives create, start, resume and visible, so the screen is fully shown before
        // the wait for its text.
        ActivityController<UnitViewActivity> controller = Robolectric.buildActivity(UnitViewActivity.class, intent).setup();
        UnitViewActivity screen = controller.get();
        waitFor("the unit's text", () -> shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        return controller;
    }

    private static String shownText(UnitViewActivity screen) {
        // data is the HTML string last passed to loadDataWithBaseURL. It is null before any load,
        // so callers must wait for it first.
        return shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    private static boolean drawer(UnitViewActivity screen, int item) {
        NavigationView navigation = screen.findViewById(R.id.navigation_view);
        assertTrue("drawer item shown", navigation.getMenu().findItem(item).isVisible());
        // Visibility is asserted first, so a hidden item fails with a message instead of silently
        // doing nothing. The return value tells whether the menu handled the action.
        return navigation.getMenu().performIdentifierAction(item, 0);
    }

    private static JsonArray kept(String key) {
        JsonElement e = server.user("ca.student").get(key);
        // A missing key counts as an empty array, so size checks start from 0 instead of throwing.
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    @Test
    public void unitShowsItsTextItsGlossaryAndReportsTheReadingTime() {
        ActivityController<UnitViewActivity> controller = openUnit("Relacioni model", "Normalizacija");
        UnitViewActivity screen = controller.get();
        assertTrue(shownText(screen), shownText(screen).contains("svaki podatak stoji na jednom mestu"));
        NavigationView navigation = screen.findViewById(R.id.navigation_view);
        assertEquals("Baze podataka", ((TextView) navigation.getHeaderView(0).findViewById(R.id.drawer_header_unit_view_course_name)).getText().toString());
        assertEquals("Normalizacija", ((TextView) navigation.getHeaderView(0).findViewById(R.id.drawer_header_unit_view_unit_name)).getText().toString());

        // The user taps the glossary link of the text.
        WebView web = screen.findViewById(R.id.web_view);
        String link = "https://www.course-portal.example/dl/portal/index.php?c=pojmovnik&opisPojma=412";
        assertTrue(shownText(screen).contains(link));
        // The screen's WebViewClient is called directly with the link, as a tap would call it,
        // without a real page load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        waitFor("the glossary", () -> screen.getSupportFragmentManager().findFragmentByTag("UnitViewWordDescription") != null);
        DialogFragment glossary = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UnitViewWordDescription");
        assertTrue(glossary instanceof DescriptionDialog);
        waitFor("the glossary page", () -> glossary.getView() != null);
        // The glossary page must get the tapped URL with the user's pk appended as one more query
        // parameter.
        assertEquals(link + "&pk=" + server.user("ca.student").get("pk").getAsString(),
                shadowOf((WebView) glossary.requireView().findViewById(R.id.word_description_web_view)).getLastLoadedUrl());

        // Leaving the unit before its reading time is over reports the time spent to the portal.
        controller.pause().stop();
        waitFor("the time tracker's report", () -> kept("spentTime").size() == 1);
        JsonObject report = kept("spentTime").get(0).getAsJsonObject();
        assertEquals("5102", report.get("kurs").getAsString());
        assertEquals("12012", report.get("jedinica").getAsString());
        // The spent time is only checked to be non-negative, since its exact value depends on how
        // long the waits ran.
        assertTrue(report.get("vreme").getAsInt() >= 0);
    }

    @Test
    public void unitIsMarkedViewedWhenItsReadingTimeIsOver() {
        ModuleDetailsActivity details = openModule("Relacioni model");
        UnitViewActivity screen = openUnit(details, "Ključevi").get();
        assertFalse(server.user("ca.student").has("viewedUnits"));
        // Ključevi takes 60 seconds to read: the timer counts them down.
        TextView timer = screen.findViewById(R.id.unit_view_timer_text_view);
        // The main looper is advanced one simulated second at a time. The loop stops at 00:00 or
        // after 70 steps, so a timer that never ends cannot loop forever; 70 leaves room past the
        // 60 seconds.
        for (int second = 0; second < 70 && !timer.getText().toString().equals("00:00"); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("00:00", timer.getText().toString());
        waitFor("the unit marked viewed", () -> server.user("ca.student").has("viewedUnits"));
        // viewedUnits maps a unit id to a value; this unit's id, 12011, must hold 1.
        assertEquals(1, server.user("ca.student").getAsJsonObject("viewedUnits").get("12011").getAsInt());

        // Back in the units list, which now holds the unit screen's copy, the unit is read.
        android.widget.ListView units = details.findViewById(R.id.listModuleUnits);
        waitFor("the list to take the read unit", () -> read(units, "Ključevi"));

        // The next unit's timer counts down too; it is marked viewed, and the list keeps both.
        screen.findViewById(R.id.unit_view_go_next).performClick();
        waitFor("the next unit", () -> shownText(screen).contains("Normalizacija"));
        // Two seconds in, the new countdown must not show 00:00, which shows the timer restarted
        // for the next unit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("00:00", timer.getText().toString());
        // This loop allows up to 130 steps for the longer unit and ends as soon as the timer reads
        // 00:00.
        for (int second = 0; second < 130 && !timer.getText().toString().equals("00:00"); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitFor("the next unit marked viewed", () -> server.user("ca.student").getAsJsonObject("viewedUnits").has("12012"));
        waitFor("the list to take both read units", () -> read(units, "Ključevi") && read(units, "Normalizacija"));
        // The same unit opens again.
        screen.finish();
        // After the first unit screen is finished, the same module screen opens the unit again
        // through a fresh intent.
        assertTrue(shownText(openUnit(details, "Ključevi").get()).contains("Ključevi"));
    }

    private static boolean read(android.widget.ListView units, String unit) {
        // The list's items are Module objects, and requiredCount 1 marks a read unit.
        // getPositionForView maps the found row back to its adapter position.
        return ((com.selmetec.dls.model.Module) units.getItemAtPosition(units.getPositionForView(row(units, unit)))).requiredCount == 1;
    }

    @Test
    public void unitsPdfIsHandedToTheDownloadManager() {
        UnitViewActivity screen = openUnit("SQL", "Uvod u SQL").get();
        // The first tap asks for the storage permission; once granted, the second one downloads.
        drawer(screen, R.id.menu_item_unit_view_pdf);
        // The first tap only asks for the permission. The request count below therefore covers the
        // second tap alone.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf((Application) screen.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drawer(screen, R.id.menu_item_unit_view_pdf);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The download URL is the file path with the element id as a query parameter. The title
        // asserted here is the unit name with underscores for spaces, plus .pdf.
        assertEquals(server.baseUrl() + "files/jedinice/uvod-u-sql.pdf?IDElement=9101", request.getUri().toString());
        assertEquals("Uvod_u_SQL.pdf", request.getTitle().toString());
    }

    @Test
    public void noteFromAUnitIsKeptWithItsCourseModuleAndUnit() {
        UnitViewActivity screen = openUnit("Relacioni model", "Ključevi").get();
        View dialog = noteDialog(screen).requireView();
        EditText text = dialog.findViewById(ResourceIds.noteEditText);
        // The unit's earlier note (NotesService.getAllNotesByUser) is offered for editing.
        assertEquals("Primarni ključ jednoznačno određuje red.", text.getText().toString());
        text.setText("Strani ključ upućuje na primarni ključ druge tabele.");
        dialog.findViewById(ResourceIds.positiveButton).performClick();

        // The seeded list holds three notes. A saved note makes four and is the last element, at
        // index 3.
        waitFor("the note on the server", () -> notes().size() == 4);
        JsonObject note = notes().get(3).getAsJsonObject();
        // The course is sent as a numeric id, and the module and unit by name.
        assertEquals(12, note.get("KursID").getAsInt());
        assertEquals("Relacioni model", note.get("Modul").getAsString());
        assertEquals("Ključevi", note.get("Jedinica").getAsString());
        assertEquals("Strani ključ upućuje na primarni ključ druge tabele.", note.get("Sadrzaj").getAsString());
    }

    @Test
    public void aNoteThatCannotReachTheServerIsReported() {
        UnitViewActivity screen = openUnit("Relacioni model", "Ključevi").get();
        View dialog = noteDialog(screen).requireView();
        ((EditText) dialog.findViewById(ResourceIds.noteEditText)).setText("Strani ključ upućuje na primarni ključ druge tabele.");
        // The connection is dropped only after the dialog is open, so only the save is affected.
        loseConnection();
        // Clearing earlier toasts makes sure the wait matches only the message from this save.
        ShadowToast.reset();
        dialog.findViewById(ResourceIds.positiveButton).performClick();
        waitFor("the message", () -> screen.getString(R.string.error_message_internet_connection).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void blankNoteIsIgnored() {
        UnitViewActivity screen = openUnit("Relacioni model", "Ključevi").get();
        DialogFragment fragment = noteDialog(screen);
        ((EditText) fragment.requireView().findViewById(ResourceIds.noteEditText)).setText("   ");
        fragment.requireView().findViewById(ResourceIds.positiveButton).performClick();
        // The main looper is drained so that any save work would already have run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must still be open, the note count must stay at the seeded 3, and the server
        // log must show no insert call.
        assertTrue(fragment.requireDialog().isShowing());
        assertEquals(3, notes().size());
        assertFalse(server.calls().contains("NotesService.insertNote"));
    }

    /** The note dialog, from the drawer's add-note item. */
    private static DialogFragment noteDialog(UnitViewActivity screen) {
        // The drawer helper asserts the add-note item is visible before triggering it.
        drawer(screen, R.id.add_note_item);
        waitFor("the note dialog", () -> screen.getSupportFragmentManager().findFragmentByTag(AddNoteDialogFragment.TAG) != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(AddNoteDialogFragment.TAG);
    }

    private static JsonArray notes() {
        // The notes list lives in the shared state under personal, keyed by user name, not in the
        // per-user object that kept() reads.
        return server.state().getAsJsonObject("personal").getAsJsonObject("ca.student").getAsJsonArray("notes");
    }
}
