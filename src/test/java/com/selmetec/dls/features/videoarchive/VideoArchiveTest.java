/*
 * Drives the video archive screen end to end against the test server. Each test logs in, opens the
 * archive from the drawer, and works through the lecture list, menu items, spinners and dialog
 * fragments. Results are checked on screen through the rows and spinners. They are also checked in
 * the server's stored user data, which is read under the server's lock. openArchive must run
 * first, because it sets the archive and list fields that every helper reads. Dialogs are found
 * among the archive fragment's child fragments.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.video.VideoTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video archive from the drawer: lectures, search, playlists, playing a lecture. */
public class VideoArchiveTest extends VideoTest {

    /**
     * Set by openArchive; every helper that looks up views goes through it.
     */
    private VideoArchiveActivity archive;
    /**
     * The lecture list. names() reads its attached child views rather than the adapter, so it
     * reports what is on screen; these tests expect all five rows to be shown.
     */
    private RecyclerView list;

    @Test
    public void drawerItemListsTheUsersLecturesNewestFirstAndPlaysOne() {
        openArchive();
        // The row is fetched before the order is compared, so the listing is there when names()
        // reads it; names() itself does not wait.
        View lecture = row(list, "Uvod u SQL");
        // Newest first by default. The oldest-first order checked in
        // theOrderSpinnerSortsTheLectures is exactly this list reversed.
        assertEquals(Arrays.asList("Petlje", "Normalizacija", "Promenljive i tipovi", "Uvod u SQL", "Kako učiti online"), names());

        lecture.performClick();
        VideoActivity player = next(archive, VideoActivity.class);
        // The player gets its sources as a VideoParams parcelable under this extra key.
        VideoParams params = player.getIntent().getParcelableExtra("com.selmetec.companyacademy_extra_video_params");
        // A single source URL, resolved against the test server's base URL.
        assertEquals(Arrays.asList(server.baseUrl() + "video/arhiva/baze-8001.mp4"), params.getUris());
        assertEquals("Uvod u SQL", ((TextView) player.findViewById(R.id.videoNameTextView)).getText().toString());
        SimpleExoPlayerView view = player.findViewById(R.id.simpleExoPlayerView);
        // Ready means the player actually loaded the file from the test server, not just that the
        // screen opened.
        waitFor("the player to be ready", () -> view.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void leavingThePlayerLogsTheLectureAsWatchedAndTheWatchedListShowsIt() {
        openArchive();
        row(list, "Normalizacija").performClick();
        // nextController instead of next, so the test can take the player through pause, stop and
        // destroy.
        ActivityController<VideoActivity> player = nextController(archive, VideoActivity.class);
        SimpleExoPlayerView view = player.get().findViewById(R.id.simpleExoPlayerView);
        waitFor("the player to be ready", () -> view.getPlayer().getPlaybackState() == Player.STATE_READY);
        // The watched log is awaited only after the player is torn down, the point at which the
        // app is expected to report it.
        player.pause().stop().destroy();
        // 8002 is the server's id for Normalizacija, as newPlaylistTakesALectureAndListsIt also
        // shows when it adds that lecture.
        waitFor("the watched log", () -> watched().contains(8002));

        selectPlaylist(archive.getString(R.string.video_archive_watched));
        // Promenljive i tipovi is expected here too, so the server data starts with it already
        // marked as watched.
        waitFor("the watched lectures", () -> names().equals(Arrays.asList("Normalizacija", "Promenljive i tipovi")));
    }

    @Test
    public void thePlayerOffersPlaybackSpeeds() {
        openArchive();
        row(list, "Uvod u SQL").performClick();
        VideoActivity player = next(archive, VideoActivity.class);
        TextView speed = player.findViewById(R.id.playbackSpeedTextView);
        // The player starts at normal speed, shown with two decimals.
        assertEquals("1.00x", speed.getText().toString());
        speed.performClick();
        ListView speeds = player.findViewById(R.id.playbackSpeedListView);
        // Five speed rows are expected once the list fills; clickRow then picks one by its text.
        waitFor("the speeds", () -> speeds.getChildCount() == 5);
        clickRow(speeds, "2.00x");
        assertEquals("2.00x", speed.getText().toString());
        // Both the label and the player's own playback parameters must change, so the choice
        // reaches ExoPlayer and not only the text. The delta of 0 makes the float comparison
        // exact.
        assertEquals(2f, ((SimpleExoPlayerView) player.findViewById(R.id.simpleExoPlayerView)).getPlayer()
                .getPlaybackParameters().speed, 0f);
        // Picking a speed hides the list again.
        assertEquals(View.GONE, speeds.getVisibility());
    }

    @Test
    public void aLecturesFilesAreDownloadedFromThePlayerAndOpened() throws Exception {
        // Robolectric's MimeTypeMap is given the pdf mapping here, so the app can resolve the
        // file's type; the view intent's type asserted below depends on it.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        openArchive();
        row(list, "Uvod u SQL").performClick();
        VideoActivity player = next(archive, VideoActivity.class);
        click(player, R.id.filesButton);
        ListView files = player.findViewById(R.id.filesListView);
        // The lecture has one file on the test server.
        waitFor("the stream's files", () -> files.getChildCount() == 1);
        clickRow(files, "baze-8001-slajdovi.pdf");
        // Opening the saved file starts an activity from the player, so its appearance marks the
        // end of the download.
        waitFor("the file to be opened", () -> shadowOf(player).peekNextStartedActivity() != null);
        Intent view = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is saved in the app's external Downloads directory under its server name. Its
        // bytes are read back to check that the full content arrived.
        File saved = new File(player.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "baze-8001-slajdovi.pdf");
        assertEquals("%PDF-1.4 Uvod u SQL (slajdovi)", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aLectureWithoutRecordingIsNotAvailable() {
        openArchive();
        row(list, "Petlje").performClick();
        // The toast appears only once the lecture's data has been fetched, so waiting for it also
        // waits for that request.
        waitFor("the lecture's data", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(archive.getString(R.string.live_session_archive_video_not_available), ShadowToast.getTextOfLatestToast());
        // No player is started for a lecture without a recording.
        assertNull(shadowOf(archive).getNextStartedActivity());
    }

    @Test
    public void searchShowsTheMatchingLectures() {
        openArchive();
        // Waits for the first listing, so the search replaces a list that has already loaded.
        row(list, "Uvod u SQL");
        search("sql");
        waitFor("the matching lecture", () -> names().equals(Arrays.asList("Uvod u SQL")));
    }

    @Test
    public void searchOfTwoCharactersIsRefusedWithoutARequest() {
        openArchive();
        row(list, "Uvod u SQL");
        // Server call count before the search. The same count afterwards shows the two-character
        // query never reached the server.
        int requests = server.calls().size();
        search("sq");
        assertEquals(archive.getString(R.string.video_archive_error_search_two_chars), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.calls().size());
        // The list still shows all five lectures.
        assertEquals(5, names().size());
    }

    @Test
    public void theOrderSpinnerSortsTheLectures() {
        openArchive();
        row(list, "Uvod u SQL");
        Spinner order = archive.findViewById(R.id.cs_spinner);
        // indexOf finds entries by their displayed text; a text that is not offered fails the
        // test.
        order.setSelection(indexOf(order, "Oldest first"));
        waitFor("the oldest first", () -> names().equals(Arrays.asList("Kako učiti online", "Uvod u SQL",
                "Promenljive i tipovi", "Normalizacija", "Petlje")));
        order.setSelection(indexOf(order, "By title"));
        // By title means alphabetical order: K, N, Pe, Pr, U.
        waitFor("the titles in order", () -> names().equals(Arrays.asList("Kako učiti online", "Normalizacija",
                "Petlje", "Promenljive i tipovi", "Uvod u SQL")));
    }

    @Test
    public void newPlaylistTakesALectureAndListsIt() {
        openArchive();
        View lecture = row(list, "Normalizacija");
        archiveMenu(R.id.menu_item_video_archive_create_playlist);
        DialogFragment create = dialog(CreatePlaylistDialog.TAG);
        ((EditText) create.getView().findViewById(R.id.dialog_create_playlist_title_edit_text)).setText("  Ponavljanje ");
        create.getView().findViewById(R.id.dialog_create_playlist_positive_button).performClick();
        waitFor("the new playlist in the list", () -> playlists().contains("Ponavljanje"));
        // Naziv is the title field of a playlist as the server stores it.
        assertEquals("Ponavljanje", playlist("Ponavljanje").get("Naziv").getAsString());

        lecture.findViewById(R.id.item_video_session_add_button).performClick();
        DialogFragment add = dialog("AddToPlaylistDialog");
        // OK with no playlist ticked sends nothing and leaves the dialog's buttons working.
        View ok = add.getView().findViewById(R.id.dialog_add_to_playlist_positive_button);
        ok.performClick();
        assertTrue(ok.isEnabled());
        check(add, "Ponavljanje");
        ok.performClick();
        // lectures is the playlist's array of lecture ids on the server; it should hold one entry
        // after the add.
        waitFor("the lecture in the playlist", () -> playlist("Ponavljanje").getAsJsonArray("lectures").size() == 1);
        assertEquals(8002, playlist("Ponavljanje").getAsJsonArray("lectures").get(0).getAsInt());

        selectPlaylist("Ponavljanje");
        waitFor("the playlist's lectures", () -> names().equals(Arrays.asList("Normalizacija")));
    }

    @Test
    public void aLectureRemovedFromAPlaylistLeavesIt() {
        openArchive();
        row(list, "Uvod u SQL");
        selectPlaylist("Za ispit");
        waitFor("the playlist's lectures", () -> names().equals(Arrays.asList("Uvod u SQL")));
        // In a playlist's view each row shows a remove button. It is checked to be visible first,
        // so the click lands on a control that is actually shown.
        View remove = list.getChildAt(0).findViewById(R.id.item_video_session_remove_button);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // The row leaving the adapter and the lecture leaving the server's playlist are waited for
        // separately.
        waitFor("the lecture to leave the list", () -> list.getAdapter().getItemCount() == 0);
        waitFor("the lecture to leave the playlist", () -> playlist("Za ispit").getAsJsonArray("lectures").size() == 0);
        // Runs whatever main-thread work is still pending, so a late refresh would have had its
        // chance. The list must still be empty, meaning a reload does not bring the lecture back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyPlaylistIsDeleted() {
        openArchive();
        // The playlists must be loaded before the delete dialog opens and its spinner is searched.
        waitFor("the playlists", () -> playlists().contains("Prazna"));
        archiveMenu(R.id.menu_item_video_archive_delete_playlist);
        DialogFragment delete = dialog(DeletePlaylistDialog.TAG);
        Spinner choice = delete.getView().findViewById(R.id.spinner);
        // The dialog has its own spinner, separate from the archive's, for choosing the playlist
        // to delete.
        choice.setSelection(indexOf(choice, "Prazna"));
        delete.getView().findViewById(R.id.dialog_delete_playlist_positive_button).performClick();
        waitFor("the playlist gone", () -> !playlists().contains("Prazna"));
        // Gone from the server's data as well as from the spinner.
        assertNull(playlist("Prazna"));
    }

    @Test
    public void aBlankPlaylistTitleIsRefusedOnTheField() {
        openArchive();
        row(list, "Uvod u SQL");
        int requests = server.calls().size();
        archiveMenu(R.id.menu_item_video_archive_create_playlist);
        DialogFragment create = dialog(CreatePlaylistDialog.TAG);
        EditText title = create.getView().findViewById(R.id.dialog_create_playlist_title_edit_text);
        // Blank once trimmed. It is refused on the field itself, and the call count below shows no
        // request went out.
        title.setText("   ");
        create.getView().findViewById(R.id.dialog_create_playlist_positive_button).performClick();
        assertEquals(archive.getString(R.string.dialog_create_playlist_title_empty), String.valueOf(title.getError()));
        assertEquals(requests, server.calls().size());
    }

    @Test
    public void aPlaylistTitleTakenAlreadyIsRefused() {
        openArchive();
        waitFor("the playlists", () -> playlists().contains("Za ispit"));
        archiveMenu(R.id.menu_item_video_archive_create_playlist);
        DialogFragment create = dialog(CreatePlaylistDialog.TAG);
        ((EditText) create.getView().findViewById(R.id.dialog_create_playlist_title_edit_text)).setText("za ispit");
        Button positive = create.getView().findViewById(R.id.dialog_create_playlist_positive_button);
        positive.performClick();
        // The button becomes enabled again once the server's answer arrives, so this marks when
        // the toast can be read.
        waitFor("the answer", positive::isEnabled);
        assertEquals(archive.getString(R.string.video_archive_playlist_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, playlists().stream().filter(p -> p.equalsIgnoreCase("za ispit")).count());
    }

    @Test
    public void aLectureAlreadyInAPlaylistIsNotAddedAgain() {
        openArchive();
        View lecture = row(list, "Uvod u SQL");
        lecture.findViewById(R.id.item_video_session_add_button).performClick();
        DialogFragment add = dialog("AddToPlaylistDialog");
        check(add, "Za ispit");
        // Ticked by its resource label; on the server this is the playlist read back below as
        // Planirana.
        check(add, archive.getString(R.string.video_archive_planned));
        Button positive = add.getView().findViewById(R.id.dialog_add_to_playlist_positive_button);
        positive.performClick();
        waitFor("the answer", positive::isEnabled);
        assertEquals(archive.getString(R.string.video_archive_playlist_lecture_already_in_playlists), ShadowToast.getTextOfLatestToast());
        // The whole add is refused: Za ispit keeps its one entry and Planirana gets none, even
        // though only Za ispit already held the lecture.
        assertEquals(1, playlist("Za ispit").getAsJsonArray("lectures").size());
        assertEquals(0, playlist("Planirana").getAsJsonArray("lectures").size());
    }

    // ---------------------------------------------------------------- steps

    private void openArchive() {
        // Logs in as the student account whose server data holds the lectures and playlists these
        // tests expect.
        MainActivity main = logIn("ca.student", "student123");
        archive = fromDrawer(main, R.id.video_archive_item, VideoArchiveActivity.class);
        list = archive.findViewById(R.id.recycler_view);
    }

    private VideoArchiveFragment fragment() {
        // The archive's list and dialogs belong to this fragment; dialogs are looked up among its
        // child fragments.
        return (VideoArchiveFragment) archive.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void archiveMenu(int itemId) {
        // clickMenuItem returns false when no handler takes the item, and that fails the test
        // here.
        assertTrue(shadowOf(archive).clickMenuItem(itemId));
    }

    private DialogFragment dialog(String tag) {
        // A one-element array lets the lambda hand back the dialog it found.
        DialogFragment[] found = new DialogFragment[1];
        waitFor(tag + " to show", () -> {
            found[0] = (DialogFragment) fragment().getChildFragmentManager().findFragmentByTag(tag);
            // A dialog counts as shown only once its view exists, because callers look up its
            // widgets straight away.
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    /** Ticks the dialog's check box for the playlist with that name. */
    private static void check(DialogFragment dialog, String playlist) {
        RecyclerView boxes = dialog.getView().findViewById(R.id.recycler_view);
        // The check boxes are filled from the playlists, so at least one row must exist before the
        // loop searches them.
        waitFor("the playlists to pick from", () -> boxes.getChildCount() > 0);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = boxes.getChildAt(i).findViewById(R.id.item_add_to_playlist_check_box);
            // Matched on the exact label; the first match is clicked and the search stops there.
            if (box.getText().toString().equals(playlist)) {
                box.performClick();
                return;
            }
        }
        // No box with that label means the dialog does not offer the playlist, so the test fails.
        throw new AssertionError("no playlist " + playlist + " to pick");
    }

    private void search(String text) {
        SearchView search = archive.findViewById(R.id.search_view);
        // Waits until the spinner holds more than one entry before submitting, so the search runs
        // on a screen that has loaded.
        waitFor("the playlists", () -> playlists().size() > 1);
        // Passing true submits the query, as pressing search on the keyboard would.
        search.setQuery(text, true);
    }

    private void selectPlaylist(String name) {
        Spinner spinner = archive.findViewById(R.id.spinner);
        waitFor("the playlists", () -> playlists().contains(name));
        spinner.setSelection(indexOf(spinner, name));
    }

    private static int indexOf(Spinner spinner, String name) {
        // Linear search over the adapter, comparing each item's toString.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no " + name + " to pick");
    }

    /** The playlists the archive's spinner offers. */
    private List<String> playlists() {
        Spinner spinner = archive.findViewById(R.id.spinner);
        List<String> names = new ArrayList<>();
        // The adapter is checked for null on each pass, so before the spinner is filled this
        // returns an empty list instead of throwing.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            names.add(spinner.getAdapter().getItem(i).toString());
        }
        return names;
    }

    /** The lectures' titles, in the order shown. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so a row scrolled out of view would be missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_video_session_name)).getText().toString());
        }
        return names;
    }

    /** The user's playlist as the server keeps it, or null. */
    private static com.google.gson.JsonObject playlist(String name) {
        // The server's JSON is walked while holding the server object's monitor, the same lock the
        // other readers here take.
        synchronized (server) {
            for (JsonElement p : server.user("ca.student").getAsJsonArray("videoPlaylists")) {
                // Matches the stored title exactly, including case.
                if (name.equals(p.getAsJsonObject().get("Naziv").getAsString())) {
                    return p.getAsJsonObject();
                }
            }
            // Null when no playlist has that title, which anEmptyPlaylistIsDeleted relies on.
            return null;
        }
    }

    private static List<Integer> watched() {
        synchronized (server) {
            List<Integer> ids = new ArrayList<>();
            // Ids of the lectures the server has logged as watched for the student.
            JsonArray watched = server.user("ca.student").getAsJsonArray("watchedSessions");
            watched.forEach(id -> ids.add(id.getAsInt()));
            return ids;
        }
    }
}
