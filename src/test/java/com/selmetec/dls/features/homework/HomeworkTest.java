/*
 * Tests a homework's answer, attaching and removing a file, comments, and the length checks that
 * stop an answer or comment from being sent. openHomework logs in, opens the list by its own
 * intent, taps the current homework and waits for its question. pickFile plays the file manager's
 * part: it answers ChooseFileDialog's ACTION_GET_CONTENT request with a content Uri that
 * PickedFiles describes and whose bytes the resolver shadow serves. kept looks up the server's
 * record of a homework by uid, so each step can be checked both on screen and in what the server
 * stored.
 */
package com.selmetec.dls.features.homework;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Homework. The code creates no tile for it (id 108), so the list opens by its own Intent:
 * a homework's answer with a file uploaded and removed, then its comments.
 */
public class HomeworkTest extends AppTest {

    /** A file the device's file manager offers: its name, type and bytes. */
    public static class PickedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers every query with one row: the Uri's last segment as the display name and a
            // fixed size of 26, whatever the file holds.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{uri.getLastPathSegment(), 26});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every picked file reports the same plain-text type.
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not needed, so insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aHomeworksAnswerAndFileAreKeptByTheServer() {
        HomeworkActivity homework = openHomework();
        // The question's own attachment is shown before any answer exists.
        assertEquals("uputstvo.txt", text(homework, R.id.homework_question_attachment_name));

        // A file picked in the file manager is uploaded at once, and can be removed again.
        pickFile(homework, "pismo.txt", "Poštovani, isporuka kasni.");
        // The remove button appears only once the upload has finished.
        waitFor("the upload", () -> homework.findViewById(R.id.remove_attachment_button).getVisibility() == View.VISIBLE);
        assertEquals("pismo.txt", text(homework, R.id.homework_answer_attachment_name));
        // The server keeps the attachment in the homework's answerFileAttachments, first entry.
        JsonObject file = kept("hw-1001").getAsJsonArray("answerFileAttachments").get(0).getAsJsonObject();
        assertEquals("pismo.txt", file.get("name").getAsString());
        // The server stores the bytes under "homework/" plus the attachment's uid and the file
        // name, and they must match what was picked.
        assertEquals("Poštovani, isporuka kasni.", new String(server.state().getAsJsonObject("files")
                .get("homework/" + file.get("uid").getAsString() + "/pismo.txt").getAsString().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));

        // Removal is also sent to the server at once.
        click(homework, R.id.remove_attachment_button);
        // The choose button shows again when the removal is done.
        waitFor("the removal", () -> homework.findViewById(R.id.homework_choose_file_button).getVisibility() == View.VISIBLE);
        assertEquals("", text(homework, R.id.homework_answer_attachment_name));
        // The server's attachment list is empty again after removal.
        assertEquals(0, kept("hw-1001").getAsJsonArray("answerFileAttachments").size());

        type(homework, R.id.homework_answer, "Poštovani, isporuka kasni nedelju dana.");
        // Sending is asynchronous; the send button hides when it completes.
        click(homework, R.id.homework_send_button);
        waitFor("the answer to be sent", () -> homework.findViewById(R.id.homework_send_button).getVisibility() == View.GONE);
        // A sent answer can no longer be edited.
        assertFalse(homework.findViewById(R.id.homework_answer).isEnabled());
        assertEquals("Poštovani, isporuka kasni nedelju dana.", kept("hw-1001").get("answer").getAsString());
        // Sending both stores the answer text and marks the homework completed.
        assertTrue(kept("hw-1001").get("isCompleted").getAsBoolean());

        // Opened again, the homework shows the answer that was sent.
        HomeworkActivity again = Robolectric.buildActivity(HomeworkActivity.class, homework.getIntent()).setup().get();
        // Rebuilt from the same intent, the screen loads the answer back from the server.
        waitFor("the sent answer", () -> text(again, R.id.homework_answer).equals("Poštovani, isporuka kasni nedelju dana."));
    }

    @Test
    public void aCommentIsAddedToTheHomeworksComments() {
        HomeworkActivity homework = openHomework();
        // Opens the comments screen of the homework.
        click(homework, R.id.homework_comments_button);
        HomeworkCommentsActivity comments = next(homework, HomeworkCommentsActivity.class);
        ListView list = comments.findViewById(R.id.recycler_view);
        // The homework starts with one comment.
        waitFor("the comments", () -> list.getChildCount() == 1);
        assertTrue(textOf(list), textOf(list).contains("Marko Ilić\n") && textOf(list).contains("Pitanja o zadatku pišite ovde.\n"));

        type(comments, R.id.comment_edit_text, "Da li može i kraće pismo?");
        click(comments, R.id.send_button);
        // The adapter's count is checked, not the child count, so layout timing does not matter.
        waitFor("the new comment", () -> list.getAdapter().getCount() == 2);
        // Builds the second row straight from the adapter to read its text.
        String added = textOf(list.getAdapter().getView(1, null, list));
        // The user's own comment is labelled with the "me" string rather than a name.
        assertTrue(added, added.startsWith(comments.getString(R.string.homework_comment_me) + "\n") && added.contains("Da li može i kraće pismo?\n"));
        // The field is cleared after a successful send.
        assertEquals("", ((EditText) comments.findViewById(R.id.comment_edit_text)).getText().toString());
        // The server keeps the new comment after the existing one.
        assertEquals("Da li može i kraće pismo?", kept("hw-1001").getAsJsonArray("comments").get(1).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void anAnswerUnderFiveCharactersWithoutAFileIsNotSent() {
        HomeworkActivity homework = openHomework();
        // Five characters raw but three once trimmed, and no file is attached.
        type(homework, R.id.homework_answer, " Da. ");
        click(homework, R.id.homework_send_button);
        // The refusal shows as an error on the answer field.
        assertEquals(homework.getString(R.string.homework_answer_validation_message),
                String.valueOf(((EditText) homework.findViewById(R.id.homework_answer)).getError()));
        // No save request is made for a refused answer.
        assertFalse(server.calls().contains("HomeworkService.save"));
    }

    @Test
    public void aCommentUnderTwoCharactersIsNotSent() {
        HomeworkActivity homework = openHomework();
        click(homework, R.id.homework_comments_button);
        HomeworkCommentsActivity comments = next(homework, HomeworkCommentsActivity.class);
        // Three characters raw, one once trimmed.
        type(comments, R.id.comment_edit_text, " a ");
        click(comments, R.id.send_button);
        assertEquals(comments.getString(R.string.homework_comment_validation_message),
                String.valueOf(((EditText) comments.findViewById(R.id.comment_edit_text)).getError()));
        // No comment request is made for a refused comment.
        assertFalse(server.calls().contains("HomeworkService.addComment"));
    }

    /** Logs in, opens the homework list (current period) and the homework due next. */
    private static HomeworkActivity openHomework() {
        // This account has the homework used by every test.
        Activity main = logIn("ca.redovni", "redovni123");
        // Opened by its own intent because no tile leads to it.
        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class, new Intent(main, HomeworkListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        View row = row(rows, "Domaći 1: Poslovno pismo");
        // The finished homework's deadline has passed: it is not a current one.
        assertEquals(1, rows.getChildCount());
        assertTrue(textOf(row), textOf(row).contains("Poslovna komunikacija\n"));
        row.performClick();
        HomeworkActivity homework = next(list, HomeworkActivity.class);
        // The homework is ready once its question text has loaded.
        waitFor("the homework", () -> text(homework, R.id.homework_question).equals("Napišite kratko pismo klijentu o kašnjenju isporuke."));
        return homework;
    }

    /** Picks a file in ChooseFileDialog's file manager, as the user does. */
    private static void pickFile(HomeworkActivity homework, String name, String content) {
        click(homework, R.id.homework_choose_file_button);
        // Waits for the dialog, found by its tag, to be added.
        waitFor("the file dialog", () -> homework.getSupportFragmentManager().findFragmentByTag(ChooseFileDialog.TAG) != null);
        DialogFragment dialog = (DialogFragment) homework.getSupportFragmentManager().findFragmentByTag(ChooseFileDialog.TAG);
        // Chooses the file manager option, which starts an activity for a result.
        dialog.getDialog().findViewById(R.id.dialog_choose_file_file_manager).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(homework).getNextStartedActivityForResult();
        // The request must be for content, as a file manager would receive.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // Registers the provider under the "picked.files" authority so the resolver can answer the
        // Uri's queries.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        Uri uri = Uri.parse("content://picked.files/" + name);
        // Gives the resolver the bytes to return when the Uri is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        // Delivers the picked Uri back as the file manager's successful result.
        shadowOf(homework).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static JsonObject kept(String uid) {
        // Searches the user's homeworks in the server state by uid.
        for (JsonElement e : server.user("ca.redovni").getAsJsonArray("homeworks")) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // A missing homework fails the test with its uid.
        throw new AssertionError("no homework " + uid);
    }

    /**
     * Reads an activity's TextView by id as a plain string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
