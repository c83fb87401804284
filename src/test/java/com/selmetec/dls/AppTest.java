package com.selmetec.dls;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selmetec.dls.stubs.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement server (stubs/) on a loopback port with its seed data,
 * the app's server setting pointed at it, and the steps a user takes from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    static {
        // Retrofit hands its callbacks to the main thread only on Android, which it recognises by
        // this name; on the JVM that runs Robolectric it would call them on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
        // Nothing leaves this machine: a connection to any host but the loopback one (Firebase's
        // servers, say) is sent to a closed local port, so it fails at once.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost());
                return Collections.singletonList(local ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = StubServer.start();
        }
        server.reset();
        System.setProperty("dls.server", server.baseUrl());
        freshProcess();
    }

    /**
     * Each test is a new start of the app, with a new Application, but the JVM keeps the statics
     * of the one before: these would keep the first test's Application (and so its stored session
     * key) or its toolbar logo.
     */
    private static void freshProcess() {
        try {
            for (Object[] field : new Object[][]{
                    {androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance"},
                    {com.selmetec.dls.features.api.ApiProvider.class, "instance"},
                    {com.selmetec.dls.ui.BaseActivity.class, "actionBarIcon"},
                    // the event bus, with the earlier test's screens still subscribed and its sticky events
                    {org.greenrobot.eventbus.EventBus.class, "defaultInstance"}}) {
                java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The connection is lost: the server is gone, and a new one starts for the next test. */
    protected static void loseConnection() {
        server.stop();
        server = null;
    }

    /** Starts the app at its launcher activity, as a user does. */
    protected static Activity startApp() {
        return AppStart.launch();
    }

    /** Starts the app, logs in as a seed user and returns the dashboard (MainActivity) it opens. */
    protected static com.selmetec.dls.features.main.MainActivity logIn(String username, String password) {
        Activity login = startApp();
        type(login, com.selmetec.dls.ResourceIds.loginUsernameEditText, username);
        type(login, com.selmetec.dls.ResourceIds.loginPasswordEditText, password);
        click(login, com.selmetec.dls.ResourceIds.loginLoginButton);
        return next(login, com.selmetec.dls.features.main.MainActivity.class);
    }

    /** Picks a drawer item of the dashboard, which must be shown, and returns the screen it starts. */
    protected static <T extends Activity> T fromDrawer(com.selmetec.dls.features.main.MainActivity main, int itemId, Class<T> expected) {
        android.view.MenuItem item = ((com.google.android.material.navigation.NavigationView)
                main.findViewById(com.selmetec.companyacademy.R.id.navigation_view)).getMenu().findItem(itemId);
        org.junit.Assert.assertTrue("drawer item shown", item.isVisible());
        ((com.google.android.material.navigation.NavigationView) main.findViewById(com.selmetec.companyacademy.R.id.navigation_view))
                .getMenu().performIdentifierAction(itemId, 0);
        return next(main, expected);
    }

    /** Taps the dashboard tile with this title once the counts have enabled it, and returns the screen it starts. */
    protected static <T extends Activity> T fromTile(com.selmetec.dls.features.main.MainActivity main, int titleRes, Class<T> expected) {
        android.view.ViewGroup grid = main.findViewById(com.selmetec.companyacademy.R.id.recycler_view);
        String title = main.getString(titleRes);
        View[] tile = new View[1];
        // Looked up afresh each time: the counts rebind the grid, which may move a tile to another view.
        waitFor("the tile " + title + " to be enabled", () -> {
            tile[0] = null;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View child = grid.getChildAt(i);
                if (child.isEnabled() && java.util.Arrays.asList(textOf(child).split("\n")).contains(title)) {
                    tile[0] = child;
                }
            }
            return tile[0] != null;
        });
        tile[0].performClick();
        return next(main, expected);
    }

    /** Runs the main looper until the condition holds; background work runs on its own threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * As waitFor, while time passes on the main thread's clock, the one clock of every looper here:
     * for what is handed on after a delay or retried later (Picasso's pictures).
     */
    protected static void waitWhileTimePasses(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " to be finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The text of every TextView at or under the view, one per line. */
    protected static String textOf(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textOf(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The shown row (a child) of a list or RecyclerView with a line of text equal to the given one, once it shows. */
    protected static View row(android.view.ViewGroup list, String text) {
        View[] found = new View[1];
        waitFor("a row showing " + text, () -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (java.util.Arrays.asList(textOf(list.getChildAt(i)).split("\n")).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the first shown row of the list whose text contains the given text, as a user does. */
    protected static void clickRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getFirstVisiblePosition() + i;
            if (textOf(row).contains(text)) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail("no row shows " + text + " in:\n" + textOf(list));
    }
}
