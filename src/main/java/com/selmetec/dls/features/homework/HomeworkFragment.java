/*
 * Loads one homework by uid through loader 0 and fills the screen, and sends the typed answer
 * through loader 1 with AnswerSubmitCallback. Uploading and removing the answer file are Retrofit
 * calls, and their callbacks only post sticky EventBus events. The fragment registers in onStart
 * and unregisters in onStop. The subscribers remove each event before updating the views, so a
 * result that arrives while the fragment is stopped is applied once on the next start. A fresh
 * creation discards leftover sticky events. Saved state holds only view visibility and the
 * attachment label, and the homework itself is fetched again on each activity creation.
 */
package com.selmetec.dls.features.homework;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.homework.wrappers.HWResponse;
import com.selmetec.dls.features.homework.wrappers.HWResult;
import com.selmetec.dls.ui.views.CountButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the loader callbacks for the homework fetch itself; answer submission needs another
 * result type, so it uses the inner AnswerSubmitCallback.
 */
public class HomeworkFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Response<HWResult<Homework>>> {

    /**
     * The uid is the only argument, and onCreate reads it back.
     */
    public static HomeworkFragment newInstance(String homeworkUid) {
        Bundle args = new Bundle();
        args.putString("arg_homework_uid", homeworkUid);

        HomeworkFragment fragment = new HomeworkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ProgressBar progressBar;
    ProgressBar attachmentProgressBar;
    TextView homeworkNameText;
    TextView homeworkQuestionText;
    EditText answerEdit;
    TextView questionAttachmentNameText;
    TextView answerAttachmentNameText;
    TextView markText;
    TextView markCommentText;
    TextView expiredText;
    ImageButton sendButton;
    ImageButton chooseFileButton;
    ImageButton removeAttachmentButton;
    CountButton commentsButton;
    TextView lecturerText;
    TextView subjectText;

    /**
     * Set only by a successful upload in onUploadFile; the remove button prefers its uid over the
     * loaded homework's.
     */
    Attachment answerAttachment;
    /**
     * Holds the uid last sent to removeUpload; it is chosen in the remove button's handler.
     */
    String uploadedAttachmentUid;
    /**
     * Null until onLoadFinished receives a non-null Homework; the comments and question-attachment
     * handlers read it directly.
     */
    Homework homework;

    private String homeworkUid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homework;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeworkUid = getArguments().getString("arg_homework_uid");
        // Only on a fresh creation are stale results cleared. After recreation they stay, so an
        // upload or removal that finished during the change still reaches the new instance when it
        // registers.
        if (savedInstanceState == null) {
            EventBus.getDefault().removeStickyEvent(UploadFileEvent.class);
            EventBus.getDefault().removeStickyEvent(RemoveUploadEvent.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        attachmentProgressBar = (ProgressBar) view.findViewById(R.id.attachment_progress_bar);
        homeworkNameText = (TextView) view.findViewById(R.id.homework_name);
        homeworkQuestionText = (TextView) view.findViewById(R.id.homework_question);
        answerEdit = (EditText) view.findViewById(R.id.homework_answer);
        questionAttachmentNameText = (TextView) view.findViewById(R.id.homework_question_attachment_name);
        answerAttachmentNameText = (TextView) view.findViewById(R.id.homework_answer_attachment_name);
        markText = (TextView) view.findViewById(R.id.homework_mark);
        markCommentText = (TextView) view.findViewById(R.id.homework_mark_comment);
        expiredText = (TextView) view.findViewById(R.id.homework_expired);
        sendButton = (ImageButton) view.findViewById(R.id.homework_send_button);
        chooseFileButton = (ImageButton) view.findViewById(R.id.homework_choose_file_button);
        removeAttachmentButton = (ImageButton) view.findViewById(R.id.remove_attachment_button);
        commentsButton = (CountButton) view.findViewById(R.id.homework_comments_button);
        lecturerText = (TextView) view.findViewById(R.id.homework_lecturer);
        subjectText = (TextView) view.findViewById(R.id.homework_subject);

        chooseFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseFileDialog chooseFileDialog = ChooseFileDialog.newInstance();
                chooseFileDialog.setTargetFragment(HomeworkFragment.this, 0);
                chooseFileDialog.show(getFragmentManager(), ChooseFileDialog.TAG);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = answerEdit.getText().toString().trim();
                // An answer needs either enough text or an attached file
                if (answer.length() < 5 && answerAttachmentNameText.getText().length() == 0) {
                    answerEdit.setError(getContext().getString(R.string.homework_answer_validation_message));
                    return;
                }
                // Loader id 1 keeps the submission apart from the homework fetch on id 0. For
                // example, "abc" with a file label passes the check, while "abc" alone fails
                // because 3 < 5.
                getLoaderManager().restartLoader(1, null, new AnswerSubmitCallback());
            }
        });

        removeAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the file uploaded in this session if there is one, and otherwise falls back
                // to the answer attachment of the loaded homework.
                if (answerAttachment == null) {
                    Attachment attachment = homework != null ? homework.getAnswerAttachment() : null;
                    if (attachment != null) {
                        uploadedAttachmentUid = attachment.uid;
                    }
                } else {
                    uploadedAttachmentUid = answerAttachment.uid;
                }

                // When neither source has a uid, the tap does nothing.
                if (uploadedAttachmentUid != null) {
                    // The spinner replaces the remove button until onRemoveUpload decides whether
                    // to show it again.
                    attachmentProgressBar.setVisibility(View.VISIBLE);
                    removeAttachmentButton.setVisibility(View.GONE);
                    ApiProvider
                            .getInstance(getContext())
                            .getApi()
                            .removeUpload(
                                    "HomeworkService.removeUpload",
                                    "",
                                    ApiProvider.getInstance(getContext()).getPreferenceKey(),
                                    1,
                                    homeworkUid,
                                    uploadedAttachmentUid)
                            .enqueue(new Callback<Object>() {
                                // The callback only posts a sticky event and does not touch views.
                                // An event posted while the fragment is unregistered waits until
                                // the register call below.
                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    EventBus.getDefault().postSticky(new RemoveUploadEvent(response));
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    // A null response tells onRemoveUpload that no HTTP response
                                    // arrived.
                                    EventBus.getDefault().postSticky(new RemoveUploadEvent(null));
                                }
                            });
                }
            }
        });

        commentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty list, so HomeworkCommentsActivity never receives null
                // comments.
                List<HomeworkComment> comments = homework.comments;
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                HomeworkCommentsActivity.start(getContext(), homeworkUid, comments);
            }
        });

        questionAttachmentNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Attachment attachment = homework.getQuestionAttachment();
                String url = attachment.link;
                // Without a link, the tap does nothing.
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Checking resolveActivity first avoids starting an intent no installed app
                    // can handle; a toast is shown instead.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), R.string.error_message_no_app, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        answerAttachmentNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = null;
                // The answer file opens only once the homework is completed; otherwise url stays
                // null and the tap is ignored.
                if (homework != null && homework.isCompleted) {
                    Attachment attachment = homework.getAnswerAttachment();
                    url = attachment.link;
                }
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), R.string.error_message_no_app, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Restores the view state written by onSaveInstanceState; the homework's own fields are
        // refilled when loader 0 finishes.
        if (savedInstanceState != null) {
            attachmentProgressBar.setVisibility(savedInstanceState.getInt("state_attachment_progress_visibility"));
            chooseFileButton.setVisibility(savedInstanceState.getInt("state_choose_file_button_visibility"));
            removeAttachmentButton.setVisibility(savedInstanceState.getInt("state_remove_attachment_button_visibility"));
            answerAttachmentNameText.setText(savedInstanceState.getString("state_attachment_name_text"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only view state is kept; homework, answerAttachment and uploadedAttachmentUid are not
        // saved.
        outState.putInt("state_attachment_progress_visibility", attachmentProgressBar.getVisibility());
        outState.putInt("state_choose_file_button_visibility", chooseFileButton.getVisibility());
        outState.putInt("state_remove_attachment_button_visibility", removeAttachmentButton.getVisibility());
        outState.putString("state_attachment_name_text", answerAttachmentNameText.getText().toString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // restartLoader rather than initLoader, so each activity creation, including after
        // rotation, fetches the homework again and calls onCreateLoader.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering delivers any stored sticky UploadFileEvent or RemoveUploadEvent to the
        // subscribers below at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // After this, callbacks still post sticky events, and those are held until the next
        // register.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Loader<Response<HWResult<Homework>>> onCreateLoader(int id, Bundle args) {
        // Runs from onActivityCreated after onViewCreated, so the views are bound.
        progressBar.setVisibility(View.VISIBLE);
        return new HomeworkLoader(getContext(), homeworkUid);
    }

    @Override
    public void onLoadFinished(Loader<Response<HWResult<Homework>>> loader, Response<HWResult<Homework>> response) {
        progressBar.setVisibility(View.GONE);

        // The message is collected and shown once at the end; the early-return branch below shows
        // its own toast.
        Toast responseMessage = null;

        if (response == null) {
            responseMessage = Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT);
        } else if (response.isSuccessful()) {
            HWResponse returnedValue = response.body().result;
            if (returnedValue == null) {
                if (response.body().error != null) {
                    Toast.makeText(getContext(), response.body().error.message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (!returnedValue.greska) {
                Homework loadedHomework = (Homework) returnedValue.response;
                if (loadedHomework != null) {
                    homework = loadedHomework;
                    // A completed homework locks the answer: TYPE_NULL stops the keyboard and
                    // setEnabled(false) blocks input.
                    if (homework.isCompleted) {
                        sendButton.setVisibility(View.GONE);
                        chooseFileButton.setVisibility(View.GONE);
                        answerEdit.setInputType(InputType.TYPE_NULL);
                        answerEdit.setEnabled(false);
                    } else {
                        chooseFileButton.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    subjectText.setText(homework.subjectName);
                    lecturerText.setText(homework.professorsFullName);
                    homeworkNameText.setText(homework.homeworkName);
                    homeworkQuestionText.setText(homework.question);
                    // The server's answer replaces any text typed before the load finished.
                    answerEdit.setText(homework.answer);
                    if (homework.hasQuestionAttachment()) {
                        questionAttachmentNameText.setVisibility(View.VISIBLE);
                        Attachment attachment = homework.getQuestionAttachment();
                        questionAttachmentNameText.setText(attachment.name);
                    }
                    // An existing answer file hides the chooser; the remove button appears only
                    // while the homework is not completed.
                    if (homework.hasAnswerAttachment()) {
                        Attachment answerAttachment = homework.getAnswerAttachment();
                        if (answerAttachment != null) {
                            answerAttachmentNameText.setText(answerAttachment.name);
                            chooseFileButton.setVisibility(View.GONE);
                            if (homework.isCompleted) {
                                removeAttachmentButton.setVisibility(View.GONE);
                            } else {
                                removeAttachmentButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (homework.mark != null) {
                        markText.setText(homework.mark);
                    }
                    if (homework.markComment != null) {
                        markCommentText.setText(homework.markComment);
                    }

                    // Checked after the branches above, so expiry overrides any visibility they
                    // set.
                    if (homework.hasExpired()) {
                        expiredText.setText(R.string.homework_expired);
                        sendButton.setVisibility(View.GONE);
                        chooseFileButton.setVisibility(View.GONE);
                        removeAttachmentButton.setVisibility(View.GONE);
                        answerEdit.setInputType(InputType.TYPE_NULL);
                        answerEdit.setEnabled(false);
                    }
                    // The comments button is shown only after a successful load, which also
                    // guarantees homework is non-null for its handler.
                    commentsButton.setCount(homework.getCommentsCount());
                    commentsButton.setVisibility(View.VISIBLE);
                }
            } else {
                responseMessage = Toast.makeText(getContext(), returnedValue.poruka, Toast.LENGTH_SHORT);
            }
        } else {
            responseMessage = Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT);
        }

        if (responseMessage != null) {
            responseMessage.show();
        }
    }

    @Override
    public void onLoaderReset(Loader<Response<HWResult<Homework>>> loader) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        byte[] attachmentBytes = data.getByteArrayExtra("extra_file_byte_array");
        String attachmentMimeType = data.getStringExtra("extra_mime_type");
        String attachmentName = data.getStringExtra("extra_file_name");
        data.getLongExtra("extra_file_size", 0);

        // The picked file is uploaded right away; the result arrives as an UploadFileEvent
        if (attachmentBytes != null) {
            // The chooser is hidden and the name shown before the upload finishes; every failure
            // path in onUploadFile reverts both.
            attachmentProgressBar.setVisibility(View.VISIBLE);
            chooseFileButton.setVisibility(View.GONE);
            answerAttachmentNameText.setText(attachmentName);
            if (attachmentMimeType == null) {
                // Fallback type when the chooser supplied none.
                attachmentMimeType = "multipart/form-data";
            }

            RequestBody requestFile = RequestBody.create(MediaType.parse(attachmentMimeType), attachmentBytes);
            // Sent as form field "files", with the picked name as the part's filename.
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", attachmentName, requestFile);

            ApiProvider
                    .getInstance(getContext())
                    .getApi()
                    .uploadFile(
                            "HomeworkService.uploadFileHomework",
                            "",
                            ApiProvider.getInstance(getContext()).getPreferenceKey(),
                            1,
                            homeworkUid,
                            body)
                    .enqueue(new Callback<HWResult<Attachment>>() {
                        @Override
                        public void onResponse(Call<HWResult<Attachment>> call, Response<HWResult<Attachment>> response) {
                            EventBus.getDefault().postSticky(new UploadFileEvent(response));
                        }

                        @Override
                        public void onFailure(Call<HWResult<Attachment>> call, Throwable t) {
                            EventBus.getDefault().postSticky(new UploadFileEvent(null));
                        }
                    });
        }
    }

    @Subscribe(sticky = true)
    public void onRemoveUpload(RemoveUploadEvent event) {
        // Removing the sticky event first keeps it from being delivered again at the next
        // register.
        EventBus.getDefault().removeStickyEvent(event);
        attachmentProgressBar.setVisibility(View.GONE);

        Response<Object> response = event.response;
        if (response == null) {
            Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            // On failure the remove button comes back so the user can try again.
            removeAttachmentButton.setVisibility(View.VISIBLE);
        } else if (response.isSuccessful()) {
            // On success the screen returns to the no-attachment state.
            answerAttachmentNameText.setText("");
            chooseFileButton.setVisibility(View.VISIBLE);
            removeAttachmentButton.setVisibility(View.GONE);
        } else {
            Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
            removeAttachmentButton.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(sticky = true)
    public void onUploadFile(UploadFileEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The spinner hides on every outcome, and each failure path puts back the chooser and
        // clears the label set in onActivityResult.
        attachmentProgressBar.setVisibility(View.GONE);

        Response<HWResult<Attachment>> response = event.response;
        if (response == null) {
            Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            chooseFileButton.setVisibility(View.VISIBLE);
            answerAttachmentNameText.setText("");
        } else if (response.isSuccessful()) {
            HWResponse returnedValue = response.body().result;
            if (returnedValue == null) {
                chooseFileButton.setVisibility(View.VISIBLE);
                answerAttachmentNameText.setText("");
                if (response.body().error != null) {
                    Toast.makeText(getContext(), response.body().error.message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (!returnedValue.greska) {
                // Kept so a later remove tap sends this file's uid.
                answerAttachment = (Attachment) returnedValue.response;
                chooseFileButton.setVisibility(View.GONE);
                answerAttachmentNameText.setText(answerAttachment.name);
                removeAttachmentButton.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getContext(), returnedValue.poruka, Toast.LENGTH_SHORT).show();
                chooseFileButton.setVisibility(View.VISIBLE);
                answerAttachmentNameText.setText("");
            }
        } else {
            Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
            chooseFileButton.setVisibility(View.VISIBLE);
            answerAttachmentNameText.setText("");
        }
    }

    /**
     * A separate callbacks object, because the submit loader yields Response<Object> rather than
     * the homework type.
     */
    private class AnswerSubmitCallback implements LoaderManager.LoaderCallbacks<Response<Object>> {

        @Override
        public Loader<Response<Object>> onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            return new HomeworkAnswerLoader(getContext(), homeworkUid, answerEdit.getText().toString().trim());
        }

        @Override
        public void onLoadFinished(Loader<Response<Object>> loader, Response<Object> response) {
            // INVISIBLE keeps the bar's layout space, unlike the GONE used after the homework
            // load.
            progressBar.setVisibility(View.INVISIBLE);
            if (response == null) {
                Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            } else if (response.isSuccessful()) {
                // A successful submit locks the form the same way a completed homework does in
                // onLoadFinished.
                chooseFileButton.setVisibility(View.GONE);
                removeAttachmentButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                answerEdit.setInputType(InputType.TYPE_NULL);
                answerEdit.setEnabled(false);
            } else {
                Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onLoaderReset(Loader<Response<Object>> loader) {

        }
    }

    /**
     * Carries the remove call's outcome from the Retrofit callback to onRemoveUpload; null means
     * no HTTP response.
     */
    private static class RemoveUploadEvent {
        private Response<Object> response;

        RemoveUploadEvent(Response<Object> response) {
            this.response = response;
        }
    }

    /**
     * Carries the upload outcome to onUploadFile; null means the call failed without a response.
     */
    private static class UploadFileEvent {
        private Response<HWResult<Attachment>> response;

        UploadFileEvent(Response<HWResult<Attachment>> response) {
            this.response = response;
        }
    }
}
