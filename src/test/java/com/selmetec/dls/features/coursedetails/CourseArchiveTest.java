/*
 * Opens the course Osnove programiranja and switches to its archive tab. A recorded live class
 * must start the video player with the recording's URL and name, while a class without a recording
 * only shows a toast and starts nothing. archiveTab selects the tab by its title and waits for the
 * archive fragment to be resumed with a view before returning that fragment's list.
 */
package com.selmetec.dls.features.coursedetails;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.video.VideoTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The archive tab of a course (one with an archive) lists its archived live classes; one plays. */
public class CourseArchiveTest extends VideoTest {

    @Test
    public void archiveTabListsTheCoursesLiveClassesAndPlaysOne() {
        CourseDetailsActivity details = CourseDetailsTest.openCourse("Osnove programiranja");
        ListView list = archiveTab(details);
        // Finding "Petlje" before tapping the other row shows that both classes are listed.
        row(list, "Petlje");
        clickRow(list, "Promenljive i tipovi");

        VideoActivity player = next(details, VideoActivity.class);
        VideoParams params = player.getIntent().getParcelableExtra("com.selmetec.companyacademy_extra_video_params");
        // The player gets one URI: the server's base URL followed by the recording's path.
        assertEquals(Arrays.asList(server.baseUrl() + "video/arhiva/prog-8003.mp4"), params.getUris());
        assertEquals("Promenljive i tipovi", ((TextView) player.findViewById(R.id.videoNameTextView)).getText().toString());
    }

    @Test
    public void aLiveClassWithoutRecordingIsNotAvailable() {
        CourseDetailsActivity details = CourseDetailsTest.openCourse("Osnove programiranja");
        ListView list = archiveTab(details);
        row(list, "Petlje");
        clickRow(list, "Petlje");
        // The toast appears only after the class's data has loaded, so the test waits for it.
        waitFor("the live class's data", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.live_session_archive_video_not_available), ShadowToast.getTextOfLatestToast());
        // No player was started.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** Selects the Archive tab and returns its list. */
    private static ListView archiveTab(CourseDetailsActivity details) {
        TabLayout tabs = details.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matches the tab's title rather than an index, so tab order does not matter;
            // contentEquals compares against the tab's CharSequence text.
            if (details.getString(R.string.course_details_archive_title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // A one-element array because the lambda may only capture effectively final locals; if
        // several fragments match, the last one seen wins.
        Fragment[] tab = new Fragment[1];
        waitFor("the archive tab", () -> {
            for (Fragment f : details.getSupportFragmentManager().getFragments()) {
                tab[0] = f instanceof CourseArchiveFragment && f.isResumed() && f.getView() != null ? f : tab[0];
            }
            return tab[0] != null;
        });
        return tab[0].getView().findViewById(R.id.listLiveClassArchiveCourse);
    }
}
