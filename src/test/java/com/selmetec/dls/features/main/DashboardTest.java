/*
 * Checks the dashboard a seeded user lands on after login: the grid of eight tiles, their count
 * badges, the drawer header, the client's logo in the toolbar and whether the drawer's
 * material-links item shows. Badge values are not hard-coded. They are compared with a reply
 * fetched straight from the server's user-info method, using the session key the app stored, so
 * the test follows whatever the seed data holds. A tall screen size is configured for the whole
 * class.
 */
package com.selmetec.dls.features.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dashboard after login: tiles with their badges, the drawer header, the client's logo. */
@Config(qualifiers = "w400dp-h1000dp")
public class DashboardTest extends AppTest {

    @Test
    public void tilesInOrderBadgedWithTheUsersCountsAndHeaderWithNameAndLogo() throws IOException {
        MainActivity main = logIn("ca.student", "student123");
        // The counts arrive from a separate request, and the progress bar going away marks their
        // arrival.
        waitFor("the counts", () -> main.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // getChildCount counts only laid-out rows, so all eight must fit on the configured screen.
        waitFor("the tiles", () -> grid.getChildCount() == 8);

        List<String> titles = new ArrayList<>();
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            assertTrue("tile " + i + " enabled", tile.isEnabled());
            titles.add(((TextView) tile.findViewById(R.id.item_main_title)).getText().toString());
            TextView badge = tile.findViewById(R.id.item_main_count);
            // A hidden badge is recorded as "-", which the last three tiles are expected to show.
            badges.add(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "-");
        }
        assertEquals(Arrays.asList("Courses", "Tasks", "Messages", "Live class", "Live chat", "Calendar",
                "Company materials", "My downloads"), titles);
        JsonObject info = userInfo(main);
        JsonObject obligations = info.getAsJsonObject("brojObaveza");
        // The tasks badge is the sum of three obligation counts. For example, 1 test, 2
        // assignments and 0 tasks give "3".
        int pending = obligations.get("test").getAsInt() + obligations.get("assignment").getAsInt()
                + obligations.get("task").getAsInt();
        assertEquals(Arrays.asList(info.get("brojAktivnihKurseva").getAsString(), String.valueOf(pending),
                info.get("brojNovihPoruka").getAsString(), info.get("BrojZakazanihLiveClassPredavanja").getAsString(),
                info.get("BrojZakazanihChatKonsultacija").getAsString(), "-", "-", "-"), badges);
        // Guards against seed data whose first count is zero, in which case a zero badge could not
        // be told apart from a badge that never got set.
        assertFalse("the seed user has active courses", "0".equals(badges.get(0)));

        assertEquals("Petar Petrović", ((TextView) main.findViewById(R.id.student_profile_name)).getText().toString());
        // The client's logo (klijent.Logo of KorisnikServis.getKorisnikByUID) in the toolbar.
        Toolbar toolbar = find(main.getWindow().getDecorView(), Toolbar.class);
        waitWhileTimePasses("the client's logo in the toolbar", () -> toolbar.getLogo() != null);
        // The drawer button stands out from the action bar.
        Bitmap button = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Draws the navigation icon into a 48 by 48 bitmap and compares its centre pixel's
        // luminance with the theme's colorPrimary. A gap above 0.5 on the 0 to 1 luminance scale
        // means the icon clearly contrasts with the bar.
        toolbar.getNavigationIcon().setBounds(0, 0, 48, 48);
        toolbar.getNavigationIcon().draw(new Canvas(button));
        TypedValue bar = new TypedValue();
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, bar, true);
        assertTrue(Math.abs(Color.luminance(button.getPixel(24, 24)) - Color.luminance(bar.data)) > 0.5f);
        // The server stores the logo with a {base} placeholder. With the server's address put in
        // its place, it must equal the profile's pinCode.
        assertEquals(server.state().getAsJsonObject("client").get("Logo").getAsString().replace("{base}", server.baseUrl()),
                Session.current().getProfile().pinCode);

        // ca.student's SlanjeMaterijalaServis.StavkaAktivna is false: no material-links item.
        MainViewModel vm = new ViewModelProvider(main).get(MainViewModel.class);
        // The item's visibility is only settled once the reply arrives, so the test waits for a
        // non-null value before asserting the item is hidden.
        waitFor("the material-links reply", () -> vm.getMaterialLinksEnabled().getValue() != null);
        assertFalse(materialLinks(main).isVisible());
    }

    @Test
    public void materialLinksItemShownWhenTheServerSaysSo() {
        MainActivity main = logIn("ca.redovni", "redovni123");
        // For this user the item must become visible, so the test just waits for that.
        waitFor("the material-links item", () -> materialLinks(main).isVisible());
    }

    private static MenuItem materialLinks(MainActivity main) {
        return main.navigationView.getMenu().findItem(R.id.drawer_main_material_links);
    }

    /** The server's UserInfoServis.getUserInfo reply for the logged-in user's session key. */
    private static JsonObject userInfo(MainActivity main) throws IOException {
        // Reads the session key the app saved at login; if none was saved, the request carries an
        // empty key.
        String pk = main.getSharedPreferences("web_preferences", 0).getString("web_preferences_pk", "");
        // The query names the method, passes a licence array whose second element is the session
        // key, and sets the request id to 1.
        Request request = new Request.Builder().url(server.rpcUrl()
                + "?data[method]=UserInfoServis.getUserInfo&data[licence][]=&data[licence][]=" + pk + "&data[id]=1").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The result object holds the counts the badges are compared with. try-with-resources
            // closes the response body.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("result");
        }
    }

    /**
     * Depth-first search from view that returns the first match in child order, or null when no
     * view of that type exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
