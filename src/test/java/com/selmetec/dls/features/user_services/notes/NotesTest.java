/*
 * Exercises the personal notes screens against the test server: the course list with note counts,
 * a course's notes, the edit dialog, deletion, and a session failure on load. Each test drives the
 * UI, then compares what is shown with the server's notes for ca.student, read through content and
 * noteIds under the server's monitor. Server checks go through waitFor because changes reach the
 * server asynchronously. The blank-edit test asserts at once, because nothing should be sent.
 */
package com.selmetec.dls.features.user_services.notes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Personal notes from the drawer: courses with their counts, a course's notes, edit, delete. */
public class NotesTest extends AppTest {

    @Test
    public void notesAreListedByCourseAndAnEditIsKept() {
        NoteCoursesActivity courses = fromDrawer(logIn("ca.student", "student123"), R.id.notes_item, NoteCoursesActivity.class);
        View programming = row(courses.findViewById(ResourceIds.recyclerView), "Osnove programiranja");
        // Each course row shows its name and then, on the next line, its note count.
        assertEquals("Osnove programiranja\n2\n", textOf(programming));
        assertEquals("Baze podataka\n1\n", textOf(row(courses.findViewById(ResourceIds.recyclerView), "Baze podataka")));

        programming.performClick();
        NotesActivity notes = next(courses, NotesActivity.class);
        // Tapping a note opens the edit dialog prefilled with that note's text, which is checked
        // below.
        row(notes.findViewById(ResourceIds.recyclerView), "Uraditi primere sa for i while petljom.").performClick();
        UpdateNoteDialogFragment dialog = dialog(notes);
        assertEquals("Uraditi primere sa for i while petljom.", ((EditText) dialog.getView().findViewById(ResourceIds.noteEditText)).getText().toString());
        ((EditText) dialog.getView().findViewById(ResourceIds.noteEditText)).setText("Petlje: uraditi zadatke 1-5.");
        // Confirming sends the new text; the test waits for the server's copy of note 6102 before
        // it checks the list row.
        dialog.getView().findViewById(ResourceIds.positiveButton).performClick();

        waitFor("the server to keep the edit", () -> "Petlje: uraditi zadatke 1-5.".equals(content(6102)));
        // The row shows three heading lines above the note text, and finding the row by the new
        // text proves the list was refreshed with the edit.
        assertEquals("Osnove programiranja\nKontrola toka\nPetlje\nPetlje: uraditi zadatke 1-5.\n",
                textOf(row(notes.findViewById(ResourceIds.recyclerView), "Petlje: uraditi zadatke 1-5.")));
    }

    @Test
    public void aDeletedNoteLeavesTheListAtOnceAndTheCountFollows() {
        MainActivity main = logIn("ca.student", "student123");
        NoteCoursesActivity courses = fromDrawer(main, R.id.notes_item, NoteCoursesActivity.class);
        row(courses.findViewById(ResourceIds.recyclerView), "Osnove programiranja").performClick();
        NotesActivity notes = next(courses, NotesActivity.class);
        ViewGroup list = notes.findViewById(ResourceIds.recyclerView);
        row(list, "Ponoviti razliku između int i double.").findViewById(R.id.deleteImageButton).performClick();

        // The row is expected to go before the server is checked, which the test's name requires:
        // the list drops from two rows to one.
        waitFor("the row to go", () -> list.getChildCount() == 1);
        assertEquals("Osnove programiranja\nKontrola toka\nPetlje\nUraditi primere sa for i while petljom.\n", textOf(list.getChildAt(0)));
        // The kept ids are compared in exact order, so the server's array must keep its seeded
        // order.
        waitFor("the server to drop the note", () -> noteIds().equals(List.of(6102, 6103)));
        // A new course list is opened from the drawer, so its count comes from a fresh load and
        // should now be 1.
        NoteCoursesActivity again = fromDrawer(main, R.id.notes_item, NoteCoursesActivity.class);
        assertEquals("Osnove programiranja\n1\n", textOf(row(again.findViewById(ResourceIds.recyclerView), "Osnove programiranja")));
    }

    @Test
    public void aBlankEditIsIgnoredAndTheDialogStays() {
        NoteCoursesActivity courses = fromDrawer(logIn("ca.student", "student123"), R.id.notes_item, NoteCoursesActivity.class);
        row(courses.findViewById(ResourceIds.recyclerView), "Baze podataka").performClick();
        NotesActivity notes = next(courses, NotesActivity.class);
        row(notes.findViewById(ResourceIds.recyclerView), "Primarni ključ jednoznačno određuje red.").performClick();
        UpdateNoteDialogFragment dialog = dialog(notes);
        ((EditText) dialog.getView().findViewById(ResourceIds.noteEditText)).setText("   ");
        dialog.getView().findViewById(ResourceIds.positiveButton).performClick();

        // Checked straight after the click: the dialog must stay open so the user can correct the
        // text.
        assertTrue(dialog.getDialog().isShowing());
        // No updateNote call was made, and the server still holds the original text of note 6103.
        assertFalse(server.calls().contains("NotesService.updateNote"));
        assertEquals("Primarni ključ jednoznačno određuje red.", content(6103));
    }

    @Test
    public void anExpiredSessionIsReportedOnTheCourseList() {
        MainActivity main = logIn("ca.student", "student123");
        // Replaces the value stored under web_preferences_pk with expired; commit writes
        // synchronously, so the value is stored before the screen below starts loading.
        main.getSharedPreferences("web_preferences", Context.MODE_PRIVATE).edit().putString("web_preferences_pk", "expired").commit();
        NoteCoursesActivity courses = fromDrawer(main, R.id.notes_item, NoteCoursesActivity.class);
        // Waits for the course request and for the progress bar to become GONE, so the toast and
        // the empty list are read after the load has ended.
        waitFor("the load to end", () -> server.calls().contains("NotesService.GetCoursesWithNotes")
                && courses.findViewById(ResourceIds.progressBar).getVisibility() == View.GONE);
        // The exact toast text is compared, with its prefix included.
        assertEquals("no:2 Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) courses.findViewById(ResourceIds.recyclerView)).getChildCount());
    }

    /** The edit dialog the notes list opened. */
    private static UpdateNoteDialogFragment dialog(NotesActivity notes) {
        // The dialog is a child of the NotesFragment in the activity's container, so it is looked
        // up in that fragment's child fragment manager.
        NotesFragment fragment = (NotesFragment) notes.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        UpdateNoteDialogFragment[] dialog = new UpdateNoteDialogFragment[1];
        // The lambda fills the array, and the view must also exist, because callers read the
        // EditText from it right away; the tag comes from the dialog's companion object.
        waitFor("the edit dialog", () -> (dialog[0] = (UpdateNoteDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(UpdateNoteDialogFragment.Companion.getTag())) != null && dialog[0].getView() != null);
        return dialog[0];
    }

    /** The text the server keeps for a note of ca.student. */
    private static String content(int noteId) {
        synchronized (server) {
            for (JsonElement note : server.state().getAsJsonObject("personal").getAsJsonObject("ca.student").getAsJsonArray("notes")) {
                // Note ids are compared as ints; the first match is returned, and null means no
                // note with that id is kept.
                if (note.getAsJsonObject().get("NotesID").getAsInt() == noteId) {
                    return note.getAsJsonObject().get("Sadrzaj").getAsString();
                }
            }
            return null;
        }
    }

    private static List<Integer> noteIds() {
        List<Integer> ids = new ArrayList<>();
        synchronized (server) {
            for (JsonElement note : server.state().getAsJsonObject("personal").getAsJsonObject("ca.student").getAsJsonArray("notes")) {
                // Ids are collected in the order of the server's array, which is the order callers
                // compare against.
                ids.add(note.getAsJsonObject().get("NotesID").getAsInt());
            }
        }
        return ids;
    }
}
