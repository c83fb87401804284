/*
 * Works through the task screen reached from the calendar's tasks tile, checking both what the
 * screen shows and what the test server stored. openTask logs in as the student, taps the task row
 * and waits for the task's name view. kept rereads the record with id 7301 from that user's
 * "obligations" on every call, so each assertion sees the server's latest state. The first test
 * runs in this order: save, save again, upload, delete, send. Each step waits for its toast or
 * dialog before the next one starts. The other two tests check that an upload of an empty file and
 * a send with an empty answer are both refused.
 */
package com.selmetec.dls.features.tasks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static com.selmetec.dls.features.assigment_execution.AssignmentTest.dialog;
import static com.selmetec.dls.features.assigment_execution.AssignmentTest.pickFile;
import static com.selmetec.dls.features.assigment_execution.AssignmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Do a task from the tasks tile: edit and save the answer, attach and delete a file, send. */
public class TaskTest extends AppTest {

    static TaskExecutionActivity openTask() {
        CalendarTasksActivity calendar = CalendarTasksTest.openCalendar("ca.student", "student123");
        // clickRow picks the task's row by its text in the list returned by byType for the tasks
        // count button.
        clickRow(CalendarTasksTest.byType(calendar, ResourceIds.tasksCountButton), "Zadatak: Poslovno pismo");
        TaskExecutionActivity task = next(calendar, TaskExecutionActivity.class);
        waitFor("the task", () -> task.findViewById(R.id.txtTaskDetailsName) != null);
        return task;
    }

    private static JsonObject kept() {
        // A record with no "id" field or a non-number id makes getAsInt throw, and a missing 7301
        // ends in the bare AssertionError below.
        for (JsonElement e : server.user("ca.student").getAsJsonArray("obligations")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 7301) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    @Test
    public void studentEditsAttachesAndDeletesAFileAndSendsTheTask() throws Exception {
        TaskExecutionActivity task = openTask();
        tab(task, 1);
        EditText answer = task.findViewById(R.id.editTaskAnswerContent);
        // The answer field starts with the text already stored for the task, which the test first
        // checks and then replaces.
        assertEquals("Poštovani,", answer.getText().toString());
        answer.setText("Poštovani, isporuka kasni dva dana.");
        click(task, R.id.layoutTaskAnswerSaveBtn);
        waitFor("the save", () -> "Saved.".equals(ShadowToast.getTextOfLatestToast()));
        // The value is read back from the server's "odgovor" field, not from the screen, so this
        // proves the save reached the server.
        assertEquals("Poštovani, isporuka kasni dva dana.", kept().get("odgovor").getAsString());
        // A changed answer saved again is sent again.
        answer.setText("Poštovani, isporuka kasni tri dana.");
        // The second save shows the same "Saved." text, so waiting on the text would pass at once;
        // counting toasts before the click waits for a new one instead.
        int toasts = ShadowToast.shownToastCount();
        click(task, R.id.layoutTaskAnswerSaveBtn);
        waitFor("the second save", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Poštovani, isporuka kasni tri dana.", kept().get("odgovor").getAsString());

        tab(task, 2);
        TextView file = task.findViewById(R.id.txtTaskFileSelectBtn);
        file.performClick();
        pickFile(task, "pismo.txt", "Poštovani,");
        assertEquals("pismo.txt", file.getText().toString());
        click(task, R.id.layoutTaskFileUploadBtn);
        waitFor("the upload", () -> task.getString(R.string.task_file_upload_finished).equals(ShadowToast.getTextOfLatestToast()));
        // Only the ending is checked, as the stored name carries something before "_pismo.txt".
        assertTrue(kept().getAsJsonObject("file").get("name").getAsString().endsWith("_pismo.txt"));
        // The server keeps the content as Base64; decoding it and reading it as UTF-8 must give
        // back the picked text, "š" included.
        assertEquals("Poštovani,", new String(Base64.getDecoder().decode(
                kept().getAsJsonObject("file").get("content").getAsString()), StandardCharsets.UTF_8));
        // After a successful upload the upload button is hidden, so the same file cannot be sent
        // twice.
        assertEquals(View.GONE, task.findViewById(R.id.layoutTaskFileUploadBtn).getVisibility());

        // Tapping the uploaded file offers to replace it, which deletes it first.
        file.performClick();
        // Confirming the offer to replace starts the delete; the toast, the null "file" field and
        // the reset button text are then checked in turn.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the delete", () -> task.getString(R.string.task_file_deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(kept().get("file").isJsonNull());
        assertEquals(task.getString(R.string.task_file_select), file.getText().toString());

        shadowOf(task).clickMenuItem(R.id.menu_task_execution_send);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the sent notice", () -> task.getString(R.string.task_finish_sent)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The send keeps the last saved answer, which is the second save's text.
        assertTrue(kept().get("sent").getAsBoolean());
        assertEquals("Poštovani, isporuka kasni tri dana.", kept().get("odgovor").getAsString());
        // Closing the sent notice with its positive button is what finishes the screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", task::isFinishing);
    }

    @Test
    public void anEmptyFileIsNotTakenAsUploaded() throws Exception {
        TaskExecutionActivity task = openTask();
        tab(task, 2);
        task.findViewById(R.id.txtTaskFileSelectBtn).performClick();
        pickFile(task, "prazno.txt", "");
        click(task, R.id.layoutTaskFileUploadBtn);
        waitFor("the upload", () -> task.getString(R.string.task_file_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload leaves the upload button visible so the user can try again, and the
        // server still has no file.
        assertEquals(View.VISIBLE, task.findViewById(R.id.layoutTaskFileUploadBtn).getVisibility());
        assertTrue(kept().get("file").isJsonNull());
    }

    @Test
    public void sendingWithoutAnAnswerAsksForOne() {
        TaskExecutionActivity task = openTask();
        tab(task, 1);
        ((EditText) task.findViewById(R.id.editTaskAnswerContent)).setText("");
        shadowOf(task).clickMenuItem(R.id.menu_task_execution_send);
        // The confirm dialog's positive button is pressed, and the dialog shown next must be the
        // warning about a missing answer.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(task.getString(R.string.task_answer_must_enter), shadowOf(dialog()).getMessage().toString());
        // server.calls() holds the names of the calls made, so this shows TaskServis.posaljiTask
        // was never reached.
        assertFalse(server.calls().contains("TaskServis.posaljiTask"));
    }
}
