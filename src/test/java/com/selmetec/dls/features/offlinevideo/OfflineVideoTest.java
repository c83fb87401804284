/*
 * Tests downloading archived lecture videos and the My downloads screen, building on VideoTest's
 * steps such as onWifi, runDownloadService, fromTile and nextController. A download starts from
 * the video archive row's button and proceeds once the download service is run. It ends as a .exo
 * file in the app's external "downloads" folder, which savedRecordings counts. The fake server's
 * videoDelivery "held" flag keeps a recording from finishing, so a download can be seen running,
 * stopped and resumed. The @After hook stops the shared download manager so no download carries
 * into the next test, and tests that download on purpose call onWifi because the Wi-Fi-only
 * setting starts on.
 */
package com.selmetec.dls.features.offlinevideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.video.OfflineVideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.video.VideoTest;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.ui.AppSettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloading an archived lecture (the archive's download button, the download service, the
 * Wi-Fi-only setting); My downloads (the finished videos, playing one offline, deleting one,
 * stopping and resuming a running download; also reached from the login screen's offline mode).
 */
public class OfflineVideoTest extends VideoTest {

    @After
    public void stopDownloads() {
        // The manager is read by reflection from a static field of DownloadManagerHolder and is
        // null when nothing in this run created it.
        com.google.android.exoplayer2.offline.DownloadManager manager =
                org.robolectric.util.ReflectionHelpers.getStaticField(DownloadManagerHolder.class, "downloadManager");
        if (manager != null) {
            manager.stopDownloads();
        }
    }

    @Test
    public void downloadButtonSavesTheLectureInTheAppsStorageForMyDownloads() {
        // The Wi-Fi-only setting starts on, so the device is put on Wi-Fi before downloading.
        onWifi();
        MainActivity main = logIn("ca.student", "student123");
        VideoArchiveActivity archive = fromDrawer(main, R.id.video_archive_item, VideoArchiveActivity.class);
        tapDownload(archive, "Normalizacija");
        // Runs the download service so the queued download can proceed.
        runDownloadService();
        waitFor("the recording in the app's storage", () -> savedRecordings().length == 1);
        // A complete recording from the fake server is 65536 bytes.
        assertEquals(65536, savedRecordings()[0].length());

        MyDownloadsActivity downloads = fromTile(main, R.string.main_my_downloads, MyDownloadsActivity.class);
        row(downloads.findViewById(R.id.recyclerView), "Normalizacija");
        // With one finished download, both the empty-list text and the running-download panel are
        // hidden.
        assertEquals(View.GONE, downloads.findViewById(R.id.emptyOfflineTextView).getVisibility());
        assertEquals(View.GONE, downloads.findViewById(R.id.downloadingView).getVisibility());
    }

    @Test
    public void myDownloadsPlaysADownloadedLectureAndDeletesItWithItsFile() {
        onWifi();
        MainActivity main = logIn("ca.student", "student123");
        download(main, "Normalizacija");
        MyDownloadsActivity downloads = fromTile(main, R.string.main_my_downloads, MyDownloadsActivity.class);
        RecyclerView list = downloads.findViewById(R.id.recyclerView);

        row(list, "Normalizacija").performClick();
        // nextController returns the player's controller so its lifecycle can be driven below.
        ActivityController<OfflineVideoActivity> controller = nextController(downloads, OfflineVideoActivity.class);
        OfflineVideoActivity player = controller.get();
        VideoParams params = player.getIntent().getParcelableExtra("com.selmetec.companyacademy_extra_video_params");
        // The params carry the recording's archive URL on the fake server, built from
        // server.baseUrl().
        assertEquals(Arrays.asList(server.baseUrl() + "video/arhiva/baze-8002.mp4"), params.getUris());
        assertEquals("Normalizacija", ((TextView) player.findViewById(R.id.videoNameTextView)).getText().toString());
        SimpleExoPlayerView view = player.findViewById(R.id.simpleExoPlayerView);
        waitFor("the video to play", () -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);
        // Left after a minute and opened again, the video goes on at that minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Pausing, stopping and restarting the activity stands for leaving and coming back, and
        // the next wait requires the position to be at or past 60000 ms.
        controller.pause().stop().start().resume();
        waitFor("the video at the kept minute", () -> view.getPlayer() != null && view.getPlayer().getCurrentPosition() >= 60000);

        // The delete button is in the My downloads row, and that screen stays open behind the
        // player.
        row(list, "Normalizacija").findViewById(R.id.deleteOfflineVideoButton).performClick();
        waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // After the confirmation, the service is run again to carry out the removal.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runDownloadService();
        // Both the list entry and the file on disk must go.
        waitFor("the list to be empty", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.emptyOfflineTextView).getVisibility());
        waitFor("the recording to be deleted", () -> savedRecordings().length == 0);
    }

    @Test
    public void loginScreensOfflineModeShowsTheDownloadedLectures() {
        onWifi();
        download(logIn("ca.student", "student123"), "Normalizacija");
        // startApp brings up the login screen again, and its offline-mode button leads to My
        // downloads with the earlier download listed.
        Activity login = startApp();
        click(login, ResourceIds.loginOfflineModeButton);
        MyDownloadsActivity downloads = next(login, MyDownloadsActivity.class);
        row(downloads.findViewById(R.id.recyclerView), "Normalizacija");
    }

    @Test
    public void aRunningDownloadIsStoppedAndResumed() {
        onWifi();
        // While held, the recording cannot finish, so the download stays running for the stop and
        // restart steps.
        holdRecordings(true);
        MainActivity main = logIn("ca.student", "student123");
        VideoArchiveActivity archive = fromDrawer(main, R.id.video_archive_item, VideoArchiveActivity.class);
        tapDownload(archive, "Normalizacija");
        runDownloadService();
        MyDownloadsActivity downloads = fromTile(main, R.string.main_my_downloads, MyDownloadsActivity.class);
        DownloadingView panel = downloads.findViewById(R.id.downloadingView);
        waitFor("the download's panel", () -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Normalizacija", text(panel, R.id.offlineVideoNameTextView));
        // Lets time pass so that the panel shows the running status.
        secondPasses();
        assertEquals("STARTED", text(panel, R.id.downloadStatusTextView));

        View stop = panel.findViewById(R.id.stopDownloadButton);
        assertTrue(stop.isEnabled());
        stop.performClick();
        // The listener tied to this activity reports whether a download is active.
        OfflineVideoDownloader downloader = DownloadManagerHolder.getDownloadListener(downloads);
        waitFor("the download to stop", () -> !downloader.hasActiveDownload());
        // A stopped download leaves no finished .exo file.
        assertEquals(0, savedRecordings().length);

        // Releasing the hold lets the resumed download run to its full 65536 bytes.
        holdRecordings(false);
        View restart = panel.findViewById(R.id.restartDownloadButton);
        assertTrue(restart.isEnabled());
        restart.performClick();
        runDownloadService();
        // The panel hides once no download is in progress.
        waitFor("the download to finish", () -> panel.getVisibility() == View.GONE);
        row(downloads.findViewById(R.id.recyclerView), "Normalizacija");
        assertEquals(65536, savedRecordings()[0].length());
    }

    @Test
    public void anotherLectureIsNotDownloadedWhileOneIs() {
        onWifi();
        holdRecordings(true);
        MainActivity main = logIn("ca.student", "student123");
        VideoArchiveActivity archive = fromDrawer(main, R.id.video_archive_item, VideoArchiveActivity.class);
        tapDownload(archive, "Normalizacija");
        runDownloadService();
        // The first download is still held, so tapping a second lecture only shows the in-progress
        // toast.
        tapDownload(archive, "Uvod u SQL");
        assertEquals("Download in progress...", ShadowToast.getTextOfLatestToast());
    }

    /** The archive-download setting is on unless turned off: then downloads wait for an unmetered network. */
    @Test
    public void onMobileDataADownloadWaitsUntilRestartedOnWifi() {
        // Without onWifi, the Wi-Fi-only setting keeps the download queued.
        MainActivity main = logIn("ca.student", "student123");
        VideoArchiveActivity archive = fromDrawer(main, R.id.video_archive_item, VideoArchiveActivity.class);
        tapDownload(archive, "Normalizacija");
        runDownloadService();
        MyDownloadsActivity downloads = fromTile(main, R.string.main_my_downloads, MyDownloadsActivity.class);
        DownloadingView panel = downloads.findViewById(R.id.downloadingView);
        waitFor("the download's panel", () -> panel.getVisibility() == View.VISIBLE);
        // Queued means no active download and nothing saved yet.
        assertEquals("QUEUED", text(panel, R.id.downloadStatusTextView));
        assertFalse(DownloadManagerHolder.getDownloadListener(downloads).hasActiveDownload());
        assertEquals(0, savedRecordings().length);

        // After switching to Wi-Fi, the restart button and another run of the service finish the
        // download.
        onWifi();
        panel.findViewById(R.id.restartDownloadButton).performClick();
        runDownloadService();
        waitFor("the download to finish", () -> panel.getVisibility() == View.GONE);
        row(downloads.findViewById(R.id.recyclerView), "Normalizacija");
    }

    @Test
    public void withWifiOnlyTurnedOffInTheSettingsItDownloadsOnMobileData() {
        MainActivity main = logIn("ca.student", "student123");
        AppSettingsActivity settings = fromDrawer(main, R.id.drawer_main_settings, AppSettingsActivity.class);
        // The preference fragment sits in the activity's content frame.
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        SwitchPreference wifiOnly = screen.findPreference(settings.getString(R.string.settings_archive_download_key));
        // Wi-Fi-only is on by default, and the click turns it off.
        assertTrue(wifiOnly.isChecked());
        wifiOnly.performClick();
        assertFalse(wifiOnly.isChecked());

        // onWifi is never called in this test, so the download finishes only because the setting
        // is off.
        download(main, "Normalizacija");
    }

    // ---------------------------------------------------------------- steps

    /** From the drawer's archive: the lecture's download button, the service, the recording saved. */
    private void download(MainActivity main, String lecture) {
        VideoArchiveActivity archive = fromDrawer(main, R.id.video_archive_item, VideoArchiveActivity.class);
        tapDownload(archive, lecture);
        runDownloadService();
        waitFor("the recording in the app's storage", () -> savedRecordings().length == 1);
        // Besides the file check, the test waits until the downloader reports no active download,
        // so later steps start from an idle manager.
        OfflineVideoDownloader downloader = DownloadManagerHolder.getDownloadListener(archive);
        waitFor("the download to end", () -> !downloader.hasActiveDownload());
    }

    private static void tapDownload(VideoArchiveActivity archive, String lecture) {
        View row = row(archive.findViewById(R.id.recycler_view), lecture);
        row.findViewById(R.id.videoSessionDownloadButton).performClick();
    }

    /** The finished recordings in the app's download storage. */
    private static File[] savedRecordings() {
        // getExternalFilesDir(null) is the app's own external folder, and finished downloads sit
        // in its "downloads" subfolder.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "downloads");
        File[] files = dir.listFiles((d, name) -> name.endsWith(".exo"));
        // listFiles returns null when the folder does not exist yet, which counts as no
        // recordings.
        return files == null ? new File[0] : files;
    }

    /** While held, the server sends recordings only up to their first 8 KiB (a slow network). */
    private static void holdRecordings(boolean held) {
        synchronized (server) {
            // The lock guards the state object the server also reads while serving requests.
            server.state().getAsJsonObject("videoDelivery").addProperty("held", held);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
