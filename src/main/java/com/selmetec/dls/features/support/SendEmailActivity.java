/*
 * Support screen where the user picks a message type, writes a subject and a body, and sends them
 * through the view model; the screen closes on success. The options menu can also send the
 * message. It can start a chain of tasks that checks whether live help is available, fetches a
 * session id and opens a live chat. It can also fetch a list of manuals to download or open.
 * Manuals are saved to the app's external downloads folder through the download tracker, and a
 * file that is already there is opened directly in a viewer app through a content URI.
 */
package com.selmetec.dls.features.support;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.chat.LiveChatActivity;
import com.selmetec.dls.features.download.DownloadTracker;
import com.selmetec.dls.model.Grade;
import com.selmetec.dls.model.Option;
import com.selmetec.dls.model.ViewState;
import com.selmetec.dls.tasks.ChatRequests;
import com.selmetec.dls.tasks.CheckLiveHelpTask;
import com.selmetec.dls.tasks.ChatSessionTask;
import com.selmetec.dls.tasks.GetChatTask;
import com.selmetec.dls.tasks.GetManualsTask;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.util.DialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

/**
 * The download tracker is created with this activity, which it uses as its listener.
 */
public class SendEmailActivity extends BaseActivity implements DownloadTracker.DownloadListener {

    LinearLayout receiverSelectionLayout;

    TextView receiverSelectionText;

    ProgressBar progressBar;

    FloatingActionButton sendFab;

    DownloadTracker downloader;

    /**
     * -1 means no type has been picked yet; validateInput refuses to send until the chooser sets
     * the type to 1, 2 or 3.
     */
    int selectedType = -1;

    private SendEmailViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getBoolean("chat_option", false);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        receiverSelectionLayout = (LinearLayout) findViewById(R.id.layoutSendEmailReceiverSelectionBtn);
        receiverSelectionText = (TextView) findViewById(R.id.txtSendEmailReceiverSelectionBtn);
        sendFab = (FloatingActionButton) findViewById(R.id.send_email_fab);

        receiverSelectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SendEmailActivity.this);
                builder.setTitle(getString(R.string.send_email_select_type));
                final String [] items = new String[] {
                        getString(R.string.send_email_type_information),
                        getString(R.string.send_email_type_suggestion),
                        getString(R.string.send_email_type_tech_support)};
                // Types are matched to the labels above by position, so tapping the third label,
                // at index 2, stores type 3.
                final int[] types = new int[] {1, 2, 3};
                builder.setItems(items, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    receiverSelectionText.setText(items[i]);
                    selectedType = types[i];
                });
                builder.show();
            }
        });

        sendFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });

        // The tracker is created with this activity and is released in onDestroy through
        // stopObserving.
        downloader = DownloadTracker.of(this);
        viewModel = ViewModelProviders.of(this).get(SendEmailViewModel.class);
        // On true the screen finishes; on false the form stays filled in and a toast shows, so the
        // user can try again.
        viewModel.result.observe(this, success -> {
            if (success) {
                finish();
            } else {
                Toast.makeText(this, R.string.register_email_mismatch, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_send_email, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the tracker created in onCreate before the activity is torn down.
        downloader.stopObserving();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The three ids are checked separately and each starts its own flow; afterwards the item
        // is still passed to the base class.
        if (id == R.id.menu_support_send_email) {
            sendEmail();
        }
        if (id == R.id.menu_support_live_help) {
            new LiveHelpCheckTask().execute();
        }
        if (id == R.id.menu_support_live_manuals) {
            new ManualsTask().execute();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the type, then the subject, then the body, and shows an alert for the first one that
     * is missing. The subject and body alerts are given the matching field, while the type alert
     * gets none. Text made only of spaces counts as missing, because it is trimmed first.
     */
    private boolean validateInput() {
        if (selectedType == -1) {
            DialogHelper.showAlert(this, getString(R.string.app_name), R.mipmap.ic_launcher, null, getString(R.string.send_email_type_required), getString(R.string.ok));
            return false;
        }

        String subj = ((EditText)findViewById(R.id.editSendEmailSubject)).getText().toString().trim();
        String body = ((EditText)findViewById(R.id.editSendEmailContent)).getText().toString().trim();

        if (subj.length() == 0) {
            DialogHelper.showAlert(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editSendEmailSubject), getString(R.string.send_email_subject_required), getString(R.string.ok));
            return false;
        }
        if (body.length() == 0) {
            DialogHelper.showAlert(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editSendEmailContent), getString(R.string.send_email_content_required), getString(R.string.ok));
            return false;
        }
        return true;
    }

    private void sendEmail() {
        if (!validateInput()) {
            return;
        }

        // A short toast confirms that sending has begun; the outcome arrives later through the
        // result observer.
        Toast.makeText(SendEmailActivity.this, getString(R.string.send_email_sending), Toast.LENGTH_SHORT).show();
        // ViewState carries the form: index holds the type, title the subject and subtitle the
        // body. The text is read again here without trimming, so surrounding spaces are sent as
        // typed.
        ViewState params = new ViewState();
        params.setIndex(selectedType);
        params.setTitle(((EditText)findViewById(R.id.editSendEmailSubject)).getText().toString());
        params.setSubtitle(((EditText)findViewById(R.id.editSendEmailContent)).getText().toString());
        viewModel.sendEmail(params);
    }


    @Override
    public Context getContext() {
        return getApplicationContext();
    }


    /**
     * Fetches the names and links of the manuals, offers them in a chooser, and downloads or opens
     * the one picked.
     */
    private class ManualsTask extends GetManualsTask {

        @Override
        protected Context getTaskContext() {
            return SendEmailActivity.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * The file name is the last segment of the link, so a link ending in /docs/guide.pdf is
         * saved as guide.pdf. An existing file is opened at once. Otherwise, a tap while the
         * tracker is busy cancels the running download instead of starting another, and only an
         * idle tracker enqueues the new request.
         */
        void downloadManual(String link, String name) {
            String fileName = new File(link).getName();
            File destinationFile = new File(getTaskContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            if (destinationFile.exists()) {
                openDownloadedFile(destinationFile);
            } else {
                if (downloader.isActive()) {
                    downloader.cancel();
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link))
                            .setDestinationInExternalFilesDir(getTaskContext(), Environment.DIRECTORY_DOWNLOADS, fileName)
                            .setTitle(name)
                            .setVisibleInDownloadsUi(true);
                    // Lets the media scanner index the downloaded file.
                    request.allowScanningByMediaScanner();
                    downloader.enqueue(request);
                }
            }
        }

        void openDownloadedFile(File destinationFile) {
            // The MIME type is derived from the file extension, and a file with an unknown
            // extension falls back to PDF.
            String extension = MimeTypeMap.getFileExtensionFromUrl(destinationFile.getPath());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = "application/pdf";
            }

            // The authority must match a FileProvider declared in the manifest that covers the
            // external files folder; otherwise getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(SendEmailActivity.this,
                    "com.selmetec.companyacademy.provider",
                    destinationFile);

            onFileDownloaded(uri, mimeType);
        }

        @Override
        protected void onPostExecute(ChatRequests.StringLists result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // A result that arrives after the screen has started finishing is dropped, and an
            // empty list shows no chooser. Names and links are read at the same index, so the two
            // lists are expected to line up.
            if (result != null && !isFinishing()) {
                if (result.names.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getTaskContext());
                    builder.setTitle(getString(R.string.send_email_select_manual));
                    builder.setItems(result.names.toArray(new String[result.names.size()]), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        downloadManual(result.links.get(i), result.names.get(i));
                    });
                    builder.show();
                }
            }
        }
    }


    /**
     * First step of the live help chain: if help is available it asks for a session id through
     * LiveHelpIdTask, and otherwise it shows a not-available toast.
     */
    private class LiveHelpCheckTask extends CheckLiveHelpTask {

        @Override
        protected Context getTaskContext() {
            return SendEmailActivity.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (!result) {
                Toast.makeText(getTaskContext(), getString(R.string.support_live_help_na), Toast.LENGTH_SHORT).show();
            } else {
                new LiveHelpIdTask().execute();
            }
        }
    }

    private class LiveHelpIdTask extends ChatSessionTask {

        @Override
        protected Context getTaskContext() {
            return SendEmailActivity.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // An id of 0 ends the chain with the same not-available toast. Any other id is wrapped
            // in an Option labelled Live Help, with empty text and value, and passed to
            // ChatStartTask.
            if (result == 0) {
                Toast.makeText(getTaskContext(), getString(R.string.support_live_help_na), Toast.LENGTH_SHORT).show();
            } else {
                Option option = new Option();
                option.setId(result);
                option.setText("");
                option.setValue("");
                option.setLabel("Live Help");
                new ChatStartTask().execute(option);
            }
        }
    }

    private class ChatStartTask extends GetChatTask {

        @Override
        protected Context getTaskContext() {
            return SendEmailActivity.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Grade result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // A null result opens nothing. Otherwise LiveChatActivity builds the intent for the
            // returned chat.
            if (result != null) {
                Intent intent = LiveChatActivity.createChatIntent(getTaskContext(), result);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFileDownloaded(Uri path, String mimeType) {
        // Views the file in whichever app handles its MIME type. The read-permission flag lets
        // that app open the content URI, and if no app can handle it a toast shows instead of a
        // crash.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, mimeType);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_message_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
