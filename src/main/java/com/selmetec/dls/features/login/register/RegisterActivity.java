package com.selmetec.dls.features.login.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Profile;
import com.selmetec.dls.tasks.SignInTask;
import com.selmetec.dls.ui.BaseActivity;

/**
 * Creates a new account (JsonLogin.checkUsername, registerUser, then loginUser through
 * SignInTask). On success the screen closes; the login screen then shows the new username and
 * password, which SignInTask left in the application's profile.
 */
public class RegisterActivity extends BaseActivity {

    private EditText editFirstName;
    private EditText editLastName;
    private EditText editUsername;
    private EditText editEmail;
    private EditText editEmail2;
    private EditText editPassword;
    private CheckBox notificationsCheckBox;
    private ProgressBar progressBar;
    private Button signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        editFirstName = findViewById(R.id.editRegisterFirstName);
        editLastName = findViewById(R.id.editRegisterLastName);
        editUsername = findViewById(R.id.editRegisterUsername);
        editEmail = findViewById(R.id.editRegisterEmail);
        editEmail2 = findViewById(R.id.editRegisterEmail2);
        editPassword = findViewById(R.id.editRegisterPassword);
        notificationsCheckBox = findViewById(R.id.chkRegisterNotifications);
        progressBar = findViewById(R.id.registerProgressBar);
        signUpButton = findViewById(R.id.layoutRegisterSignUpBtn);

        progressBar.setVisibility(View.GONE);
        signUpButton.setOnClickListener(view -> {
            if (validateInput()) {
                register();
            }
        });
    }

    /**
     * Every field is required (whitespace only counts as empty) and the two e-mail fields must
     * match. Only the first failing field gets an error.
     */
    private boolean validateInput() {
        final EditText[] required = {editFirstName, editLastName, editUsername, editEmail, editEmail2, editPassword};
        for (EditText edit : required) {
            if (edit.getText().toString().trim().isEmpty()) {
                edit.setError(getString(R.string.register_field_required));
                edit.requestFocus();
                return false;
            }
        }
        if (!editEmail.getText().toString().trim().equals(editEmail2.getText().toString().trim())) {
            editEmail2.setError(getString(R.string.register_email_mismatch));
            editEmail2.requestFocus();
            return false;
        }
        return true;
    }

    private void register() {
        // The password is sent as typed; the other fields are trimmed.
        final Profile user = new Profile(
                editFirstName.getText().toString().trim(),
                editLastName.getText().toString().trim(),
                editUsername.getText().toString().trim(),
                editEmail.getText().toString().trim(),
                editPassword.getText().toString());
        user.registrationFlag = notificationsCheckBox.isChecked();

        progressBar.setVisibility(View.VISIBLE);
        signUpButton.setEnabled(false);
        new RegisterTask().execute(user);
    }

    /**
     * Shows the outcome of SignInTask's result code: 0 registered and logged in, 1 no reply, 2
     * username taken, 3 not registered, 4 registered but the login after it failed.
     */
    private void onRegistered(int result, String errorMessage) {
        progressBar.setVisibility(View.GONE);
        signUpButton.setEnabled(true);
        switch (result) {
            case 0:
                Toast.makeText(this, R.string.register_success, Toast.LENGTH_LONG).show();
                finish();
                break;
            case 2:
                editUsername.setError(getString(R.string.register_username_taken));
                editUsername.requestFocus();
                break;
            case 3:
                Toast.makeText(this, errorMessage != null ? errorMessage : getString(R.string.register_failed), Toast.LENGTH_LONG).show();
                break;
            case 4:
                // The account exists, so the user goes back to log in with it.
                Toast.makeText(this, R.string.register_login_failed, Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                Toast.makeText(this, errorMessage != null ? errorMessage : getString(R.string.error_message_internet_connection), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RegisterTask extends SignInTask {
        @Override
        protected Context getContext() {
            return getApplicationContext();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (!isFinishing()) {
                onRegistered(result, getErrorMessage());
            }
        }
    }
}
