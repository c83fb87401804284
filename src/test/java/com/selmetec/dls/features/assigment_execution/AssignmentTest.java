/*
 * Drives an assignment through the app as the seed student would, from the calendar tasks screen
 * to the assignment screen, its answer tab (index 1), its file tab (index 2) and the send menu
 * item. Each step is checked twice: on the screen through toasts and dialogs, and on the server
 * through kept(), the server's stored copy of obligation 7201. The helpers open the screen, switch
 * tabs, wait for the latest dialog and answer the file chooser. Tests call them in the order a
 * user would, since each step needs the screen the one before left open.
 */
package com.selmetec.dls.features.assigment_execution;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.calendartasks.CalendarTasksActivity;
import com.selmetec.dls.features.calendartasks.CalendarTasksTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Do an assignment from the tasks tile: answer, file, send. */
public class AssignmentTest extends AppTest {

    /**
     * Logs in as ca.student, opens the calendar tasks screen and taps the assignments row titled
     * "Projekat: Kalkulator".
     */
    static AssignmentExecutionActivity openAssignment() {
        CalendarTasksActivity calendar = CalendarTasksTest.openCalendar("ca.student", "student123");
        clickRow(CalendarTasksTest.byType(calendar, ResourceIds.assignmentsCountButton), "Projekat: Kalkulator");
        AssignmentExecutionActivity assignment = next(calendar, AssignmentExecutionActivity.class);
        // The name view is null until the assignment's details have been laid out, so this wait
        // returns only once the screen can be read.
        waitFor("the assignment", () -> assignment.findViewById(R.id.txtAssignmentDetailsName) != null);
        return assignment;
    }

    public static void tab(Activity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Idles the main looper so the work posted by the tab selection runs before a test reads
        // that tab's views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        // A dismissed dialog stays Robolectric's latest until another one is created, so the wait
        // also checks that the latest one is showing.
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks a file in the chooser that the activity (a fragment of it) opened, as the user does. */
    public static void pickFile(Activity activity, String name, String content) throws Exception {
        // Each call makes its own temp directory, so the file keeps exactly the given name without
        // clashing with an earlier pick's file.
        File file = new File(Files.createTempDirectory("pick").toFile(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The chooser is started for a result after the tap on the select button, possibly later.
        // The wait holds until it appears, checks that it is a GET_CONTENT request, then hands
        // back a file Uri with RESULT_OK, the way a picker returns the chosen file.
        waitFor("the file chooser", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static JsonObject kept() {
        // Read afresh on every call, so tests see what the app's requests changed; an
        // AssertionError follows if ca.student has no obligation with id 7201.
        for (JsonElement e : server.user("ca.student").getAsJsonArray("obligations")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 7201) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    @Test
    public void studentAnswersAttachesAndDeletesAFileAndSendsTheAssignment() throws Exception {
        AssignmentExecutionActivity assignment = openAssignment();
        assertEquals("Projekat: Kalkulator", ((TextView) assignment.findViewById(R.id.txtAssignmentDetailsName)).getText().toString());

        tab(assignment, 1);
        type(assignment, R.id.editAssignmentAnswerContent, "Kalkulator koristi switch po operaciji.");
        click(assignment, R.id.layoutAssignmentAnswerSaveBtn);
        // The toast follows the server's reply, so once it shows, the saved answer can be read
        // from the server's "odgovor" field.
        waitFor("the save", () -> "Saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Kalkulator koristi switch po operaciji.", kept().get("odgovor").getAsString());

        tab(assignment, 2);
        TextView file = assignment.findViewById(R.id.txtAssignmentFileSelectBtn);
        file.performClick();
        pickFile(assignment, "Kalkulator.java", "class Kalkulator {}");
        assertEquals("Kalkulator.java", file.getText().toString());
        click(assignment, R.id.layoutAssignmentFileUploadBtn);
        waitFor("the upload", () -> assignment.getString(R.string.assignment_file_upload_finished).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject upload = kept().getAsJsonObject("file");
        // The server keeps the upload under a name ending in "_Kalkulator.java", with its content
        // Base64-encoded; decoding it gives back the picked file's text.
        assertTrue(upload.get("name").getAsString().endsWith("_Kalkulator.java"));
        assertEquals("class Kalkulator {}", new String(Base64.getDecoder().decode(upload.get("content").getAsString()), StandardCharsets.UTF_8));

        // Tapping the uploaded file offers to delete it.
        file.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the delete", () -> assignment.getString(R.string.assignment_file_deleted).equals(ShadowToast.getTextOfLatestToast()));
        // After the confirmed delete, the server's "file" is JSON null and the button shows its
        // select label again.
        assertTrue(kept().get("file").isJsonNull());
        assertEquals(assignment.getString(R.string.assignment_file_select), file.getText().toString());

        shadowOf(assignment).clickMenuItem(R.id.menu_assignment_execution_send);
        // Confirms the send; the wait then reads the latest dialog's message, since the notice is
        // a new dialog that appears after the server's reply.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the sent notice", () -> assignment.getString(R.string.assignment_finish_sent)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(kept().get("sent").getAsBoolean());
        // The notice's positive button finishes the screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", assignment::isFinishing);
    }

    @Test
    public void aSecondSaveUploadOrDeleteShowsOnlyItsOwnReply() throws Exception {
        AssignmentExecutionActivity assignment = openAssignment();
        tab(assignment, 1);
        type(assignment, R.id.editAssignmentAnswerContent, "Prvi odgovor.");
        click(assignment, R.id.layoutAssignmentAnswerSaveBtn);
        waitFor("the first save", () -> "Saved.".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the recorded toasts so the count below sees only what the second save shows. A
        // count of 0 right after the click means the toast waits for the server's reply.
        ShadowToast.reset();
        type(assignment, R.id.editAssignmentAnswerContent, "Drugi odgovor.");
        click(assignment, R.id.layoutAssignmentAnswerSaveBtn);
        assertEquals("shown before the reply", 0, ShadowToast.shownToastCount());
        waitFor("the second save", () -> "Saved.".equals(ShadowToast.getTextOfLatestToast()));

        tab(assignment, 2);
        TextView file = assignment.findViewById(R.id.txtAssignmentFileSelectBtn);
        // Two rounds of upload then delete; in the second round, a reply left over from the first
        // round's calls would show up as an extra toast.
        for (String name : new String[]{"Prvi.java", "Drugi.java"}) {
            file.performClick();
            pickFile(assignment, name, "class A {}");
            ShadowToast.reset();
            click(assignment, R.id.layoutAssignmentFileUploadBtn);
            assertEquals("shown before the reply", 0, ShadowToast.shownToastCount());
            waitFor("the upload", () -> assignment.getString(R.string.assignment_file_upload_finished).equals(ShadowToast.getTextOfLatestToast()));
            file.performClick();
            ShadowToast.reset();
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the server to drop the file", () -> kept().get("file").isJsonNull());
            // After the server has dropped the file, one more second of looping gives any late or
            // doubled reply time to show a toast. Exactly one toast, the deleted notice, must have
            // appeared.
            long settled = System.currentTimeMillis() + 1000;
            waitFor("the reply", () -> System.currentTimeMillis() > settled);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(assignment.getString(R.string.assignment_file_deleted), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void sendingWithoutAnAnswerAsksForOne() {
        AssignmentExecutionActivity assignment = openAssignment();
        tab(assignment, 1);
        shadowOf(assignment).clickMenuItem(R.id.menu_assignment_execution_send);
        // With the answer field left empty, confirming the send shows a dialog asking for an
        // answer instead. The server must have received no send call, and the obligation stays
        // unsent.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(assignment.getString(R.string.assignment_answer_must_enter), shadowOf(dialog()).getMessage().toString());
        assertFalse(server.calls().contains("AssignmentServis.posaljiAssignment"));
        assertFalse(kept().get("sent").getAsBoolean());
    }
}
