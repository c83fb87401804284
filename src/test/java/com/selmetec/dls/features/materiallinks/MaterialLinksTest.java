/*
 * Checks the material-links screen reached from the drawer for a full-time student. When the fake
 * server holds a page for the "Smer IT" direction, the web view is loaded with that HTML and the
 * progress bar is hidden. When that entry is removed, the server's message shows as a toast and
 * nothing is loaded. Both tests go through open(), which logs in and waits for the drawer item to
 * turn visible before tapping it.
 */
package com.selmetec.dls.features.materiallinks;

import android.view.View;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The material-links item, shown for users the server turns it on for, opens their study direction's page. */
public class MaterialLinksTest extends AppTest {

    @Test
    public void theStudyDirectionsPageIsShown() {
        MaterialLinksActivity screen = open();
        WebView web = screen.findViewById(ResourceIds.webView);
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The expected HTML is read back from the same server state, so the test does not repeat
        // the page text.
        assertEquals(server.state().getAsJsonObject("study").getAsJsonObject("materialLinkPages").get("Smer IT").getAsString(),
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, screen.findViewById(ResourceIds.progressBar).getVisibility());
    }

    @Test
    public void withoutAPageTheServersMessageShows() {
        // Removing the entry before login means the server has no page for this user's direction
        // on the very first request.
        server.state().getAsJsonObject("study").getAsJsonObject("materialLinkPages").remove("Smer IT");
        MaterialLinksActivity screen = open();
        // endsWith allows for text before the server's message in the toast, and String.valueOf
        // turns a missing toast into "null" instead of throwing.
        waitFor("the message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("Za vaš smer nema stranice sa materijalima."));
        assertEquals(View.GONE, screen.findViewById(ResourceIds.progressBar).getVisibility());
        assertNull(shadowOf((WebView) screen.findViewById(ResourceIds.webView)).getLastLoadDataWithBaseURL());
    }

    private static MaterialLinksActivity open() {
        MainActivity main = logIn("ca.redovni", "redovni123");
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The item starts hidden and only turns visible after the server's answer for this user,
        // so the test waits before tapping it.
        waitFor("the material-links item", () -> drawer.getMenu().findItem(R.id.drawer_main_material_links).isVisible());
        return fromDrawer(main, R.id.drawer_main_material_links, MaterialLinksActivity.class);
    }
}
