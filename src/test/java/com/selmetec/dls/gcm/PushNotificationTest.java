/*
 * Checks push notification handling by playing each step of the push path in turn. loggedIn logs
 * in through the login screen and registers a token with the test server. push builds the data
 * payload that FcmService receives, and posted reads what the notification manager's shadow holds.
 * tap fires a notification's PendingIntent and runs the service that it starts. The server's
 * stored user data is read under the server's lock.
 */
package com.selmetec.dls.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications. Firebase's servers can't be had, so the test plays their part: it hands
 * the login's token to TokenSendTask (what LoginActivity does when Firebase answers), hands
 * FcmService a message built with firebase-messaging's RemoteMessage, and runs the service that a
 * tapped notification's PendingIntent starts.
 */
public class PushNotificationTest extends AppTest {

    /**
     * The logged-in user's id. The login token is sent under it and pushes carry it as their
     * addressee; pushForAnotherUserIsDropped uses a different one.
     */
    private static final String UID = "3f1c2a4e-7b8d-4c1e-9a2b-5d6e7f801201";

    /**
     * A fresh process has no screens listening for taps: the screens of earlier tests in this JVM
     * stay registered in LocalBroadcastManager's process-wide instance, so it is dropped.
     */
    @Before
    public void freshLocalBroadcastManager() throws ReflectiveOperationException {
        // mInstance is the private static field holding the singleton. Setting it to null makes
        // the next getInstance build a new instance.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Logs in as ca.student from the launcher (LoginActivity, whose finished screen is then
     * destroyed as Android would) and registers the token Firebase gave at login.
     */
    private static ActivityController<MainActivity> loggedIn() {
        // setup takes the login screen through create, start, resume and visible, as launching it
        // would.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), ResourceIds.loginUsernameEditText, "ca.student");
        type(login.get(), ResourceIds.loginPasswordEditText, "student123");
        click(login.get(), ResourceIds.loginLoginButton);
        // Login is complete once the dashboard's intent has been queued.
        waitFor("the dashboard to be started", () -> shadowOf(login.get()).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        // Login finishes itself after starting the dashboard. It is then destroyed, so only the
        // dashboard remains alive, as on a device.
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        // Sends the token as the app does when Firebase returns one. The wait below needs both the
        // server's copy and the stored preference.
        new TokenSendTask(main.get(), UID).execute("token-at-login");
        waitFor("the login token at the server and stored", () -> tokens().contains("token-at-login")
                && "token-at-login".equals(PreferenceManager.getDefaultSharedPreferences(main.get())
                        .getString(main.get().getString(R.string.preferences_token), null)));
        return main;
    }

    private static RemoteMessage push(String userUid, int type, String text) {
        JsonObject message = new JsonObject();
        // korisnik carries the user id, which pushForAnotherUserIsDropped shows is checked against
        // the logged-in user. Type 2 yields the Live Chat notification in these tests.
        message.addProperty("korisnik", userUid);
        message.addProperty("tip", type);
        message.addProperty("text_poruke", text);
        // The remaining fields are sent empty.
        message.addProperty("naslov_poruke", "");
        message.addProperty("link", "");
        message.addProperty("putanja_do_slike", "");
        // All fields travel as one JSON string under the data key message, as a data-only message.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", message.toString()).build();
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification the shadow holds; cancelAll empties it, which
        // anExactDuplicateIsNotShownAgain relies on.
        return shadowOf(manager).getAllNotifications();
    }

    /** The user taps the notification: its PendingIntent starts NotificationService, which runs. */
    private static void tap(Notification notification) throws PendingIntent.CanceledException {
        // Under Robolectric, sending the PendingIntent only queues a started service and does not
        // run it, so it is run by hand below.
        notification.contentIntent.send();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // Start id 1 is enough, because each tap runs a freshly built service.
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void chatPushIsShownAndItsTapOpensTheChatSessionsOverTheDashboard() throws Exception {
        MainActivity main = loggedIn().get();
        // A fresh FcmService gets the message directly, as Firebase would hand it over.
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(push(UID, 2, "Konsultacije počinju za 10 minuta."));
        // Exactly one notification is posted, so the tap below acts on the right one.
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Live Chat", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Konsultacije počinju za 10 minuta.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        tap(notification);
        // The chat sessions screen is started from the dashboard itself.
        assertNotNull(next(main, ChatSessionsActivity.class));
    }

    @Test
    public void tapWithNoScreenInFrontGoesThroughSplashToTheDashboardAndTheChatSessions() throws Exception {
        ActivityController<MainActivity> main = loggedIn();
        // The dashboard is paused and stopped, leaving no screen in front to take the tap.
        main.pause().stop();
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(push(UID, 2, "Nova poruka u četu."));
        tap(posted().get(0));

        // With no screen in front, the start goes through the application, so it is looked up
        // there.
        waitFor("the splash screen to be started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent splashIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // Robolectric hands out the latest started activity first: the dashboard, then the chat sessions over it.
        assertEquals(ChatSessionsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash screen finishes itself after starting both.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSoundAndVibrationSettingsReachTheNotification() {
        MainActivity main = loggedIn().get();
        // Sound off, vibration on, written with commit so the settings are in place before the
        // push arrives.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(main.getString(R.string.settings_notifications_sound_key), false)
                .putBoolean(main.getString(R.string.settings_notifications_vibration_key), true).commit();
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(push(UID, 2, "Konsultacije su pomerene za sutra."));
        // The settings are checked on the notification's channel, since on current Android
        // versions the channel holds sound and vibration.
        NotificationChannel channel = ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(posted().get(0).getChannelId());
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    @Test
    public void pushForAnotherUserIsDropped() {
        loggedIn();
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(push("9b2d4f60-1a3c-4e5f-8a7b-6c5d4e3f1202", 2, "Poruka za drugog korisnika."));
        // Nothing is posted for a push addressed to another user id.
        assertEquals(Collections.emptyList(), posted());
    }

    @Test
    public void anExactDuplicateIsNotShownAgain() {
        loggedIn();
        // One service instance takes both messages, so whatever it uses to spot duplicates is
        // shared between the two calls.
        FcmService fcm = Robolectric.buildService(FcmService.class).create().get();
        fcm.onMessageReceived(push(UID, 2, "Konsultacije su pomerene na 18h."));
        assertEquals(1, posted().size());
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        fcm.onMessageReceived(push(UID, 2, "Konsultacije su pomerene na 18h."));
        // The repeat with identical fields posts nothing.
        assertEquals(Collections.emptyList(), posted());
    }

    @Test
    public void newTokenReplacesTheOldOneAtTheServer() {
        MainActivity main = loggedIn().get();
        Robolectric.buildService(FcmService.class).create().get().onNewToken("token-refreshed");
        // Exactly one token remains at the server, so the old token was replaced rather than added
        // to.
        assertEquals(Collections.singletonList("token-refreshed"), tokens());
        assertEquals("token-refreshed", PreferenceManager.getDefaultSharedPreferences(main)
                .getString(main.getString(R.string.preferences_token), null));
    }

    private static List<String> tokens() {
        List<String> tokens = new ArrayList<>();
        synchronized (server) {
            // Reads the student's deviceTokens array on the server, under the server lock.
            for (JsonElement e : server.user("ca.student").getAsJsonArray("deviceTokens")) {
                tokens.add(e.getAsJsonObject().get("token").getAsString());
            }
        }
        return tokens;
    }
}
