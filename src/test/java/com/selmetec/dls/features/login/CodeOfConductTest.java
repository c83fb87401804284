/*
 * Logs in as a user who has not accepted the code of conduct and checks the screen shown instead
 * of the dashboard. It covers the text taken from the server's template, the accept button enabled
 * only after the checkbox, and the acceptance stored on the server. A second test checks that the
 * app's own strings are used when the template is missing. logInToCode() types the credentials on
 * the login screen and returns the code screen.
 */
package com.selmetec.dls.features.login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.medalofhonor.MedalOfHonorActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The code of conduct a user who hasn't accepted it is shown after login. */
public class CodeOfConductTest extends AppTest {

    @Test
    public void acceptingTheCodeIsKeptAndTheNextLoginGoesToTheDashboard() {
        MedalOfHonorActivity medal = logInToCode();
        CheckBox agree = medal.findViewById(R.id.agreeCheckBox);
        // The checkbox becomes enabled once the text has loaded, so it marks when the text can be
        // read.
        waitFor("the code's text", agree::isEnabled);
        String text = ((TextView) medal.findViewById(R.id.medalOfHonorTextView)).getText().toString();
        assertTrue(text, text.contains("samostalno radim testove, zadatke i projekte"));
        // The template is shown up to its last list.
        assertFalse(text, text.contains("Ovaj tekst se ne prikazuje"));

        // Accept stays disabled until the box is ticked.
        assertFalse(medal.findViewById(R.id.acceptButton).isEnabled());
        agree.performClick();
        assertTrue(medal.findViewById(R.id.acceptButton).isEnabled());
        click(medal, R.id.acceptButton);
        next(medal, MainActivity.class);
        // The server's user record flags the acceptance with 1.
        waitFor("the acceptance kept by the server", () -> server.user("ca.novi").get("PrihvatioKodeks").getAsInt() == 1);

        // This login is expected to reach the dashboard without showing the code screen again.
        logIn("ca.novi", "novi123");
    }

    @Test
    public void templateFailingShowsTheAppsOwnText() {
        // Removing the template from the server state before login makes its request fail.
        server.state().remove("codeOfHonour");
        MedalOfHonorActivity medal = logInToCode();
        waitFor("the code's text", () -> medal.findViewById(R.id.agreeCheckBox).isEnabled());
        // The fallback is the title string, a blank line, then the message string.
        assertEquals(medal.getString(R.string.medal_of_honor_title) + "\n\n" + medal.getString(R.string.medal_of_honor_message),
                ((TextView) medal.findViewById(R.id.medalOfHonorTextView)).getText().toString());
    }

    private static MedalOfHonorActivity logInToCode() {
        Activity login = startApp();
        type(login, ResourceIds.loginUsernameEditText, "ca.novi");
        type(login, ResourceIds.loginPasswordEditText, "novi123");
        click(login, ResourceIds.loginLoginButton);
        return next(login, MedalOfHonorActivity.class);
    }
}
