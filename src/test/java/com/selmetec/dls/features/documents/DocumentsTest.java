/*
 * Checks that the company materials list shows each document's description, file name and size,
 * and that tapping a document downloads it through DocumentDownloadService into the app's external
 * downloads folder, with a notification that opens the file. Each test logs in with AppTest's
 * helpers and opens the screen from its tile. Robolectric only records a started service, so
 * runService builds and runs DocumentDownloadService by hand after each tap. The second test shows
 * that a file already on disk is handed to a viewer and is not fetched again: the server's call
 * log holds a single download.
 */
package com.selmetec.dls.features.documents;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static com.selmetec.dls.ResourceIds.documentDesriptionTextView;
import static com.selmetec.dls.ResourceIds.fileNameTextView;
import static com.selmetec.dls.ResourceIds.fileSizeTextView;
import static com.selmetec.dls.ResourceIds.recyclerView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The company materials tile: the user's documents; a tapped one downloads into the app's storage and is offered to open. */
@Config(qualifiers = "w400dp-h1000dp")
public class DocumentsTest extends AppTest {

    /** FileProvider keeps the folders of the first test that used it; each test has its own. */
    @Before
    public void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /**
     * The exact text the saved contract must contain. Its UTF-8 byte count also gives the expected
     * size label.
     */
    private static final String CONTRACT = "%PDF-1.4\n% stand-in: Ugovor o obrazovanju, Petar Petrović, 2024/25\n%%EOF\n";

    @Test
    public void aTappedDocumentIsDownloadedAndOfferedToOpen() throws IOException {
        DocumentsActivity screen = fromTile(logIn("ca.student", "student123"), R.string.company_materials, DocumentsActivity.class);
        ViewGroup list = screen.findViewById(recyclerView);
        View contract = row(list, "Ugovor o obrazovanju");
        assertEquals("Potpisan ugovor za školsku 2024/25.", text(contract, documentDesriptionTextView));
        assertEquals("ugovor-o-obrazovanju-1201.pdf", text(contract, fileNameTextView));
        // The label is the byte count followed by " B". The text holds a non-ASCII letter that
        // takes two bytes in UTF-8, so String.length() would come out one short of the label.
        assertEquals(CONTRACT.getBytes(StandardCharsets.UTF_8).length + " B", text(contract, fileSizeTextView));
        row(list, "Potvrda o upisu");
        // The tall screen qualifier lets every row be laid out as a child, so a child count of 2
        // means exactly these two documents.
        assertEquals(2, list.getChildCount());

        // The click only queues a service start. Without the following runService no download
        // happens and the wait below times out.
        contract.performClick();
        runService();
        NotificationManager notifications = screen.getSystemService(NotificationManager.class);
        // Polls because the service does its work on its own worker thread. The notification
        // counts as done only when its sub-text reads "File downloaded".
        waitFor("the done notification", () -> {
            Notification n = shadowOf(notifications).getNotification(8101);
            return n != null && "File downloaded".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));
        });
        // The name on disk must match the row's file-name label.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ugovor-o-obrazovanju-1201.pdf");
        assertEquals(CONTRACT, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertNotNull("the notification opens the file", shadowOf(notifications).getNotification(8101).contentIntent);
    }

    @Test
    public void aDownloadedDocumentOpensWithoutDownloadingAgain() {
        DocumentsActivity screen = fromTile(logIn("ca.student", "student123"), R.string.company_materials, DocumentsActivity.class);
        View contract = row(screen.findViewById(recyclerView), "Ugovor o obrazovanju");
        contract.performClick();
        runService();
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ugovor-o-obrazovanju-1201.pdf");
        // The first download has to finish before the second tap. Otherwise the second tap would
        // find no file and download again.
        waitFor("the file", file::exists);

        // The second tap also starts the download service, since runService asserts that one was
        // started. It must be run before the viewer intent appears.
        contract.performClick();
        runService();
        waitFor("the viewer to be asked", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("ugovor-o-obrazovanju-1201.pdf", open.getData().getLastPathSegment());
        // A single Download call on the server shows that the second tap reused the saved file.
        assertEquals(1, Collections.frequency(server.calls(), "DokumentiServis.Download"));
    }

    /** Runs the service the screen started, as Android would: its worker thread handles the intent. */
    private static void runService() {
        Intent intent;
        do {
            // Takes started services in the order they were started and skips any that are not the
            // download service. The assert fails the test once the queue runs out.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the download service started", intent);
        } while (!DocumentDownloadService.class.getName().equals(intent.getComponent().getClassName()));
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, as the system
        // would for a first start.
        Robolectric.buildService(DocumentDownloadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Reads a row's TextView by id as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
