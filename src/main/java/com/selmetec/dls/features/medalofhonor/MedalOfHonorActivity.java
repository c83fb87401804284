/*
 * Shows an agreement text that the user must accept before moving on to the main screen. onCreate
 * binds the views and starts a loader whose callbacks fetch an HTML template, display it, and then
 * enable the agreement checkbox. Checking the box enables the accept button. Pressing accept fires
 * AcceptMedalTask, opens MainActivity and finishes this screen without waiting for the request to
 * complete. If loading fails, local string resources are shown instead, so the user can still
 * agree.
 */
package com.selmetec.dls.features.medalofhonor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.ui.BaseActivity;

import java.util.Locale;

import retrofit2.Response;

public class MedalOfHonorActivity extends BaseActivity {

    TextView medalTextView;

    CheckBox agreeCheckBox;

    Button acceptButton;

    ProgressBar progressBar;

    public static void start(Context caller) {
        Intent intent = new Intent(caller, MedalOfHonorActivity.class);
        caller.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_of_honor);

        progressBar = findViewById(R.id.progressBar);
        medalTextView = findViewById(R.id.medalOfHonorTextView);
        agreeCheckBox = findViewById(R.id.agreeCheckBox);
        acceptButton = findViewById(R.id.acceptButton);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                acceptButton.setEnabled(isChecked);
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is fire-and-forget: the activity finishes right away, and the task
                // holds only the application context, so it can outlive this screen.
                new AcceptMedalTask(MedalOfHonorActivity.this).execute();
                MainActivity.start(MedalOfHonorActivity.this);
                finish();
            }
        });
        actionBar.hide();

        // Loader id 0 takes no arguments. initLoader reuses an existing loader after a
        // configuration change, so the template is not fetched again on rotation.
        getSupportLoaderManager().initLoader(0, null, new TemplateLoaderCallbacks());
    }

    private class TemplateLoaderCallbacks extends ResultLoader.ResultCallback<String> {
        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<String>>> onCreateLoader(int id, Bundle args) {
            // The spinner is shown only when a new loader is created, and it is hidden in
            // onLoadFinished.
            progressBar.setVisibility(View.VISIBLE);
            return new MedalTemplateLoader(MedalOfHonorActivity.this);
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Response<ApiResponse<String>>> loader, Response<ApiResponse<String>> data) {
            // The base callback's handling runs first, and the spinner is hidden after it returns,
            // whatever the outcome.
            super.onLoadFinished(loader, data);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void showError(String errorText) {
            // The fallback joins the bundled title and message with a blank line, so the checkbox
            // can still be enabled without a server template.
            String title = getString(R.string.medal_of_honor_title);
            String text = getString(R.string.medal_of_honor_message);
            medalTextView.setText(String.format(Locale.getDefault(), "%s\n\n%s", title, text));
            agreeCheckBox.setEnabled(true);
        }

        @Override
        public void onSuccess(String text) {
            // The 5 is the length of "</ul>". For "<ul><li>a</li></ul><p>x</p>", index is 14 and
            // substring(0, 19) keeps everything through "</ul>", dropping the trailing paragraph.
            // When there is no list, the whole text is used.
            int index = text.lastIndexOf("</ul>");
            // Keep the template up to and including its last list
            String template = index >= 0 ? text.substring(0, index + 5) : text;
            medalTextView.setText(Html.fromHtml(template));
            agreeCheckBox.setEnabled(true);
        }
    }


}
