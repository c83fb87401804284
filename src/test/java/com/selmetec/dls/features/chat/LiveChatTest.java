/*
 * Exercises live chat consultations against the test server's chat state: listing sessions,
 * entering one, sending, deleting, kicking and refused or empty messages. enterConsultation logs
 * in and taps a session row. It then takes the Intent that the tap starts and builds
 * LiveChatActivity from it under a controller held in the chat field, so leaveChat can pause, stop
 * and destroy it after each test. room, texts and items read the server's rooms and a dialog's
 * items. The tests guard their reads and changes of the server state with synchronized (server).
 */
package com.selmetec.dls.features.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live chat consultations, from the dashboard's live chat tile, on the chat service. */
public class LiveChatTest extends AppTest {

    /**
     * Set only by enterConsultation; it stays null in tests that never enter a chat, which is why
     * leaveChat checks for null.
     */
    private ActivityController<LiveChatActivity> chat;

    /** Stops the chat's refresh timer. */
    @After
    public void leaveChat() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
    }

    /** Logs in, opens the consultations and enters the first one; waits for its messages. */
    private LiveChatActivity enterConsultation(String username, String password) {
        ChatSessionsActivity sessions = fromTile(logIn(username, password), R.string.main_live_chat, ChatSessionsActivity.class);
        ListView list = sessions.findViewById(R.id.listChatSessions);
        // The session row is looked up before the tap, so a missing session fails here rather than
        // at the click.
        row(list, "Konsultacije: Osnove programiranja");
        clickRow(list, "Konsultacije: Osnove programiranja");
        waitFor("the chat to be started", () -> shadowOf(sessions).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the Intent that the wait only peeked at. Robolectric
        // does not launch started activities itself, so the chat is built by hand from that
        // Intent.
        Intent intent = shadowOf(sessions).getNextStartedActivity();
        assertEquals(LiveChatActivity.class.getName(), intent.getComponent().getClassName());
        chat = Robolectric.buildActivity(LiveChatActivity.class, intent).setup();
        ListView messages = chat.get().findViewById(R.id.listChat);
        // The seeded greeting in the room marks the messages as loaded.
        waitFor("the messages", () -> textOf(messages).contains("Dobro veče, konsultacije su počele."));
        return chat.get();
    }

    @Test
    public void eachTapOpensTheTappedSessionOnce() {
        ChatSessionsActivity sessions = fromTile(logIn("ca.student", "student123"), R.string.main_live_chat, ChatSessionsActivity.class);
        ListView list = sessions.findViewById(R.id.listChatSessions);
        List<String> opened = new ArrayList<>();
        for (String session : new String[]{"Konsultacije: Osnove programiranja", "Konsultacije: Poslovna komunikacija"}) {
            row(list, session);
            clickRow(list, session);
            waitFor("the chat to be started", () -> shadowOf(sessions).peekNextStartedActivity() != null);
            // The started Intent carries the session as a Grade extra under "chat_user"; its
            // comment serves as the session's identity when comparing what was opened.
            opened.add(((com.selmetec.dls.model.Grade) shadowOf(sessions).getNextStartedActivity()
                    .getSerializableExtra("chat_user")).getComment());
            // Waiting for the progress bar to hide keeps the second tap from landing while the
            // first session is still loading.
            waitFor("the load to end", () -> sessions.findViewById(R.id.chatProgressBar).getVisibility() == android.view.View.GONE);
        }
        // No further Intent is queued, so each tap started exactly one activity.
        assertNull(shadowOf(sessions).peekNextStartedActivity());
        // Two distinct comments show that the second tap opened the second session and not the
        // first one again.
        assertEquals(2, new java.util.HashSet<>(opened).size());
    }

    @Test
    public void sentMessageShowsInTheListAndIsKeptInTheChannel() {
        LiveChatActivity chat = enterConsultation("ca.student", "student123");
        type(chat, R.id.editLiveChatMessage, "Kako se deklariše niz?");
        click(chat, R.id.layoutLiveChatSendBtn);
        ListView messages = chat.findViewById(R.id.listChat);
        waitFor("the sent message in the list", () -> textOf(messages).contains("Kako se deklariše niz?"));
        // The list shows the logged-in student's name alongside the sent message.
        assertTrue(textOf(messages).contains(" Petar Petrović "));
        // The input field is cleared after a send.
        assertEquals("", ((android.widget.EditText) chat.findViewById(R.id.editLiveChatMessage)).getText().toString());
        // The text is also stored in room 8201 on the server, not only shown locally.
        assertTrue(texts(room(8201)).contains("Kako se deklariše niz?"));
    }

    @Test
    public void messagesKeepArrivingAfterTheScreenPausesAndResumes() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the refresh setting to "1" before the screen is built; commit, unlike apply, writes
        // synchronously, so the value is in place when the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.settings_live_chat_refresh_key), "1").commit();
        LiveChatActivity screen = enterConsultation("ca.student", "student123");
        // A dialog or the notification shade pauses the screen for a moment.
        chat.pause().resume();
        // Appends another user's message straight into the room's state under the server lock, as
        // if another client had posted it.
        synchronized (server) {
            room(8201).getAsJsonArray("messages").add(com.google.gson.JsonParser.parseString(
                    "{\"id\": 4, \"userid\": 2001, \"username\": \"Jelena Nikolić\", \"userrole\": 3, \"text\": \"Niz se deklariše sa [].\", \"time\": \"17:05\"}"));
        }
        ListView messages = screen.findViewById(R.id.listChat);
        // This message can only appear if the screen keeps polling after the pause and resume.
        waitFor("the new message", () -> textOf(messages).contains("Niz se deklariše sa []."));
    }

    @Test
    public void ownMessageCanBeDeleted() {
        LiveChatActivity chat = enterConsultation("ca.student", "student123");
        ListView messages = chat.findViewById(R.id.listChat);
        clickRow(messages, "I ja imam pitanje o nizovima.");
        AlertDialog actions = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A single action: on their own message the student may only delete.
        assertEquals(1, shadowOf(actions).getItems().length);
        shadowOf(actions).clickOnItem(0);
        waitFor("the message to leave the list", () -> !textOf(messages).contains("I ja imam pitanje o nizovima."));
        assertFalse(texts(room(8201)).contains("I ja imam pitanje o nizovima."));
    }

    @Test
    public void studentGetsNoActionsOnAnotherUsersMessage() {
        LiveChatActivity chat = enterConsultation("ca.student", "student123");
        // Records whichever dialog was latest before the tap; assertSame then proves the tap
        // opened no new dialog, and it also holds when that value is null.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        clickRow(chat.findViewById(R.id.listChat), "Imam pitanje o while petlji.");
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moderatorKicksAUserWhoThenLeavesThePresentUsers() {
        LiveChatActivity chat = enterConsultation("ca.nastavnik", "nastavnik123");
        clickRow(chat.findViewById(R.id.listChat), "Imam pitanje o while petlji.");
        AlertDialog actions = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // As a moderator the same message offers both delete and kick.
        assertEquals(Arrays.asList("Obrisi poruku", "Izbaci korisnika"), items(actions));
        shadowOf(actions).clickOnItem(1);
        // The test waits on the server's call log because the kick changes nothing in the message
        // list.
        waitFor("the kick to reach the server", () -> server.calls().contains("controller_ajaxchat.kickUser"));

        shadowOf(chat).clickMenuItem(R.id.menu_chat_users);
        // The present-users dialog must be a new one, distinct from the actions dialog still
        // returned as latest.
        waitFor("the present users", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != actions);
        List<String> present = items((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(present.contains("Jelena Nikolić"));
        // The kicked author is no longer listed, and the room's kicked array now holds 1299.
        assertFalse(present.contains("Milan Ilić"));
        synchronized (server) {
            assertTrue(room(8201).getAsJsonArray("kicked").toString().contains("1299"));
        }
    }

    @Test
    public void emptyMessageAsksForTextAndSendsNothing() {
        LiveChatActivity chat = enterConsultation("ca.student", "student123");
        // Whitespace alone counts as empty, so a dialog asks for text and no sendMessage call
        // reaches the server.
        type(chat, R.id.editLiveChatMessage, "   ");
        click(chat, R.id.layoutLiveChatSendBtn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Morate uneti poruku.", shadowOf(dialog).getMessage().toString());
        assertFalse(server.calls().contains("controller_ajaxchat.sendMessage"));
    }

    @Test
    public void refusedMessageShowsTheServersReason() {
        synchronized (server) {
            // Adding 1201 to the room's kicked list before entering makes the server refuse the
            // student's send.
            room(8201).getAsJsonArray("kicked").add(1201);
        }
        LiveChatActivity chat = enterConsultation("ca.student", "student123");
        type(chat, R.id.editLiveChatMessage, "Ima li koga?");
        click(chat, R.id.layoutLiveChatSendBtn);
        // String.valueOf keeps the wait from failing on a null toast before one is shown.
        waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Udaljeni ste iz ovog četa."));
        // The toast is the app's error string, a newline, then the server's reason verbatim.
        assertEquals(chat.getString(R.string.error) + "\nUdaljeni ste iz ovog četa.", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(room(8201)).contains("Ima li koga?"));
    }

    /**
     * Scans the server's chatRooms for the id and throws an AssertionError when it is absent,
     * failing the test instead of returning null.
     */
    private static JsonObject room(int id) {
        for (JsonElement e : server.state().getAsJsonArray("chatRooms")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no room " + id);
    }

    private static List<String> texts(JsonObject room) {
        List<String> texts = new ArrayList<>();
        // The texts are copied under the server lock, so the returned list is a snapshot that
        // later server changes do not alter.
        synchronized (server) {
            for (JsonElement e : room.getAsJsonArray("messages")) {
                texts.add(e.getAsJsonObject().get("text").getAsString());
            }
        }
        return texts;
    }

    /**
     * Turns the dialog's CharSequence items into Strings so they compare with equals against a
     * List of String.
     */
    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }
}
