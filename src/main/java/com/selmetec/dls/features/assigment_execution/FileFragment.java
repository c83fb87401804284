/*
 * Lets the user pick one file for the shared assignment, upload it, or delete one that is already
 * uploaded. Tapping the file name opens the system content picker when nothing is locked.
 * onActivityResult then opens a stream on the chosen file, gathers its name and MIME type into a
 * SelectedFile, stores it on the view model's assignment and shows the upload control. A
 * successful upload sets locked. While locked, tapping the name offers deletion through the view
 * model instead. locked, label and count decide what the view shows when it is built.
 */
package com.selmetec.dls.features.assigment_execution;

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
import com.selmetec.dls.model.Assignment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileFragment extends Fragment implements View.OnClickListener {

    /**
     * Shown only after a file has been picked and while it is not locked.
     */
    View uploadButton;

    TextView fileNameView;
    ProgressBar progressBar;
    AssignmentViewModel viewModel;
    Assignment assignment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker started in onClick, and -1 is Activity.RESULT_OK, so
        // cancelled picks are ignored.
        if (requestCode == 1 && resultCode == -1) {
            Uri uri = data.getData();
            if (uri == null)
                return;

            SelectedFile file = new SelectedFile();
            try {
                // For a file URI, the name is the text after the last slash and the MIME type
                // comes from the extension. For example, "/sdcard/a/report.pdf" gives "report.pdf"
                // and the type for "pdf". An unknown extension leaves mimeType null.
                if (uri.getScheme().equals("file")) {
                    String path = uri.getPath();
                    file.stream = new FileInputStream(path);
                    file.name = path.substring(path.lastIndexOf('/') + 1);
                    file.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
                } else {
                    // For other URIs, the resolver supplies the stream and the type, and the name
                    // is read from the DISPLAY_NAME column of the first row.
                    ContentResolver cr = this.getContext().getContentResolver();
                    if (cr == null)
                        return;

                    file.stream = cr.openInputStream(uri);
                    file.mimeType = cr.getType(uri);

                    // If the query returns no row, name keeps SelectedFile's default empty string.
                    Cursor c = cr.query(uri, null, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        int iName = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        file.name = c.getString(iName);
                    }
                    if (c != null)
                        c.close();
                }
            } catch (FileNotFoundException e) {
                // When the stream cannot be opened, nothing is stored and the view stays
                // unchanged.
                return;
            }

            // The picked file rides on the view model's assignment, which uploadFiles sends.
            viewModel.assignment.execution = file;

            fileNameView.setText(file.name);
            // label keeps the name so a rebuilt view takes the label branch in onCreateView and
            // shows the upload button again. status receives the MIME type.
            viewModel.assignment.label = file.name;
            viewModel.assignment.status = file.mimeType;
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(getActivity()).get(AssignmentViewModel.class);
        assignment = viewModel.assignment;

        View view = inflater.inflate(R.layout.fragment_assignment_execution_file, container, false);

        progressBar = view.findViewById(R.id.progress_bar);



        fileNameView = view.findViewById(R.id.txtAssignmentFileSelectBtn);
        uploadButton = view.findViewById(R.id.layoutAssignmentFileUploadBtn);

        // Checked in order: locked wins over a stored label, and with neither, only the select
        // prompt shows. subject is treated as a path, and only its last segment is displayed.
        if (assignment.locked) {
            // File is already uploaded: show its name and hide the upload button
            File file = new File(assignment.subject);
            fileNameView.setText(file.getName());
            uploadButton.setVisibility(View.GONE);
        } else if (assignment.label.length() > 0) {
            fileNameView.setText(assignment.label);
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
        }

        uploadButton .setOnClickListener(this);
        fileNameView .setOnClickListener(this);

        // A zero count overrides the branches above, so the name is not clickable and no upload is
        // offered.
        if (assignment.count == 0) {
            fileNameView.setEnabled(false);
            uploadButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtAssignmentFileSelectBtn) {
            // File select clicked

            if (assignment.locked) {
                // While locked, tapping the name asks whether to delete the uploaded file, and
                // "yes" runs the delete through the view model.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.app_name));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage(getString(R.string.assignment_file_already_uploaded));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    dialog.dismiss();

                    progressBar.setVisibility(View.VISIBLE);
                    // On success, the assignment is unlocked and the field is reset to the select
                    // prompt. Upload stays hidden until a new pick.
                    viewModel.deleteFile(assignment).observe(this, success -> {
                        progressBar.setVisibility(View.GONE);
                        if (!success) {
                            String message = getString(R.string.assignment_file_delete_failed) + "\nError deleting files.";
                            Toast.makeText(this.getContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            assignment.locked = false;
                            Toast.makeText(this.getContext(), getString(R.string.assignment_file_deleted), Toast.LENGTH_SHORT).show();
                            fileNameView.setText(getString(R.string.assignment_file_select));
                            fileNameView.setEnabled(true);
                            uploadButton.setVisibility(View.GONE);
                        }
                    });
                });

                builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();

            } else {
                // Any MIME type is accepted, limited to content that can be opened as a stream.
                // The result comes back to onActivityResult with request code 1.
                Intent file_select_intent = new Intent(Intent.ACTION_GET_CONTENT);
                file_select_intent.setType("*/*");
                file_select_intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(file_select_intent, 1);
            }

        } else if (id == R.id.layoutAssignmentFileUploadBtn) {
            // Upload clicked

            progressBar.setVisibility(View.VISIBLE);
            // The name is disabled during the upload so a new pick cannot start until the response
            // arrives.
            fileNameView.setEnabled(false);
            viewModel.uploadFiles().observe(this, response -> {
                progressBar.setVisibility(View.GONE);
                fileNameView.setEnabled(true);
                // Restores the picked file's name in place of whatever the field showed.
                fileNameView.setText(assignment.execution.name);
                // Success needs a non-null response reporting at least one uploaded file. Anything
                // else shows a dialog and leaves the upload button visible for a retry.
                if (response != null && response.getUploaded() > 0) {
                    Toast.makeText(this.getContext(), getString(R.string.assignment_file_upload_finished), Toast.LENGTH_SHORT).show();
                    uploadButton.setVisibility(View.GONE);
                    assignment.locked = true;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.app_name));
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage(getString(R.string.assignment_file_upload_failed));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
                    builder.show();
                    uploadButton.setVisibility(View.VISIBLE);
                    assignment.locked = false;
                }
            });
        }
    }
}
