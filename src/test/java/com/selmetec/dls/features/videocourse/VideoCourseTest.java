/*
 * Opens a group course as the video user from the dashboard's courses tile, then checks its player
 * fragment and tabs against the test server. openVideoCourse sets the controller and course fields
 * and is called first in each test. The helpers find the player fragment in the activity's
 * fragment container and each tab's page among the pager fragment's child fragments. Watching is
 * simulated by advancing the main looper's clock. Its result is read from the server's stored user
 * data under the server's lock.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.test.TestExecutionActivity;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.video.VideoTest;
import com.selmetec.dls.ui.courselist.CoursesActivity;
import com.selmetec.dls.ui.courselist.CoursesFragment;
import com.selmetec.dls.ui.courselist.CoursesTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group course's row opens the video course: the first unit's video plays in the player
 * fragment, with the course's tabs (modules, description, repository, live class archive, wall,
 * elements); a minute of watching is logged; an element test starts; the archive tab plays a live
 * class.
 */
public class VideoCourseTest extends VideoTest {

    /**
     * Kept so tests can pause, stop and resume the course activity.
     */
    private ActivityController<VideoCourseActivity> controller;
    private VideoCourseActivity course;

    @Test
    public void groupCourseRowOpensTheCourseAndPlaysItsFirstUnitAndLogsTheWatching() {
        openVideoCourse();
        // Before anything is clicked, the first unit is expected to be the one shown.
        PlayerView view = playerShowing("Instalacija JDK-a");
        assertEquals("Uvod", ((TextView) view.findViewById(R.id.player_controls_module_name)).getText().toString());
        waitFor("the course's tabs", () -> tabs().equals(Arrays.asList("Modules", "Description", "Repository",
                "Live class archive", "Edu wall", "Elements")));
        waitFor("the video to play", () -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);

        // Advances the main looper's clock by a minute and runs its delayed tasks, so a minute of
        // watching passes for the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The log is awaited only after pause and stop, the point at which the app is expected to
        // send it.
        controller.pause().stop();
        waitFor("the watched video logged", () -> {
            synchronized (server) {
                JsonElement watched = server.user("ca.video").get("watchedVideos");
                // Compared as JSON text, so exactly this one id must be logged and nothing else.
                return watched != null && watched.toString().equals("[9401]");
            }
        });
        // Back in the course, the video goes on at the minute where it was left.
        controller.start().resume();
        // 60000 ms is the minute that was watched; playback must resume there, not start over from
        // zero.
        waitFor("the video at the kept minute", () -> view.getPlayer() != null && view.getPlayer().getCurrentPosition() >= 60000);
    }

    @Test
    public void elementsTabPlaysAVideoElementAndStartsATest() {
        openVideoCourse();
        playerShowing("Instalacija JDK-a");
        ListView elements = tab("Elements", VideoCourseElementsFragment.class).getView().findViewById(R.id.list_view);
        // Fetching this row first makes sure the list is filled before another row is clicked.
        row(elements, "Test: Promenljive i tipovi");
        clickRow(elements, "Instalacija JDK-a (video)");
        // The element's own title then appears in the player's unit label.
        playerShowing("Instalacija JDK-a (video)");

        clickRow(elements, "Test: Promenljive i tipovi");
        waitFor("the test to start", () -> shadowOf(course).peekNextStartedActivity() != null);
        Intent started = shadowOf(course).getNextStartedActivity();
        assertEquals(TestExecutionActivity.class.getName(), started.getComponent().getClassName());
        synchronized (server) {
            // Starting the test must leave the first obligation's brojOtvaranja at 1 on the
            // server.
            assertEquals(1, server.user("ca.video").getAsJsonArray("obligations").get(0).getAsJsonObject()
                    .get("brojOtvaranja").getAsInt());
        }
    }

    @Test
    public void descriptionTabShowsTheCourse() {
        openVideoCourse();
        playerShowing("Instalacija JDK-a");
        String shown = textOf(tab("Description", VideoCourseDescriptionFragment.class).getView());
        // The shown text is passed as the assertion message, so a failure prints what the tab
        // actually showed.
        assertTrue(shown, shown.contains("Java za početnike") && shown.contains("Video kurs: prvi koraci u Javi."));
    }

    @Test
    public void liveClassArchiveTabPlaysTheCoursesArchivedLiveClass() {
        openVideoCourse();
        playerShowing("Instalacija JDK-a");
        ListView archive = tab("Live class archive", LiveClassArchiveFragment.class).getView().findViewById(R.id.listLiveClassArchiveCourse);
        row(archive, "Java: pitanja uživo");
        clickRow(archive, "Java: pitanja uživo");
        VideoActivity player = next(course, VideoActivity.class);
        VideoParams params = player.getIntent().getParcelableExtra("com.selmetec.companyacademy_extra_video_params");
        // Same extra key and single-URL form as the video archive's player, resolved against the
        // test server.
        assertEquals(Arrays.asList(server.baseUrl() + "video/arhiva/java-8006.mp4"), params.getUris());
    }

    // ---------------------------------------------------------------- steps

    /** Dashboard → courses tile → in progress → the group course's row. */
    private void openVideoCourse() {
        CoursesActivity courses = fromTile(logIn("ca.video", "video123"), R.string.main_courses, CoursesActivity.class);
        // The course row is looked up in the In progress tab's page.
        row(CoursesTest.tab(courses, "In progress", CoursesFragment.class), "Java za početnike").performClick();
        controller = nextController(courses, VideoCourseActivity.class);
        course = controller.get();
    }

    /** The player fragment, once it shows the unit or element of that name. */
    private PlayerView playerShowing(String name) {
        PlayerView[] view = new PlayerView[1];
        waitFor("the player showing " + name, () -> {
            // The container may hold another fragment, or this one before its view exists; either
            // gives null and the wait continues.
            Fragment f = course.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            view[0] = f instanceof VideoCoursePlayerFragment && f.getView() != null
                    ? f.getView().findViewById(R.id.video_course_simple_exo_player_view) : null;
            // Matching the unit label means the wait also covers the player switching from one
            // item to another.
            return view[0] != null && name.contentEquals(((TextView) view[0].findViewById(R.id.player_controls_unit_name)).getText());
        });
        return view[0];
    }

    private List<String> tabs() {
        TabLayout tabs = course.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null tab text into the string "null" instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Selects the tab with this title and returns its fragment, once it is shown. */
    private Fragment tab(String title, Class<? extends Fragment> type) {
        waitFor("the " + title + " tab", () -> tabs().contains(title));
        TabLayout tabs = course.findViewById(R.id.tab_layout);
        // The title's index in a freshly read list; the wait above guarantees it is present.
        tabs.getTabAt(tabs().indexOf(title)).select();
        Fragment[] found = new Fragment[1];
        waitFor("the " + title + " tab's page", () -> {
            // Tab pages are child fragments of the pager fragment, not of the activity.
            Fragment pager = course.getSupportFragmentManager().findFragmentById(R.id.pager_fragment_container);
            for (Fragment f : pager.getChildFragmentManager().getFragments()) {
                // The last fragment of the requested class that is resumed and has a view wins; an
                // inactive page of the same class is skipped.
                found[0] = f.getClass() == type && f.isResumed() && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }
}
