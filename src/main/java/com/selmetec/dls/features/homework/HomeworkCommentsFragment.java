/*
 * Lists one homework's comments from the fragment arguments and posts a new comment with an
 * optional picked file through loader 0. The chooser dialog returns the file to onActivityResult,
 * which fills the attachment fields. The send button restarts the loader, and onCreateLoader
 * builds multipart parts from the trimmed text and those fields. onLoadFinished appends the
 * returned comment to the adapter, then clears the text and the attachment. onCreate restores the
 * attachment fields before the views exist, and onViewCreated restores the button visibility and
 * the label.
 */
package com.selmetec.dls.features.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.homework.wrappers.HWResponse;
import com.selmetec.dls.features.homework.wrappers.HWResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Response;

/**
 * Screen for one homework's comments. It posts a new comment with at most one attached file. The
 * picked file's bytes, name, type and size live in fields; the name, type and size go in the saved
 * state and the bytes in a cache file whose path is saved, so a pending attachment survives
 * recreation.
 */
public class HomeworkCommentsFragment extends BaseFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Response<HWResult<HomeworkComment>>> {

    /**
     * The cast needs an ArrayList; any other List implementation makes this line throw
     * ClassCastException.
     */
    public static HomeworkCommentsFragment newInstance(String homeworkUid, List<HomeworkComment> comments) {
        Bundle args = new Bundle();
        args.putString("arg_homework_uid", homeworkUid);
        args.putParcelableArrayList("arg_comments", (ArrayList<? extends Parcelable>) comments);

        HomeworkCommentsFragment fragment = new HomeworkCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound in onViewCreated and null before it; onActivityResult, resetAttachment and
     * onSaveInstanceState all use them.
     */
    ListView commentsList;
    EditText commentEdit;
    ImageButton sendButton;
    ImageButton chooseFileButton;
    ImageButton removeAttachmentButton;
    TextView attachmentNameText;

    private String homeworkUid;
    /**
     * Null means no pending attachment, and onCreateLoader then sends no file part.
     */
    private byte[] attachmentBytes;
    private String attachmentMimeType;
    private String attachmentName;
    private CommentAdapter adapter;
    private long attachmentSize;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homework_comments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments getArguments() is null.
        homeworkUid = getArguments().getString("arg_homework_uid");
        List<HomeworkComment> comments = getArguments().getParcelableArrayList("arg_comments");
        // The adapter is built here rather than in onViewCreated, so comments added by
        // onLoadFinished outlive a view rebuild while the fragment instance lives.
        adapter = new CommentAdapter(getContext(), comments);

        if (savedInstanceState != null) {
            // Despite the key name, onSaveInstanceState stores the cache file's path here, not the
            // bytes.
            String attachmentPath = savedInstanceState.getString("extra_file_byte_array");
            if (attachmentPath != null) {
                try (BufferedSource source = Okio.buffer(Okio.source(new File(attachmentPath)))) {
                    attachmentBytes = source.readByteArray();
                } catch (IOException e) {
                    // A failed read leaves no bytes, but the name, type and size below are still
                    // restored.
                    attachmentBytes = null;
                }
            }
            // The "" default matches the value resetAttachment sets.
            attachmentName = savedInstanceState.getString("extra_file_name", "");
            attachmentMimeType = savedInstanceState.getString("extra_mime_type", null);
            attachmentSize = savedInstanceState.getLong("extra_file_size", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        commentsList = (ListView) view.findViewById(R.id.recycler_view);
        commentEdit = (EditText) view.findViewById(R.id.comment_edit_text);
        sendButton = (ImageButton) view.findViewById(R.id.send_button);
        chooseFileButton = (ImageButton) view.findViewById(R.id.choose_file_button);
        removeAttachmentButton = (ImageButton) view.findViewById(R.id.remove_attachment_button);
        attachmentNameText = (TextView) view.findViewById(R.id.attachment_name);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text needs at least two characters: " a " trims to "a", length 1,
                // and is rejected.
                if (commentEdit.getText().toString().trim().length() < 2) {
                    commentEdit.setError(getString(R.string.homework_comment_validation_message));
                    return;
                }

                // restartLoader rather than initLoader, so each tap runs onCreateLoader again and
                // reads the current text and attachment.
                getLoaderManager().restartLoader(0, null, HomeworkCommentsFragment.this);
            }
        });

        removeAttachmentButton.setOnClickListener(view1 -> resetAttachment());

        chooseFileButton.setOnClickListener(view12 -> {
            ChooseFileDialog chooseFileDialog = ChooseFileDialog.newInstance();
            // Setting the target fragment routes the dialog's result to onActivityResult here,
            // with request code 0.
            chooseFileDialog.setTargetFragment(HomeworkCommentsFragment.this, 0);
            chooseFileDialog.show(getFragmentManager(), ChooseFileDialog.TAG);
        });

        commentsList.setAdapter(adapter);

        if (savedInstanceState != null) {
            // Visibility ints are the values written in onSaveInstanceState.
            chooseFileButton.setVisibility(savedInstanceState.getInt("state_choose_file_button_visibility"));
            removeAttachmentButton.setVisibility(savedInstanceState.getInt("state_remove_attachment_button_visibility"));
            attachmentNameText.setText(savedInstanceState.getString("state_attachment_name_text"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Replaces any earlier pick; the extras use the same keys as the saved state.
        attachmentBytes = data.getByteArrayExtra("extra_file_byte_array");
        attachmentMimeType = data.getStringExtra("extra_mime_type");
        attachmentName = data.getStringExtra("extra_file_name");
        attachmentSize = data.getLongExtra("extra_file_size", 0);

        attachmentNameText.setText(attachmentName);
        // Hiding the chooser keeps the attachment count at one; the remove button is the only way
        // back to picking.
        chooseFileButton.setVisibility(View.GONE);
        removeAttachmentButton.setVisibility(View.VISIBLE);
    }

    /**
     * Puts back the no-attachment state, both visually and in the fields. The remove button uses
     * it, and so does a successful post.
     */
    private void resetAttachment() {
        chooseFileButton.setVisibility(View.VISIBLE);
        attachmentNameText.setText("");
        removeAttachmentButton.setVisibility(View.GONE);

        attachmentBytes = null;
        attachmentName = "";
        attachmentMimeType = null;
        attachmentSize = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (attachmentBytes != null) {
            // One file per homework uid, so each save for the same homework overwrites the last
            // one.
            File file = new File(getContext().getCacheDir(), "homework_comment_attachment_" + homeworkUid);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(attachmentBytes);
                // The path is stored only after the write completes, so onCreate never gets a path
                // when the write threw.
                outState.putString("extra_file_byte_array", file.getAbsolutePath());
            } catch (IOException e) {
                // The attachment cannot be kept across recreation.
            }
        }
        outState.putString("extra_file_name", attachmentName);
        outState.putString("extra_mime_type", attachmentMimeType);
        outState.putLong("extra_file_size", attachmentSize);

        outState.putInt("state_choose_file_button_visibility", chooseFileButton.getVisibility());
        outState.putInt("state_remove_attachment_button_visibility", removeAttachmentButton.getVisibility());
        outState.putString("state_attachment_name_text", attachmentNameText.getText().toString());
    }

    @Override
    public androidx.loader.content.Loader<Response<HWResult<HomeworkComment>>> onCreateLoader(int id, Bundle args) {
        MultipartBody.Part attachmentPart = null;
        if (attachmentBytes != null) {
            if (attachmentMimeType == null) {
                // The fallback is written to the field, so it stays for later sends until reset.
                attachmentMimeType = "multipart/form-data";
            }

            // MediaType.parse returns null for a string it cannot parse, and the body then goes
            // out without a content type.
            RequestBody requestFile = RequestBody.create(MediaType.parse(attachmentMimeType), attachmentBytes);
            // Sent as form field "filesComment", with attachmentName as the part's filename.
            attachmentPart = MultipartBody.Part.createFormData("filesComment", attachmentName, requestFile);
        }

        // The text is trimmed the same way as in the validation in onViewCreated.
        return new HomeworkCommentLoader(getContext(), homeworkUid, MultipartBody.Part.createFormData("comment", commentEdit.getText().toString().trim()), attachmentPart);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Response<HWResult<HomeworkComment>>> loader, Response<HWResult<HomeworkComment>> response) {
        // A null response means the loader got no HTTP response at all.
        if (response == null) {
            Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
        } else if (response.isSuccessful()) {
            // With no result, the text and attachment are kept, so the user can send again.
            HWResponse returnedValue = response.body().result;
            if (returnedValue == null) {
                if (response.body().error != null) {
                    Toast.makeText(getContext(), response.body().error.message, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            if (!returnedValue.greska) {
                // Only when greska is false is the payload cast to a comment and shown; the form
                // is cleared after it.
                HomeworkComment comment = (HomeworkComment) returnedValue.response;
                adapter.addComment(comment);
                resetAttachment();
                commentEdit.setText("");
            } else {
                Toast.makeText(getContext(), returnedValue.poruka, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Non-2xx statuses show the code and reason together, e.g. "500 Internal Server
            // Error".
            Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Response<HWResult<HomeworkComment>>> loader) {

    }
}
