/*
 * Runs one start-up of the app under Robolectric and prints each screen as text lines. start
 * launches the manifest's launcher activity and prints it; with a user name it types the
 * credentials, clicks the login button and waits until either an activity start is queued or a
 * toast shows while the button is enabled. It then builds the started activity and prints either
 * the dashboard dump or the generic screen dump. The dumps walk the view tree depth first and list
 * menu items recursively, two more spaces per submenu level.
 */
package com.selmetec.dls;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would (README: "Start the app"): the replacement server (stubs/) on a
 * loopback port with the app pointed at it (AppTest), then DlsApp and the manifest's launcher
 * activity under Robolectric, and prints what the screen shows. With -Dlogin.user=... and
 * -Dlogin.password=... it logs in and prints the next screen (the dashboard: tiles with their
 * badges, the drawer). Not part of the test run; started on its own with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart extends AppTest {

    @Test
    public void start() {
        // Prints the server's RPC address next to the dls.server property, so the output shows
        // both.
        System.out.println("Replacement server: " + server.rpcUrl() + " (dls.server=" + System.getProperty("dls.server") + ")");
        Activity screen = launch();
        System.out.println(screenText(screen));
        String user = System.getProperty("login.user");
        // A missing or empty user name ends the run after the first screen.
        if (user == null || user.isEmpty()) {
            return;
        }
        type(screen, ResourceIds.loginUsernameEditText, user);
        // Without login.password the password field gets empty text, so the login still runs.
        type(screen, ResourceIds.loginPasswordEditText, System.getProperty("login.password", ""));
        click(screen, ResourceIds.loginLoginButton);
        // The && binds tighter than the ||: a queued activity start ends the wait, but a toast
        // only ends it once the login button is enabled too.
        waitFor("the login's outcome", () -> shadowOf(screen).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null && screen.findViewById(ResourceIds.loginLoginButton).isEnabled());
        // Unlike peekNextStartedActivity in the wait, this takes the intent off the queue.
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started == null) {
            System.out.println("Login refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity next = start(started);
        if (next instanceof MainActivity) {
            View progress = next.findViewById(R.id.progress_bar);
            TextView name = next.findViewById(R.id.student_profile_name);
            // Waiting until the progress bar is gone and the profile name is set makes the badges
            // and drawer header show their loaded values.
            waitFor("the dashboard's counts", () -> progress.getVisibility() == View.GONE && name.length() > 0);
            System.out.println(dashboardText((MainActivity) next));
        } else {
            System.out.println(screenText(next));
        }
    }

    private static Activity start(Intent intent) {
        try {
            // Expects an intent with a component; the named class must be an Activity, otherwise
            // asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an unchecked one, so the test fails with it as the
            // cause.
            throw new IllegalStateException(e);
        }
    }

    /** The dashboard: its title, the tiles with their badges, the drawer's header and shown items. */
    static String dashboardText(MainActivity main) {
        List<String> lines = new ArrayList<>();
        lines.add("== " + main.getClass().getSimpleName() + ": " + main.getTitle());
        lines.add("Tiles:");
        ViewGroup grid = main.findViewById(R.id.recycler_view);
        // Only the recycler view's current children are listed, that is, the tiles laid out on the
        // configured screen size.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            TextView badge = tile.findViewById(R.id.item_main_count);
            // A tile titled T with a visible badge 3 gives "  T [3]"; a disabled tile gets "
            // (disabled)" appended.
            lines.add("  " + ((TextView) tile.findViewById(R.id.item_main_title)).getText()
                    + (badge.getVisibility() == View.VISIBLE ? " [" + badge.getText() + "]" : "")
                    + (tile.isEnabled() ? "" : " (disabled)"));
        }
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The drawer's first header view holds the profile name.
        lines.add("Drawer header: " + ((TextView) drawer.getHeaderView(0).findViewById(R.id.student_profile_name)).getText());
        lines.add("Drawer:");
        addItems(drawer.getMenu(), "  ", lines);
        return String.join("\n", lines);
    }

    private static void addItems(Menu menu, String indent, List<String> lines) {
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped together with their submenus.
            if (menu.getItem(i).isVisible()) {
                lines.add(indent + menu.getItem(i).getTitle());
                if (menu.getItem(i).hasSubMenu()) {
                    addItems(menu.getItem(i).getSubMenu(), indent + "  ", lines);
                }
            }
        }
    }

    /** Resolves the launcher activity from the manifest and starts it. */
    static Activity launch() {
        // Limiting the query to the app's own package keeps other launchers out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first match is used; with no launcher activity, get(0) throws.
        Intent start = new Intent(main).setClassName(found.get(0).activityInfo.packageName,
                found.get(0).activityInfo.name);
        try {
            Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, start).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen's title and the texts of its visible views, one a line. */
    static String screenText(Activity activity) {
        List<String> lines = new ArrayList<>();
        lines.add("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        collect(activity.getWindow().getDecorView(), lines);
        // find returns the first ActionMenuView met in a depth-first walk, or null.
        androidx.appcompat.widget.ActionMenuView menu = find(activity.getWindow().getDecorView());
        if (menu != null && menu.getMenu().size() > 0) {
            lines.add("Menu:");
            addItems(menu.getMenu(), "  ", lines);
        }
        return String.join("\n", lines);
    }

    /** The action bar's menu (its overflow holds the items a screen adds). */
    private static androidx.appcompat.widget.ActionMenuView find(View view) {
        if (view instanceof androidx.appcompat.widget.ActionMenuView) {
            return (androidx.appcompat.widget.ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.appcompat.widget.ActionMenuView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> lines) {
        // A hidden view ends the walk for its whole subtree, since its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets: an empty field with hint H gives
            // "[H]". With neither, no line is added.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                lines.add(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
