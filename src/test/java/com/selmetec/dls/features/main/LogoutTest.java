/*
 * Covers logging out through the drawer and the push-token lifecycle of a logged-in session. The
 * first test confirms the logout dialog and then checks the traces of the session: the login form
 * comes back empty, the saved password becomes an empty string, and a newly built dashboard sends
 * the user straight to login. The second test runs the token send and delete tasks directly and
 * watches the server's deviceTokens list grow to one and shrink to zero.
 */
package com.selmetec.dls.features.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.gcm.DeleteTokenTask;
import com.selmetec.dls.gcm.TokenSendTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out from the drawer. */
public class LogoutTest extends AppTest {

    @Test
    public void logOutFromDrawerOpensLoginBlanksPasswordAndEndsSession() {
        MainActivity main = logIn("ca.student", "student123");
        DlsApp app = (DlsApp) main.getApplication();
        // The password is saved at login, so there is something for logout to blank.
        assertEquals("student123", app.getSettings().getString("login.password", null));

        // The toolbar's menu icon opens the drawer (Robolectric does not run its slide animation).
        assertTrue(shadowOf(main).clickMenuItem(android.R.id.home));
        // Fires the logout item as if it were tapped, which raises the confirmation dialog.
        main.navigationView.getMenu().performIdentifierAction(R.id.drawer_main_logout, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.personal_record_confirm_logout),
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        LoginActivity login = next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", ((EditText) login.findViewById(ResourceIds.loginUsernameEditText)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(ResourceIds.loginPasswordEditText)).getText().toString());
        // The stored password becomes "" rather than being removed; a removed key would return the
        // null default here.
        assertEquals("", app.getSettings().getString("login.password", null));

        // The session is gone: the dashboard sends the user back to the login screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new dashboard built without a session finishes at once and starts the login screen.
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushTokenIsRegisteredAfterLoginAndDeletedAtLogoutUnderTheSession() {
        // Firebase gives no token here; LoginActivity and MainActivity start these tasks with the
        // token Firebase hands them.
        MainActivity main = logIn("ca.student", "student123");
        // The profile's address field supplies the user id passed to the send task.
        String uid = Session.current().getProfile().address;
        new TokenSendTask(main, uid).execute("push-token-1");
        // Both tasks finish asynchronously, so each check waits for the server's list to reach the
        // expected size.
        waitFor("the token kept by the server", () -> tokens().size() == 1);
        assertEquals("push-token-1", tokens().get(0).getAsJsonObject().get("token").getAsString());

        new DeleteTokenTask(main).execute("push-token-1");
        waitFor("the token deleted by the server", () -> tokens().size() == 0);
    }

    /**
     * Copies the array while holding the server's lock, so the caller gets a snapshot that later
     * server updates do not change.
     */
    private static com.google.gson.JsonArray tokens() {
        synchronized (server) {
            JsonElement tokens = server.user("ca.student").get("deviceTokens");
            return tokens.getAsJsonArray().deepCopy();
        }
    }
}
