/*
 * Exercises the mailbox reached from the dashboard's messages tile, logging in as the seeded
 * student each time through openMailbox. Tests open received messages, reply, compose new ones,
 * delete, rebuild the screen and refuse bad input. After each step they read the server's stored
 * per-user JSON through message to check what really changed, such as the read flag, the copy
 * delivered to the teacher or a removed entry. Reads and edits of that JSON synchronize on the
 * server object.
 */
package com.selmetec.dls.features.mailbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The mailbox from the dashboard's messages tile (JsonPregledPoruka). */
public class MailboxTest extends AppTest {

    private MailboxActivity openMailbox() {
        // Logs in as the seeded student and opens the mailbox from the dashboard tile whose title
        // is the messages string.
        return fromTile(logIn("ca.student", "student123"), R.string.main_messages, MailboxActivity.class);
    }

    /** Opens the received message with this subject and waits for its text. */
    private static void open(MailboxActivity mailbox, String subject, String text) {
        ListView list = mailbox.findViewById(R.id.listMailbox);
        // A row's label is the subject followed by the course name in parentheses. The row is
        // therefore looked up by the full label but clicked by the subject alone.
        row(list, subject + " (Osnove programiranja)");
        clickRow(list, subject);
        TextView content = mailbox.findViewById(R.id.txtMessageViewContent);
        // The message text arrives from a server request, so the test waits until the view shows
        // exactly the expected string.
        waitFor("the message text", () -> text.equals(content.getText().toString()));
    }

    @Test
    public void unreadMessageOpensWithItsTextAndIsMarkedReadOnTheServer() {
        MailboxActivity mailbox = openMailbox();
        ListView list = mailbox.findViewById(R.id.listMailbox);
        View unread = row(list, "Rok za zadatak (Osnove programiranja)");
        // Before opening, the unread row's text is bold and the server still stores jeProcitana as
        // "0".
        assertEquals(Typeface.BOLD, ((TextView) unread.findViewById(R.id.txtMailboxMessageItemText)).getTypeface().getStyle());
        assertEquals("0", message(server.user("ca.student"), "messages", "Rok za zadatak").get("jeProcitana").getAsString());

        open(mailbox, "Rok za zadatak", "Podsećam da je rok za prvi zadatak petak.");
        assertEquals("Jelena Nikolić", ((TextView) mailbox.findViewById(R.id.txtMessageViewFullName)).getText().toString());
        assertEquals(View.VISIBLE, mailbox.findViewById(R.id.layoutMessageViewBtnbar).getVisibility());
        // Opening the message changes the server's jeProcitana to "1". Its button bar is visible,
        // unlike the system message further down, whose bar is gone.
        assertEquals("1", message(server.user("ca.student"), "messages", "Rok za zadatak").get("jeProcitana").getAsString());
    }

    @Test
    public void replyReachesTheTeacherAndShowsAmongSentMessages() {
        MailboxActivity mailbox = openMailbox();
        open(mailbox, "Rok za zadatak", "Podsećam da je rok za prvi zadatak petak.");
        click(mailbox, R.id.layoutMessageViewReplyBtn);
        MessageComposeActivity compose = next(mailbox, MessageComposeActivity.class);
        assertEquals("Jelena Nikolić", ((TextView) compose.findViewById(R.id.txtMessageComposeFromName)).getText().toString());
        assertEquals("Re: Rok za zadatak", ((EditText) compose.findViewById(R.id.editMessageComposeSubject)).getText().toString());
        type(compose, R.id.editMessageComposeContent, "Hvala, predaću do petka.");
        // Send is an options-menu action, so it is clicked through Robolectric's activity shadow
        // rather than through a view.
        shadowOf(compose).clickMenuItem(R.id.menu_msg_compose_send);
        waitFor("the compose screen to close", compose::isFinishing);

        // The reply is looked up among the teacher's received messages. It must arrive unread,
        // with the student's name in From.
        JsonObject received = message(server.user("ca.nastavnik"), "messages", "Re: Rok za zadatak");
        assertEquals("Petar Petrović", received.get("From").getAsString());
        assertEquals("Hvala, predaću do petka.", received.get("Sadrzaj").getAsString());
        assertEquals("0", received.get("jeProcitana").getAsString());

        // Hands the compose screen's result back to the mailbox before switching to the sent tab
        // at index 1. The reply must appear there under the teacher's name.
        returnResult(mailbox, compose);
        ((TabLayout) mailbox.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View sent = row(mailbox.findViewById(R.id.listMailbox), "Re: Rok za zadatak (Osnove programiranja)");
        assertEquals("Jelena Nikolić", ((TextView) sent.findViewById(R.id.txtMailboxMessageItemFrom)).getText().toString());
    }

    @Test
    public void theSentTabKeepsItsMessagesWhenTheScreenTurns() {
        // Builds a new activity from the mailbox's own intent, so that its controller can recreate
        // it later.
        ActivityController<MailboxActivity> controller = Robolectric.buildActivity(MailboxActivity.class, openMailbox().getIntent()).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        row(controller.get().findViewById(R.id.listMailbox), "Pitanje o petljama (Osnove programiranja)");
        // recreate destroys and rebuilds the activity. The selected tab 1 must survive, and the
        // sent row must still open its message.
        controller.recreate();
        MailboxActivity again = controller.get();
        assertEquals(1, ((TabLayout) again.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        clickRow(again.findViewById(R.id.listMailbox), "Pitanje o petljama");
        assertEquals("Jelena Nikolić", ((TextView) again.findViewById(R.id.txtMessageViewFullName)).getText().toString());
    }

    @Test
    public void newMessageGoesToTheTeacherOfTheChosenCourse() {
        MailboxActivity mailbox = openMailbox();
        click(mailbox, R.id.layoutMailboxNewMessageBtn);
        MessageComposeActivity compose = next(mailbox, MessageComposeActivity.class);
        Spinner courses = compose.findViewById(R.id.message_compose_course_spinner);
        Spinner teachers = compose.findViewById(R.id.message_compose_teacher_spinner);
        // Courses load from the server; a count above one is taken as the list having arrived.
        waitFor("the courses", () -> courses.getCount() > 1);
        int position = 0;
        // Steps through positions until the item equals the course title, comparing the item
        // itself with a string.
        while (!"Baze podataka".equals(courses.getItemAtPosition(position))) {
            position++;
        }
        courses.setSelection(position);
        // Choosing a course loads its teachers. This course has exactly one, and that one ends up
        // selected.
        waitFor("the course's teachers", () -> teachers.getCount() == 1);
        assertEquals("Baze podataka", courses.getSelectedItem());
        assertEquals("Jelena Nikolić", teachers.getSelectedItem().toString());
        type(compose, R.id.editMessageComposeSubject, "Normalizacija");
        type(compose, R.id.editMessageComposeContent, "Može li primer treće normalne forme?");
        shadowOf(compose).clickMenuItem(R.id.menu_msg_compose_send);
        waitFor("the compose screen to close", compose::isFinishing);

        JsonObject received = message(server.user("ca.nastavnik"), "messages", "Normalizacija");
        // The teacher's copy records the chosen course in Kurs and the student as sender.
        assertEquals("Baze podataka", received.get("Kurs").getAsString());
        assertEquals("Petar Petrović", received.get("From").getAsString());
    }

    @Test
    public void deletedMessageLeavesTheListAndTheServer() {
        MailboxActivity mailbox = openMailbox();
        open(mailbox, "Dobrodošli na kurs", "Dobrodošli na kurs Osnove programiranja!");
        shadowOf(mailbox).clickMenuItem(R.id.menu_msg_view_delete);
        // Delete asks first. The dialog must show the confirm-delete string, and only its positive
        // button goes on.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mailbox.getString(R.string.mailbox_confirm_delete), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView list = mailbox.findViewById(R.id.listMailbox);
        // The list is checked only once it is shown again with two rows; the deleted subject must
        // be gone from both the list and the server.
        waitFor("the list without the message", () -> list.isShown() && list.getCount() == 2);
        assertFalse(textOf(list).contains("Dobrodošli na kurs"));
        assertNull(message(server.user("ca.student"), "messages", "Dobrodošli na kurs"));
    }

    @Test
    public void systemMessageCannotBeAnswered() {
        MailboxActivity mailbox = openMailbox();
        ListView list = mailbox.findViewById(R.id.listMailbox);
        row(list, "Live class u četvrtak (Baze podataka)");
        clickRow(list, "Live class u četvrtak");
        // Waiting for both the fetch call and the hidden progress bar means the content is final
        // before it is read. This system message must show no reply bar.
        waitFor("the message text", () -> server.calls().contains("JsonPregledPoruka.getPorukaCollection")
                && mailbox.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Live class iz Baza podataka je u četvrtak u 18h.",
                ((TextView) mailbox.findViewById(R.id.txtMessageViewContent)).getText().toString());
        assertEquals(View.GONE, mailbox.findViewById(R.id.layoutMessageViewBtnbar).getVisibility());
    }

    @Test
    public void emptySubjectIsRequiredAndNothingIsSent() {
        MailboxActivity mailbox = openMailbox();
        open(mailbox, "Rok za zadatak", "Podsećam da je rok za prvi zadatak petak.");
        click(mailbox, R.id.layoutMessageViewReplyBtn);
        MessageComposeActivity compose = next(mailbox, MessageComposeActivity.class);
        // A subject of two spaces counts as empty.
        type(compose, R.id.editMessageComposeSubject, "  ");
        type(compose, R.id.editMessageComposeContent, "Hvala.");
        shadowOf(compose).clickMenuItem(R.id.menu_msg_compose_send);
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals(compose.getString(R.string.msg_compose_subject_required),
                String.valueOf(((EditText) compose.findViewById(R.id.editMessageComposeSubject)).getError()));
        assertFalse(compose.isFinishing());
        // Only sendMessage is checked, because opening the message already made other calls.
        assertFalse(server.calls().contains("JsonPregledPoruka.sendMessage"));
    }

    @Test
    public void replyTheServerRefusesSaysSoAndKeepsTheScreen() {
        MailboxActivity mailbox = openMailbox();
        open(mailbox, "Rok za zadatak", "Podsećam da je rok za prvi zadatak petak.");
        click(mailbox, R.id.layoutMessageViewReplyBtn);
        MessageComposeActivity compose = next(mailbox, MessageComposeActivity.class);
        // Removes the original message from the student's stored list while holding the server's
        // lock. The reply then refers to a message the server no longer has.
        synchronized (server) {
            server.user("ca.student").getAsJsonArray("messages").remove(message(server.user("ca.student"), "messages", "Rok za zadatak"));
        }
        type(compose, R.id.editMessageComposeContent, "Hvala.");
        shadowOf(compose).clickMenuItem(R.id.menu_msg_compose_send);
        // The test expects a send-failed toast. The compose screen stays open and nothing reaches
        // the teacher.
        waitFor("the failure", () -> compose.getString(R.string.msg_compose_send_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(compose.isFinishing());
        assertNull(message(server.user("ca.nastavnik"), "messages", "Re: Rok za zadatak"));
    }

    /** The user's message (in messages or sentMessages) with this subject, or null. */
    private static JsonObject message(JsonObject user, String list, String subject) {
        // A null user fails the test here rather than throwing a null dereference below.
        assertNotNull(user);
        synchronized (server) {
            // Returns the first entry whose Naslov equals the subject, so later entries with the
            // same subject are never seen.
            for (JsonElement e : user.getAsJsonArray(list)) {
                if (subject.equals(e.getAsJsonObject().get("Naslov").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        // Returning null means no such message, which the delete and refusal tests assert on.
        return null;
    }
}
