/*
 * Tests the login screen. It covers the fields, buttons and language submenu shown at start, input
 * checks that stop a login before any request, a right and a wrong password, and a saved password
 * offered on the next start. It also checks that the session key the server issues is stored and
 * used for the dashboard's call. shown() asserts that a view is on screen, optionsMenu() and
 * findMenus() walk the window's view tree for the action menu, and assertNothingSent() checks that
 * no request began.
 */
package com.selmetec.dls.features.login;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void appStartsAtLoginScreenWithFieldsButtonsAndLanguages() {
        Activity login = startApp();
        assertTrue(login instanceof LoginActivity);
        // shown() fails the test if the view is missing or not visible, before its text is
        // compared.
        assertEquals("Username", shown(login, ResourceIds.loginUsernameEditText).getHint().toString());
        assertEquals("Password", shown(login, ResourceIds.loginPasswordEditText).getHint().toString());
        assertEquals("Log in", shown(login, ResourceIds.loginLoginButton).getText().toString());
        assertEquals("Register", shown(login, ResourceIds.loginRegisterButton).getText().toString());
        assertEquals("Forgot password?", shown(login, ResourceIds.loginForgotPasswordButton).getText().toString());
        assertEquals("Offline mode", shown(login, ResourceIds.loginOfflineModeButton).getText().toString());

        // The overflow menu is read from the ActionMenuView in the window; its Language item holds
        // a submenu of languages.
        Menu menu = optionsMenu(login);
        assertEquals("Language", menu.findItem(R.id.sub_menu_languages).getTitle().toString());
        Menu languages = menu.findItem(R.id.sub_menu_languages).getSubMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < languages.size(); i++) {
            titles.add(languages.getItem(i).getTitle().toString());
        }
        // This list fixes both the five languages and their order.
        assertEquals(Arrays.asList("English", "Bosnian", "Serbian", "Russian", "Romanian"), titles);
    }

    @Test
    public void spacesOnlyUsernameIsRequiredAndNothingIsSent() {
        Activity login = startApp();
        // Spaces only: the username counts as empty, so the required error goes on that field.
        type(login, ResourceIds.loginUsernameEditText, "   ");
        type(login, ResourceIds.loginPasswordEditText, "student123");
        click(login, ResourceIds.loginLoginButton);
        // getError() returns a CharSequence, and String.valueOf turns it into text, or into the
        // text null if the field has no error.
        assertEquals(login.getString(R.string.login_username_required),
                String.valueOf(((EditText) login.findViewById(ResourceIds.loginUsernameEditText)).getError()));
        assertNothingSent(login);
    }

    @Test
    public void emptyPasswordIsRequiredAndNothingIsSent() {
        Activity login = startApp();
        type(login, ResourceIds.loginUsernameEditText, "ca.student");
        type(login, ResourceIds.loginPasswordEditText, "");
        click(login, ResourceIds.loginLoginButton);
        // Only the password field carries an error, because the username passed its check.
        assertNull(((EditText) login.findViewById(ResourceIds.loginUsernameEditText)).getError());
        assertEquals(login.getString(R.string.login_password_required),
                String.valueOf(((EditText) login.findViewById(ResourceIds.loginPasswordEditText)).getError()));
        assertNothingSent(login);
    }

    @Test
    public void userWithRightPasswordReachesDashboardWithTheirName() {
        Activity login = startApp();
        type(login, ResourceIds.loginUsernameEditText, "ca.student");
        type(login, ResourceIds.loginPasswordEditText, "student123");
        click(login, ResourceIds.loginLoginButton);
        MainActivity main = next(login, MainActivity.class);
        TextView name = main.findViewById(R.id.student_profile_name);
        // The header name fills in after login, so the test waits for part of it before comparing
        // the whole.
        waitFor("the name in the drawer header", () -> name.getText().toString().contains("Petar"));
        assertEquals("Petar Petrović", name.getText().toString());
    }

    @Test
    public void theNextStartOffersTheSavedPasswordAsItWasTyped() {
        // A password with a percent sign, spaces and a plus is set on the server and used to log
        // in; the next start must show it exactly as typed.
        server.user("ca.student").addProperty("password", "50% off+1");
        logIn("ca.student", "50% off+1");
        Activity login = startApp();
        assertEquals("50% off+1", ((EditText) login.findViewById(ResourceIds.loginPasswordEditText)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsWrongCredentialsAndStaysOnLogin() {
        Activity login = startApp();
        type(login, ResourceIds.loginUsernameEditText, "ca.student");
        type(login, ResourceIds.loginPasswordEditText, "wrong-password");
        click(login, ResourceIds.loginLoginButton);
        // The button is enabled again when the login attempt ends, which is the moment to read the
        // toast.
        waitFor("the login button to be enabled again", () -> login.findViewById(ResourceIds.loginLoginButton).isEnabled());
        assertEquals(login.getString(R.string.login_wrong_credentials), ShadowToast.getTextOfLatestToast());
        // Exactly one call, the login itself, reached the server.
        assertEquals(Arrays.asList("JsonLogin.loginUser"), server.calls());
        assertFalse(login.isFinishing());
        // No screen was started from the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void usernameWithDotNotStartingWithCaIsRefusedWithoutRequest() {
        Activity login = startApp();
        // A username with a dot must start with the ca prefix; this one is refused on the device
        // with the same wrong-credentials toast.
        type(login, ResourceIds.loginUsernameEditText, "x.student");
        type(login, ResourceIds.loginPasswordEditText, "student123");
        click(login, ResourceIds.loginLoginButton);
        assertEquals(login.getString(R.string.login_wrong_credentials), ShadowToast.getTextOfLatestToast());
        assertNothingSent(login);
    }

    @Test
    public void sessionKeyFromTheReplyIsStoredAndSentAsLicence() {
        // The server issues a new session key at this login, and answers the dashboard's
        // UserInfoServis.getUserInfo (a UserInfoTask, sent by ContextAsyncTask) only to a key it issued.
        server.user("ca.student").addProperty("pk", "");
        MainActivity main = logIn("ca.student", "student123");
        // The key is read back from the server's user record and must equal the one the app stored
        // in the web_preferences file under web_preferences_pk.
        String issued = server.user("ca.student").get("pk").getAsString();
        assertNotEquals("", issued);
        assertEquals(issued, main.getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .getString("web_preferences_pk", null));
        // A refused call leaves the badges at 0; the user has active courses.
        ViewGroup tiles = main.findViewById(R.id.recycler_view);
        // The first tile's count is read only once the tiles exist, and it must have moved off 0.
        waitFor("the courses badge from the accepted call", () -> tiles.getChildCount() > 0
                && !"0".equals(((TextView) tiles.getChildAt(0).findViewById(R.id.item_main_count)).getText().toString()));
        assertTrue(server.calls().contains("UserInfoServis.getUserInfo"));
    }

    private static TextView shown(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(view.isShown());
        return view;
    }

    /** The menu of the action bar's overflow, where the language items are. */
    private static Menu optionsMenu(Activity activity) {
        List<ActionMenuView> found = new ArrayList<>();
        findMenus(activity.getWindow().getDecorView(), found);
        // Exactly one ActionMenuView is expected in the whole window.
        assertEquals(1, found.size());
        return found.get(0).getMenu();
    }

    /**
     * Depth-first walk; an ActionMenuView is recorded and its children are not searched, so menus
     * nested inside it are not counted.
     */
    private static void findMenus(View view, List<ActionMenuView> found) {
        if (view instanceof ActionMenuView) {
            found.add((ActionMenuView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findMenus(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The login did not start: no progress, and the server got no call. */
    private static void assertNothingSent(Activity login) {
        // The progress bar staying INVISIBLE, the button staying enabled and an empty call list
        // (compared by equals) together show that the login never started.
        assertEquals(View.INVISIBLE, login.findViewById(ResourceIds.loginProgressBar).getVisibility());
        assertTrue(login.findViewById(ResourceIds.loginLoginButton).isEnabled());
        assertEquals(new ArrayList<String>(), server.calls());
    }
}
