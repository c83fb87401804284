/*
 * Tests the password reset dialog opened by the login screen's Forgot password button. For a known
 * user, it checks that the dialog reports success, swaps the reset button for one that opens a
 * mail app, and that the server counts one mail. For an unknown user it checks that the error
 * shows and the reset button stays; for a blank name it checks that nothing is sent. openDialog()
 * types the name and waits for the dialog fragment, which dialogFragment() finds by its tag.
 */
package com.selmetec.dls.features.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.passwordreset.PasswordResetDialogFragment;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password from the login screen. */
public class PasswordResetTest extends AppTest {

    @Test
    public void knownUserIsSentTheMailAndOffersTheMailApp() {
        Activity login = startApp();
        View dialog = openDialog(login, "ca.student");
        // The dialog takes the username typed on the login screen.
        assertEquals("ca.student", text(dialog, R.id.dialog_password_reset_username_edit_text));
        dialog.findViewById(R.id.dialog_password_reset_reset_button).performClick();

        View openMail = dialog.findViewById(R.id.dialog_password_reset_view_mail_button);
        // The open-mail button becomes visible once the server answers, so the other checks wait
        // on it.
        waitFor("the open-mail button", () -> openMail.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.dialog_password_reset_success_message),
                text(dialog, R.id.dialog_password_reset_message_text_view));
        // After success the reset button is GONE and the progress bar is back to INVISIBLE.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_password_reset_reset_button).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.progress_bar).getVisibility());
        // The server's user record counts reset mails; one click sends one.
        assertEquals(1, server.user("ca.student").get("passwordResetMails").getAsInt());

        openMail.performClick();
        // getNextStartedActivity returns the Intent started from the login activity, here by the
        // open-mail button.
        Intent mail = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, mail.getAction());
        // ACTION_MAIN with CATEGORY_APP_EMAIL asks for a mail app's main screen rather than a new
        // message.
        assertTrue(mail.hasCategory(Intent.CATEGORY_APP_EMAIL));
    }

    @Test
    public void unknownUserGetsTheErrorText() {
        Activity login = startApp();
        View dialog = openDialog(login, "ca.nobody");
        dialog.findViewById(R.id.dialog_password_reset_reset_button).performClick();

        waitFor("the error text", () -> login.getString(R.string.dialog_password_reset_error_message)
                .equals(text(dialog, R.id.dialog_password_reset_message_text_view)));
        // After an error the reset button stays usable and the open-mail button stays hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_password_reset_reset_button).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_password_reset_view_mail_button).getVisibility());
    }

    @Test
    public void blankNameSendsNothingAndLeavesNoSpinner() {
        Activity login = startApp();
        // A name of spaces only counts as no username.
        View dialog = openDialog(login, "   ");
        dialog.findViewById(R.id.dialog_password_reset_reset_button).performClick();

        // The spinner must not be left showing when nothing is sent.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(new ArrayList<String>(), server.calls());
    }

    /** Types the username on the login screen and taps Forgot password; returns the dialog's view. */
    private static View openDialog(Activity login, String username) {
        type(login, ResourceIds.loginUsernameEditText, username);
        click(login, ResourceIds.loginForgotPasswordButton);
        // Both the fragment and its view must exist, since the view is created after the fragment
        // is added.
        waitFor("the password reset dialog", () -> dialogFragment(login) != null && dialogFragment(login).getView() != null);
        return dialogFragment(login).getView();
    }

    private static PasswordResetDialogFragment dialogFragment(Activity login) {
        // The activity is cast to AppCompatActivity to reach the support fragment manager, where
        // the dialog is registered under its TAG.
        return (PasswordResetDialogFragment) ((AppCompatActivity) login).getSupportFragmentManager()
                .findFragmentByTag(PasswordResetDialogFragment.TAG);
    }

    private static String text(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
