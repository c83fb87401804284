package com.selmetec.dls.features.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.selmetec.dls.AppDatabase;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.offlinevideo.DownloadManagerHolder;
import com.selmetec.dls.features.offlinevideo.ExoDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the video screens' tests: a phone of a common size (so that a list shows a few rows)
 * with Google Play services' Cast module and no Cast receiver around (see ShadowCastContext). Each
 * test starts as a fresh app process would, without the process-wide download manager, database,
 * event bus, file-provider roots and watch timer of an earlier test. The download service runs
 * when the app starts it, as Android would run it.
 */
@Config(qualifiers = "w360dp-h800dp", shadows = {ShadowCastContext.class, ShadowSessionManager.class})
public abstract class VideoTest extends AppTest {

    private ServiceController<ExoDownloadService> downloadService;
    private int startId;

    @Before
    public void freshProcess() {
        AppDatabase database = ReflectionHelpers.getStaticField(AppDatabase.class, "instance");
        if (database != null) {
            database.close();
            ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        }
        for (String field : new String[]{"downloadListener", "downloadManager", "cache", "downloadDirectory"}) {
            ReflectionHelpers.setStaticField(DownloadManagerHolder.class, field, null);
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        VideoWatchTimer.instance.reset();
    }

    /** The device is on Wi-Fi (an unmetered network) instead of the default mobile data. */
    protected static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Time passes on the main thread (its delayed work, such as the download notification's updates, runs). */
    protected static void secondPasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the app starts the download service, then runs it with each intent it was started with. */
    protected void runDownloadService() {
        waitFor("the download service to be started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(ExoDownloadService.class.getName(), intent.getComponent().getClassName());
            if (downloadService != null && shadowOf(downloadService.get()).isStoppedBySelf()) {
                downloadService.destroy();
                downloadService = null;
            }
            if (downloadService == null) {
                downloadService = Robolectric.buildService(ExoDownloadService.class, intent).create();
            }
            downloadService.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Like next(), but hands back the controller, to take the screen through its lifecycle. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }
}
