/*
 * Tests the personal record screen opened from the drawer header. Its fields must show the seeded
 * student's data, and a photo picked from the gallery must be uploaded and become the avatar. The
 * picker is simulated by catching the gallery intent started by the popup's second item and
 * feeding back a content address from the app's FileProvider. The server's photoUploads log then
 * shows what arrived. A second test feeds back the address of a file that was never written and
 * expects an error message and no upload.
 */
package com.selmetec.dls.features.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.model.Profile;
import com.selmetec.dls.ui.peronalrecord.PersonalRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal record from the drawer header, and a new profile photo. */
public class ProfileTest extends AppTest {

    @Test
    public void headerOpensOwnRecordAndChosenPhotoIsUploadedAndBecomesTheAvatar() throws IOException {
        MainActivity main = logIn("ca.student", "student123");
        // Clicking the first header view opens the user's own record.
        main.navigationView.getHeaderView(0).performClick();
        PersonalRecordActivity record = next(main, PersonalRecordActivity.class);
        // The record's fields only exist once its data loads, so the test waits for the first-name
        // view.
        waitFor("the record's fields", () -> record.findViewById(R.id.editPersonalRecordFirstName) != null);
        assertEquals("Petar", text(record, R.id.editPersonalRecordFirstName));
        assertEquals("Petrović", text(record, R.id.editPersonalRecordLastName));
        assertEquals("ca.student", text(record, R.id.editPersonalRecordUsername));
        assertEquals("petar.petrovic@example.com", text(record, R.id.editPersonalRecordEmail));

        // The gallery hands back a content address of a JPEG (here one the app's FileProvider serves).
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File photo = new File(record.getCacheDir(), "picked.jpg");
        // Writes the 9 bytes to the cache directory for the provider to serve. The server later
        // reports that same length as the upload's size.
        Files.write(photo.toPath(), jpeg);
        // The jpg mapping is added to Robolectric's shadowed MIME map so that the picked address
        // resolves to image/jpeg.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // The authority must match a provider the app declares, or getUriForFile throws.
        Uri picked = FileProvider.getUriForFile(record, "com.selmetec.companyacademy.provider", photo);

        record.findViewById(R.id.imgPersonalRecordProfileImage).performClick();
        PopupWindow popup = shadowOf(record.getApplication()).getLatestPopupWindow();
        // The popup's second item: the gallery.
        ((ListView) popup.getContentView()).performItemClick(null, 1, 1);
        // The started intent must ask for any image content. Its request is then answered with
        // RESULT_OK and the picked address.
        ShadowActivity.IntentForResult gallery = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        shadowOf(record).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Profile profile = Session.current().getProfile();
        String address = server.baseUrl() + "dl/img/korisnici/1201-1.jpg";
        // avatarUrl is replaced once the upload returns, so the test waits for the full address
        // built from the server's base.
        waitFor("the uploaded photo's address", () -> address.equals(profile.avatarUrl));
        // MainActivity loads the avatar again when it is back in front.
        assertTrue(profile.locked);
        JsonObject kept = server.user("ca.student");
        // The server keeps the stored path with a {base} placeholder in place of its own address.
        assertEquals("{base}dl/img/korisnici/1201-1.jpg", kept.getAsJsonObject("profile").get("Slika").getAsString());
        assertEquals(jpeg.length, kept.getAsJsonArray("photoUploads").get(0).getAsJsonObject().get("size").getAsInt());

        // A second photo chosen on the same screen is uploaded too.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        record.findViewById(R.id.imgPersonalRecordProfileImage).performClick();
        ((ListView) shadowOf(record.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The second pick reuses the same file and address with 4 new bytes. The recorded size of
        // 4, not 9, shows the new content was read.
        waitFor("the second upload", () -> server.user("ca.student").getAsJsonArray("photoUploads").size() == 2);
        assertEquals(4, server.user("ca.student").getAsJsonArray("photoUploads").get(1).getAsJsonObject().get("size").getAsInt());
    }

    @Test
    public void aChosenPhotoThatCannotBeReadIsReportedAndNotSent() {
        MainActivity main = logIn("ca.student", "student123");
        main.navigationView.getHeaderView(0).performClick();
        PersonalRecordActivity record = next(main, PersonalRecordActivity.class);
        waitFor("the record's fields", () -> record.findViewById(R.id.editPersonalRecordFirstName) != null);
        // Points at a file that is never written, so reading the picked address fails.
        Uri gone = Uri.fromFile(new File(record.getCacheDir(), "gone.jpg"));

        record.findViewById(R.id.imgPersonalRecordProfileImage).performClick();
        ((ListView) shadowOf(record.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(gone));
        // The error message names the missing file, and the upload call must never reach the
        // server.
        waitFor("the message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("gone.jpg"));
        assertFalse(server.calls().contains("KorisnikServis.uploadUserPhoto"));
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
