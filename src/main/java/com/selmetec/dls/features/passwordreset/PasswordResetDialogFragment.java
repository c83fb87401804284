/*
 * Dialog that asks for a username and requests a password reset. The username arrives in the
 * arguments built by newInstance and is read in onCreate; views are bound in onCreateView, and
 * onViewCreated prefills the field and wires the buttons. A reset tap hands the trimmed name to
 * the view model, whose result LiveData drives the dialog: on success the reset button is swapped
 * for one that opens an email app, and on anything else an error shows and reset stays available.
 */
package com.selmetec.dls.features.passwordreset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;
import com.google.android.material.textfield.TextInputEditText;

public class PasswordResetDialogFragment extends DialogFragment {
    public static final String TAG = PasswordResetDialogFragment.class.getSimpleName();
    private static final String ARG_USERNAME = "arg_username";

    TextInputEditText usernameInput;
    TextView messageText;
    Button cancelButton;
    Button resetButton;
    Button viewMailButton;
    ProgressBar progressBar;

    private String username;

    private PasswordResetViewModel viewModel;

    /**
     * Use this factory instead of the constructor, so the username is kept in the arguments bundle
     * that the framework restores when it re-creates the fragment.
     */
    public static PasswordResetDialogFragment newInstance(String username) {
        Bundle arg = new Bundle();
        arg.putString(ARG_USERNAME, username);
        PasswordResetDialogFragment fragment = new PasswordResetDialogFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so it and its last result outlive a
        // configuration change. A re-created view observes again, and LiveData at once replays the
        // last value, which restores the success or error state.
        viewModel = new ViewModelProvider(this).get(PasswordResetViewModel.class);
        viewModel.result.observe(getViewLifecycleOwner(), new Observer<ResultVA<Integer>>() {
            @Override
            public void onChanged(ResultVA<Integer> result) {
                setCancelable(true);
                progressBar.setVisibility(View.INVISIBLE);
                resetButton.setEnabled(true);
                // Only a body whose nested response equals 1 counts as success. A null value,
                // which the service posts for network failures and unsuccessful HTTP replies,
                // takes the error branch.
                if (result != null && result.result != null && result.result.response == 1) {
                    messageText.setText(R.string.dialog_password_reset_success_message);
                    resetButton.setVisibility(View.GONE);
                    viewMailButton.setVisibility(View.VISIBLE);
                } else {
                    messageText.setText(R.string.dialog_password_reset_error_message);
                    viewMailButton.setVisibility(View.GONE);
                    resetButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The field is prefilled with the passed name, and an empty one gets focus so the user can
        // type right away.
        usernameInput.setText(username);
        if (username.isEmpty()) {
            usernameInput.requestFocus();
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before the input is checked; input that is blank after
                // trimming hides it again and sends nothing.
                progressBar.setVisibility(View.VISIBLE);
                Editable editable = usernameInput.getText();
                if (editable == null) {
                    return;
                }
                String username = editable.toString().trim();
                if (username.isEmpty()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                viewModel.requestPasswordReset(username);
            }
        });

        viewMailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main screen of an email app so the user can look for the confirmation
                // mail, then closes the dialog.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                startActivity(intent);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());


        // The arguments come from newInstance, and the username is kept in a field for
        // onViewCreated.
        Bundle arg = getArguments();
        username = arg.getString(ARG_USERNAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password_reset, container, false);
        usernameInput = (TextInputEditText) view.findViewById(R.id.dialog_password_reset_username_edit_text);
        messageText = (TextView) view.findViewById(R.id.dialog_password_reset_message_text_view);
        cancelButton = (Button) view.findViewById(R.id.dialog_password_reset_cancel_button);
        resetButton = (Button) view.findViewById(R.id.dialog_password_reset_reset_button);
        viewMailButton = (Button) view.findViewById(R.id.dialog_password_reset_view_mail_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        return view;
    }
}
