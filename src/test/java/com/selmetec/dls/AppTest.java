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
    }

    /** Starts the app at its launcher activity, as a user does. */
    protected static Activity startApp() {
        return AppStart.launch();
    }

    /** Runs the main looper until the condition holds; background work runs on its own threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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
}
