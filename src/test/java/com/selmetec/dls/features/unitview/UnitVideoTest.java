/*
 * Reaches a unit video through the unit screen's drawer and checks the player screen that opens.
 * The test goes from course details to a module, from the module to a unit, and from the unit's
 * drawer video item to the player, with next() giving the screen each step starts. It then reads
 * the player's own intent extra to confirm it carries exactly one stream, the unit's video on the
 * test server, and checks the name the player shows.
 */
package com.selmetec.dls.features.unitview;

import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.coursedetails.CourseDetailsActivity;
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleDetailsActivity;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.video.VideoTest;

import org.junit.Test;

import java.util.Arrays;

import static com.selmetec.dls.features.coursedetails.CourseDetailsTest.openCourse;
import static com.selmetec.dls.features.coursedetails.CourseDetailsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other way to a unit video: the unit screen's video item plays the unit's video in the player. */
public class UnitVideoTest extends VideoTest {

    @Test
    public void unitsVideoItemPlaysItsVideoInThePlayer() {
        CourseDetailsActivity details = openCourse("Osnove programiranja");
        tap(details.findViewById(R.id.listCourseModules), "Uvod u programiranje");
        ModuleDetailsActivity module = next(details, ModuleDetailsActivity.class);
        tap(module.findViewById(R.id.listModuleUnits), "Promenljive i tipovi");
        UnitViewActivity unit = next(module, UnitViewActivity.class);
        // The test waits until the WebView has been given content, which shows the unit has loaded
        // before its drawer is inspected.
        waitFor("the unit's text", () -> shadowOf((WebView) unit.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);

        NavigationView drawer = unit.findViewById(R.id.navigation_view);
        waitFor("the video item", () -> drawer.getMenu().findItem(R.id.menu_item_unit_view_video).isVisible());
        // performIdentifierAction returns true only if the item's action was handled, so false
        // here means the tap did nothing.
        assertTrue(drawer.getMenu().performIdentifierAction(R.id.menu_item_unit_view_video, 0));
        VideoActivity player = next(unit, VideoActivity.class);
        // The extra key must match the one the parameters were stored under; otherwise params is
        // null and the next line throws.
        VideoParams params = player.getIntent().getParcelableExtra("com.selmetec.companyacademy_extra_video_params");
        // The list has exactly one element: the server base URL plus the unit's video path.
        assertEquals(Arrays.asList(server.baseUrl() + "video/jedinice/prog-11012.mp4"), params.getUris());
        // The shown name is the unit name with a video suffix.
        assertEquals("Promenljive i tipovi (video)", ((TextView) player.findViewById(R.id.videoNameTextView)).getText().toString());
    }
}
