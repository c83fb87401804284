/*
 * File tab: lets the user pick a file with the system picker, upload it, and delete an earlier
 * upload before replacing it. The screen follows a TaskFileState held in the activity-scoped
 * TaskViewModel. onViewCreated observes it and sets the select button, upload button and spinner
 * for each state, while the click handlers and the picker result change it. Picking sets
 * UPLOAD_FILE, uploading goes through LOADING to FILE_UPLOADED or back to UPLOAD_FILE, and
 * deleting goes through LOADING to SELECT_FILE or FILE_UPLOADED. onCreate must run first, since
 * the handlers use the viewModel and task it sets.
 */
package com.selmetec.dls.features.tasks;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.DownloadItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class TaskFileFragment extends Fragment {

    TextView selectButton;
    View uploadButton;
    ProgressBar progressBar;

    TaskViewModel viewModel;
    DownloadItem task;

    /**
     * The last observed state, read by the select button to choose between the replace dialog and
     * the picker.
     */
    TaskFileState fileState;

    /**
     * Replacing means deleting the uploaded file first. Success returns to SELECT_FILE so a new
     * file can be picked; failure returns to FILE_UPLOADED.
     */
    void confirmReplace() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(getString(R.string.task_file_already_uploaded));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();

            viewModel.getFileState().setValue(TaskFileState.LOADING);

            // Observed with the fragment itself as owner, so the callback stops once the fragment
            // is destroyed.
            viewModel.deleteFile().observe(this, result -> {
                if (result == null || !result) {
                    Toast.makeText(getContext(), getString(R.string.task_file_delete_failed) + "\nError deleting files.", Toast.LENGTH_SHORT).show();
                    viewModel.getFileState().setValue(TaskFileState.FILE_UPLOADED);
                    return;
                }

                viewModel.getFileState().setValue(TaskFileState.SELECT_FILE);
                Toast.makeText(getContext(), getString(R.string.task_file_deleted), Toast.LENGTH_SHORT).show();
            });
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Owned by the view lifecycle, so the observer is dropped with the view and a new view
        // immediately receives the current state.
        viewModel.getFileState().observe(getViewLifecycleOwner(), state -> {
            // A null value is drawn as SELECT_FILE.
            if (state == null) {
                state = TaskFileState.SELECT_FILE;
            }
            fileState = state;

            switch (state) {
                case UPLOAD_FILE:
                    selectButton.setEnabled(true);
                    selectButton.setText(task.path);
                    uploadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;

                case LOADING:
                    selectButton.setEnabled(false);
                    uploadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                case SELECT_FILE:
                    selectButton.setEnabled(true);
                    selectButton.setText(R.string.task_file_select);
                    uploadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;

                case FILE_UPLOADED:
                    selectButton.setEnabled(true);
                    selectButton.setText(task.path);
                    uploadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
            }

            // Runs after the switch so that progress 1 overrides every state: upload hidden and
            // select disabled.
            if (task.progress == 1) {
                uploadButton.setVisibility(View.GONE);
                selectButton.setEnabled(false);
            }
        });

        selectButton.setOnClickListener(v -> {
            // In FILE_UPLOADED a tap first offers deletion; in the other states it opens the
            // picker, except in LOADING, where the button is disabled.
            if (fileState == TaskFileState.FILE_UPLOADED) {
                confirmReplace();
            } else {
                // Asks for any openable file of any type; the result comes back to
                // onActivityResult with request code 1.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);
            }
        });

        uploadButton.setOnClickListener(v -> {
            viewModel.getFileState().setValue(TaskFileState.LOADING);

            // loadCourse uploads the task whose payload onActivityResult set; getUploaded() above
            // 0 counts as success, while a null response or 0 returns to UPLOAD_FILE so the user
            // can retry.
            viewModel.loadCourse().observe(this, response -> {
                if (response != null && response.getUploaded() > 0) {
                    viewModel.getFileState().setValue(TaskFileState.FILE_UPLOADED);
                    Toast.makeText(getContext(), getString(R.string.task_file_upload_finished), Toast.LENGTH_SHORT).show();
                } else {
                    viewModel.getFileState().setValue(TaskFileState.UPLOAD_FILE);
                    Toast.makeText(getContext(), getString(R.string.task_file_upload_failed), Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 1 is the file picker started above
        if (requestCode == 1) {
            // -1 is Activity.RESULT_OK; a cancelled pick leaves the state and the task unchanged.
            if (resultCode == -1) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }

                DownloadItem.Payload payload = new DownloadItem.Payload();
                try {
                    // For file URIs, contentType gets the text after the last slash and fileName
                    // the MIME type for the extension; for example, "/sdcard/a/report.pdf" gives
                    // "report.pdf" and the MIME type for "pdf".
                    if (uri.getScheme().equals("file")) {
                        String path = uri.getPath();
                        payload.stream = new FileInputStream(path);
                        payload.contentType = path.substring(path.lastIndexOf('/') + 1);
                        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                        payload.fileName = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    } else {
                        // For other URIs, the resolver supplies the stream and the type, and the
                        // first cursor row's DISPLAY_NAME supplies the name.
                        ContentResolver cr = getContext().getContentResolver();
                        if (cr == null) {
                            return;
                        }
                        payload.stream = cr.openInputStream(uri);
                        payload.fileName = cr.getType(uri);

                        Cursor c = cr.query(uri, null, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            payload.contentType = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                        // Closed whether or not it had a row.
                        if (c != null) {
                            c.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    // A file that cannot be opened leaves the state and the task unchanged.
                    return;
                }

                task.path = payload.contentType;  // file name
                task.payload = payload;

                // UPLOAD_FILE shows task.path on the select button, so path is set before the
                // state changes.
                viewModel.getFileState().setValue(TaskFileState.UPLOAD_FILE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope, so this task is the same object the activity and the other tabs hold.
        viewModel = ViewModelProviders.of(getActivity()).get(TaskViewModel.class);
        task = viewModel.task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields are set here and first used in onViewCreated, which runs afterwards.
        View rootView = inflater.inflate(R.layout.fragment_task_execution_file, container, false);
        selectButton = (TextView) rootView.findViewById(R.id.txtTaskFileSelectBtn);
        uploadButton = rootView.findViewById(R.id.layoutTaskFileUploadBtn);
        progressBar = (ProgressBar) rootView.findViewById(R.id.fileTaskProgressBar);
        return rootView;
    }
}
