/*
 * Logs in as ca.student, opens the live class list from the dashboard tile and checks what tapping
 * a session does. A running session starts LiveVideoActivity with its playlist URL and title and
 * plays. Once that activity is torn down, the test server records the session as watched. A
 * session that has not started shows a toast and starts nothing. Both tests reach the list through
 * openSessions, and the server's user record is read while holding a lock on the server object.
 */
package com.selmetec.dls.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.JsonElement;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.video.LiveVideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.video.VideoTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The live class tile lists the user's live classes; a running one plays, and watching it is logged. */
public class LiveClassTest extends VideoTest {

    @Test
    public void liveClassTileListsTheClassesAndJoinsARunningOne() {
        LiveClassSessionsActivity sessions = openSessions();
        ListView list = sessions.findViewById(R.id.listLiveClassSessions);
        // The returned row is unused; the lookup only checks that the not-yet-started class is
        // listed as well.
        row(list, "Osnove programiranja: nizovi");
        clickRow(list, "Baze podataka: normalizacija");

        // The tap is expected to have started LiveVideoActivity, and the controller lets the test
        // drive that activity's lifecycle below.
        ActivityController<LiveVideoActivity> live = nextController(sessions, LiveVideoActivity.class);
        VideoParams params = live.getIntent().getParcelableExtra("com.selmetec.companyacademy_extra_video_params");
        // The stream is one playlist under the test server's base URL, here
        // video/uzivo/baze-8101/playlist.m3u8 for session 8101.
        assertEquals(Arrays.asList(server.baseUrl() + "video/uzivo/baze-8101/playlist.m3u8"), params.getUris());
        assertEquals("Baze podataka: normalizacija",
                ((TextView) live.get().findViewById(R.id.videoNameTextView)).getText().toString());
        SimpleExoPlayerView view = live.get().findViewById(R.id.simpleExoPlayerView);
        // Playback counts as started only when the player is both ready and set to play when
        // ready.
        waitFor("the stream to play", () -> view.getPlayer().getPlaybackState() == Player.STATE_READY
                && view.getPlayer().getPlayWhenReady());

        // The watched-session check is made only after pause, stop and destroy, and it waits
        // rather than asserting at once.
        live.pause().stop().destroy();
        waitFor("the watched session logged", () -> {
            // The read holds the server object's monitor, so it cannot run while another block
            // synchronized on the same server is running.
            synchronized (server) {
                JsonElement watched = server.user("ca.student").get("watchedSessions");
                // Matching on the array's serialized text passes if 8101 appears anywhere in it,
                // whether as an ID or inside another value.
                return watched.getAsJsonArray().toString().contains("8101");
            }
        });
    }

    @Test
    public void aClassNotStartedYetSaysSo() {
        LiveClassSessionsActivity sessions = openSessions();
        ListView list = sessions.findViewById(R.id.listLiveClassSessions);
        row(list, "Osnove programiranja: nizovi");
        clickRow(list, "Osnove programiranja: nizovi");
        assertEquals(sessions.getString(R.string.live_class_video_not_started), ShadowToast.getTextOfLatestToast());
        // No activity is started, so the toast is the only effect of tapping a class that has not
        // begun.
        assertNull(shadowOf(sessions).getNextStartedActivity());
    }

    private static LiveClassSessionsActivity openSessions() {
        MainActivity main = logIn("ca.student", "student123");
        return fromTile(main, R.string.main_live_class, LiveClassSessionsActivity.class);
    }
}
