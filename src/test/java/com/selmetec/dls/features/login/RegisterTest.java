/*
 * Drives the registration screen reached from the login screen and checks both what the user sees
 * and what the test server recorded. Each test starts the app and opens the register screen with
 * openRegister. It then fills the six text fields in a fixed order with fill and presses sign-up.
 * The server's call log shows how far the flow got: no calls when local checks refuse the form, or
 * the full check, register and login sequence on success.
 */
package com.selmetec.dls.features.login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.login.register.RegisterActivity;
import com.selmetec.dls.features.medalofhonor.MedalOfHonorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Register a new account from the login screen. */
public class RegisterTest extends AppTest {

    @Test
    public void newUserIsRegisteredKeptByTheServerAndCanLogIn() {
        Activity login = startApp();
        RegisterActivity register = openRegister(login);
        fill(register, "Nina", "Nikolić", "ca.nina", "nina@example.com", "nina@example.com", "nina123");
        ((CheckBox) register.findViewById(R.id.chkRegisterNotifications)).setChecked(true);
        click(register, R.id.layoutRegisterSignUpBtn);

        // Registration completes asynchronously, so the test polls until the screen closes itself
        // instead of asserting straight after the click.
        waitFor("the registration to finish", register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // The exact order shows that the username is checked before registering and that the new
        // user is logged in straight after. A missing or extra call fails this.
        assertEquals(Arrays.asList("JsonLogin.checkUsername", "JsonLogin.registerUser", "JsonLogin.loginUser"), server.calls());
        JsonObject kept = server.user("ca.nina");
        assertNotNull(kept);
        assertEquals("Nina", kept.get("Ime").getAsString());
        assertEquals("Nikolić", kept.get("Prezime").getAsString());
        assertEquals("nina@example.com", kept.get("Email").getAsString());
        assertEquals(1, kept.get("notifications").getAsInt());

        // A new user has not accepted the code of conduct yet.
        type(login, ResourceIds.loginUsernameEditText, "ca.nina");
        type(login, ResourceIds.loginPasswordEditText, "nina123");
        click(login, ResourceIds.loginLoginButton);
        // Login runs on the screen that stayed under the register screen, and the kept account is
        // accepted, because the next screen opens.
        next(login, MedalOfHonorActivity.class);
    }

    @Test
    public void takenUsernameIsRefused() {
        RegisterActivity register = openRegister(startApp());
        fill(register, "Petar", "Drugi", "ca.student", "p2@example.com", "p2@example.com", "secret1");
        click(register, R.id.layoutRegisterSignUpBtn);

        EditText username = register.findViewById(R.id.editRegisterUsername);
        // The refusal only comes after the server's username check answers, so the test waits for
        // the field error to appear.
        waitFor("the username to be refused", () -> username.getError() != null);
        assertEquals(register.getString(R.string.register_username_taken), username.getError().toString());
        // Only the check call was made, so a taken name stops the flow before registerUser, and
        // the register screen stays open.
        assertEquals(Arrays.asList("JsonLogin.checkUsername"), server.calls());
        assertFalse(register.isFinishing());
    }

    @Test
    public void emptyRequiredFieldIsFlaggedAndNothingIsSent() {
        RegisterActivity register = openRegister(startApp());
        // The last name is a single space, which must still be flagged as empty.
        fill(register, "Nina", " ", "ca.nina", "nina@example.com", "nina@example.com", "nina123");
        click(register, R.id.layoutRegisterSignUpBtn);

        // This is asserted right after the click with no wait, so the required-field error is set
        // before any request could be made.
        assertEquals(register.getString(R.string.register_field_required),
                ((EditText) register.findViewById(R.id.editRegisterLastName)).getError().toString());
        // An empty call log shows that local validation stops the form before the server is
        // contacted.
        assertEquals(new ArrayList<String>(), server.calls());
    }

    @Test
    public void differentEmailsAreFlaggedAndNothingIsSent() {
        RegisterActivity register = openRegister(startApp());
        // The two addresses differ only in their ending, which is enough for the mismatch error on
        // the confirmation field.
        fill(register, "Nina", "Nikolić", "ca.nina", "nina@example.com", "nina@example.org", "nina123");
        click(register, R.id.layoutRegisterSignUpBtn);

        assertEquals(register.getString(R.string.register_email_mismatch),
                ((EditText) register.findViewById(R.id.editRegisterEmail2)).getError().toString());
        assertEquals(new ArrayList<String>(), server.calls());
    }

    /**
     * Presses the login screen's register button and returns the register screen that the login
     * activity started.
     */
    private static RegisterActivity openRegister(Activity login) {
        click(login, ResourceIds.loginRegisterButton);
        return next(login, RegisterActivity.class);
    }

    /**
     * Types each value into its field; email2 goes into the confirmation field that the mismatch
     * check compares with email.
     */
    private static void fill(Activity register, String first, String last, String username, String email,
                             String email2, String password) {
        type(register, R.id.editRegisterFirstName, first);
        type(register, R.id.editRegisterLastName, last);
        type(register, R.id.editRegisterUsername, username);
        type(register, R.id.editRegisterEmail, email);
        type(register, R.id.editRegisterEmail2, email2);
        type(register, R.id.editRegisterPassword, password);
    }
}
