/*
 * Tests the support screen opened from the drawer: sending a mail to support and its required
 * fields, asking for live help, and downloading a manual. Outcomes are checked against the fake
 * server's state and its record of calls. openSupport logs in and opens the screen, chooseType
 * picks a mail type from the type dialog by position, and dialogMessage reads the latest alert's
 * message. The manual test plays the system's part itself: it fetches the requested file, marks
 * the request successful and sends the download-complete broadcast.
 */
package com.selmetec.dls.features.support;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.chat.LiveChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The support screen, from the dashboard drawer's support item. */
public class SupportTest extends AppTest {

    private SendEmailActivity openSupport() {
        return fromDrawer(logIn("ca.student", "student123"), R.id.drawer_main_support, SendEmailActivity.class);
    }

    /** Picks the mail type at this position of the type dialog. */
    private static void chooseType(SendEmailActivity support, int position) {
        click(support, R.id.layoutSendEmailReceiverSelectionBtn);
        // After the button click, the type dialog is the latest alert, and clickOnItem picks by
        // position in its list.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    @Test
    public void mailToSupportIsKeptByTheServerAndTheScreenCloses() {
        SendEmailActivity support = openSupport();
        // The server records position 2 as type 3, so the type sent is the position plus one.
        chooseType(support, 2);
        type(support, R.id.editSendEmailSubject, "Ne otvara se video");
        type(support, R.id.editSendEmailContent, "Video u drugoj lekciji se ne učitava.");
        click(support, R.id.send_email_fab);
        // Once the mail is sent, the screen finishes.
        waitFor("the screen to close", support::isFinishing);
        JsonObject mail;
        // The mails array is read under the server's lock.
        synchronized (server) {
            JsonArray mails = server.state().getAsJsonArray("supportMails");
            assertEquals(1, mails.size());
            mail = mails.get(0).getAsJsonObject();
        }
        assertEquals("Ne otvara se video", mail.get("subject").getAsString());
        assertEquals("Video u drugoj lekciji se ne učitava.", mail.get("content").getAsString());
        assertEquals(3, mail.get("type").getAsInt());
        assertEquals("ca.student", mail.get("from").getAsString());
    }

    @Test
    public void emptySubjectIsRequiredAndNothingIsSent() {
        SendEmailActivity support = openSupport();
        chooseType(support, 0);
        // A subject of only a space still counts as missing, so blank text is rejected before
        // anything is sent.
        type(support, R.id.editSendEmailSubject, " ");
        type(support, R.id.editSendEmailContent, "Pitanje.");
        click(support, R.id.send_email_fab);
        assertEquals(support.getString(R.string.send_email_subject_required), dialogMessage());
        assertFalse(support.isFinishing());
        // The required-field dialog is shown and no send call reaches the server.
        assertFalse(server.calls().contains("KontaktServis.sendEmailToSupport"));
    }

    @Test
    public void emptyBodyIsRequiredAndNothingIsSent() {
        SendEmailActivity support = openSupport();
        chooseType(support, 0);
        type(support, R.id.editSendEmailSubject, "Pitanje");
        type(support, R.id.editSendEmailContent, "");
        click(support, R.id.send_email_fab);
        assertEquals(support.getString(R.string.send_email_content_required), dialogMessage());
        assertFalse(server.calls().contains("KontaktServis.sendEmailToSupport"));
    }

    @Test
    public void liveHelpWithAnOperatorOnDutyOpensAHelpChat() {
        SendEmailActivity support = openSupport();
        // clickMenuItem triggers the support screen's menu item as if the user had picked it.
        shadowOf(support).clickMenuItem(R.id.menu_support_live_help);
        waitFor("the help chat to be started", () -> shadowOf(support).peekNextStartedActivity() != null);
        Intent intent = shadowOf(support).getNextStartedActivity();
        assertEquals(LiveChatActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the chat is built from
        // the captured intent.
        ActivityController<LiveChatActivity> chat = Robolectric.buildActivity(LiveChatActivity.class, intent).setup();
        try {
            ListView messages = chat.get().findViewById(R.id.listChat);
            waitFor("the operator's greeting", () -> textOf(messages).contains("Zdravo, ja sam dežurni operater."));
            assertTrue(textOf(messages).contains(" Jelena Nikolić "));
        } finally {
            // The finally block tears the chat down even when an assertion fails.
            chat.pause().stop().destroy();
        }
        // The calls from the live-help check up to the first chat fetch must come in exactly this
        // order, with the user's status set before and after the acceptance.
        assertEquals(Arrays.asList("AjaxChatServis.checkLiveHelp", "AjaxChatServis.setStatusUser",
                "AjaxChatServis.zahtevJePrihvacen", "AjaxChatServis.setStatusUser", "controller_ajaxchat.getChat"),
                server.calls().subList(server.calls().indexOf("AjaxChatServis.checkLiveHelp"),
                        server.calls().indexOf("controller_ajaxchat.getChat") + 1));
        synchronized (server) {
            JsonObject request = server.state().getAsJsonObject("liveHelp").getAsJsonArray("requests").get(0).getAsJsonObject();
            // The first help request is left with status 1.
            assertEquals(1, request.get("status").getAsInt());
        }
    }

    @Test
    public void liveHelpWithNoOperatorOnDutySaysItIsNotAvailable() {
        synchronized (server) {
            for (JsonElement operator : server.state().getAsJsonObject("liveHelp").getAsJsonArray("operators")) {
                // Every operator is taken off duty before the screen opens.
                operator.getAsJsonObject().addProperty("onDuty", false);
            }
        }
        SendEmailActivity support = openSupport();
        shadowOf(support).clickMenuItem(R.id.menu_support_live_help);
        waitFor("the answer", () -> support.getString(R.string.support_live_help_na).equals(ShadowToast.getTextOfLatestToast()));
        // When help is unavailable, no status change is sent.
        assertFalse(server.calls().contains("AjaxChatServis.setStatusUser"));
    }

    @Test
    public void chosenManualIsDownloadedFromTheServerAndOpensWhenComplete() throws IOException {
        SendEmailActivity support = openSupport();
        shadowOf(support).clickMenuItem(R.id.menu_support_live_manuals);
        waitFor("the manuals", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog manuals = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Uputstvo za polaznike", shadowOf(manuals).getItems()[0].toString());
        shadowOf(manuals).clickOnItem(0);

        DownloadManager manager = (DownloadManager) support.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one request was enqueued, and its id is found by trying ids upward from 0.
        assertEquals(1, downloads.getRequestCount());
        long id = 0;
        while (downloads.getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(server.baseUrl() + "files/manuals/uputstvo-za-polaznike.pdf", shadowOf(request).getUri().toString());
        assertEquals("Uputstvo za polaznike", shadowOf(request).getTitle().toString());

        // Android's part: the system downloads the manual from the server and says when it is done.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("%PDF"));
        }
        // The request is marked successful before the broadcast, so the app sees a completed
        // download when it handles it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The lambda below needs an effectively final copy of the id.
        final long downloadId = id;
        waitFor("the manual to be opened", () -> shadowOf(support).peekNextStartedActivity() != null);
        Intent view = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened URI is the one the download manager gives for this finished download.
        assertEquals(manager.getUriForDownloadedFile(downloadId), view.getData());
    }

    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
