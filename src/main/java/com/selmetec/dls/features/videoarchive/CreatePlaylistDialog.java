/*
 * Asks for a playlist title and creates the playlist through the API. A non-blank title locks the
 * dialog and sends the request. Success posts PlaylistCreatedEvent and closes the dialog. Any
 * failure posts an ErrorEvent, which onErrorEvent handles by unlocking the dialog and showing the
 * message. This dialog receives events only between onViewCreated and onDestroyView.
 */
package com.selmetec.dls.features.videoarchive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class CreatePlaylistDialog extends DialogFragment {
    public static final String TAG = CreatePlaylistDialog.class.getSimpleName();
    Button negativeButton;
    Button positiveButton;
    ProgressBar progressBar;
    EditText titleInput;

    /**
     * Carries the text to toast when creation fails.
     */
    public static class ErrorEvent {
        public String message;

        public ErrorEvent(String message) {
            this.message = message;
        }
    }

    public void onDestroyView() {
        // Unregisters before calling super, so no event reaches the dialog while its view is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // This registration pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    public static CreatePlaylistDialog newInstance() {
        Bundle bundle = new Bundle();
        CreatePlaylistDialog createPlaylistDialog = new CreatePlaylistDialog();
        createPlaylistDialog.setArguments(bundle);
        return createPlaylistDialog;
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        // Reverses the locked state set by the create click and shows the message briefly.
        setCancelable(true);
        this.positiveButton.setEnabled(true);
        this.negativeButton.setEnabled(true);
        this.progressBar.setVisibility(4);
        Toast.makeText(getContext(), errorEvent.message, 0).show();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE.
        setStyle(1, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_create_playlist, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.dialog_create_playlist_title);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        this.titleInput = (EditText) inflate.findViewById(R.id.dialog_create_playlist_title_edit_text);
        this.negativeButton = (Button) inflate.findViewById(R.id.dialog_create_playlist_negative_button);
        this.positiveButton = (Button) inflate.findViewById(R.id.dialog_create_playlist_positive_button);
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CreatePlaylistDialog.this.dismiss();
            }
        });
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A title of only spaces is empty after trim, so it falls through to the input
                // error below.
                if (!CreatePlaylistDialog.this.titleInput.getText().toString().trim().isEmpty()) {
                    CreatePlaylistDialog.this.setCancelable(false);
                    CreatePlaylistDialog.this.positiveButton.setEnabled(false);
                    CreatePlaylistDialog.this.negativeButton.setEnabled(false);
                    CreatePlaylistDialog.this.progressBar.setVisibility(0);
                    // The trimmed title is sent, so "  Math " creates "Math".
                    ApiProvider.getInstance(CreatePlaylistDialog.this.getContext()).getApi().createPlaylist("VideoArhivaServis.addPlayLista", "", ApiProvider.getInstance(CreatePlaylistDialog.this.getContext()).getPreferenceKey(), 1, CreatePlaylistDialog.this.titleInput.getText().toString().trim()).enqueue(new VideoArchiveCallback<Integer>() {
                        public void onFailure(Call<ResultVA<Integer>> call, Throwable th) {
                            // Reached when the call itself fails; the shared connection error text
                            // is shown.
                            EventBus.getDefault().post(new ErrorEvent(CreatePlaylistDialog.this.getString(R.string.error_message_internet_connection)));
                        }

                        public void onResponse(Call<ResultVA<Integer>> call, Response<ResultVA<Integer>> response) {
                            super.onResponse(call, response);
                            // success is set by VideoArchiveCallback.onResponse in the super call
                            // just above, so that call must run first.
                            if (this.success) {
                                EventBus.getDefault().post(new PlaylistCreatedEvent());
                                CreatePlaylistDialog.this.dismiss();
                                return;
                            }
                            // Every unsuccessful answer is reported with the
                            // video_archive_playlist_exists text.
                            EventBus.getDefault().post(new ErrorEvent(CreatePlaylistDialog.this.getString(R.string.video_archive_playlist_exists)));
                        }
                    });
                    return;
                }
                CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.this;
                // Marks the field with an error and sends nothing; the buttons stay enabled.
                createPlaylistDialog.titleInput.setError(createPlaylistDialog.getString(R.string.dialog_create_playlist_title_empty));
            }
        });
        return inflate;
    }
}
