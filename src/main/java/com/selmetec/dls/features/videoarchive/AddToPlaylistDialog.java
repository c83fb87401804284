/*
 * Lets the user tick playlists and adds one video session to all ticked playlists in a single
 * request. The ticks live in checkedItems, one entry per playlist. The same array is handed to
 * PlaylistCheckboxAdapter, which writes into it, so the click handler and onSaveInstanceState both
 * see the user's choices. The playlists and the session id arrive through the arguments that
 * newInstance sets. The request outcome comes back as a ResultEvent on the EventBus, which this
 * dialog receives between onViewCreated and onDestroyView.
 */
package com.selmetec.dls.features.videoarchive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.videoarchive.data.VideoFilter;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddToPlaylistDialog extends DialogFragment {
    /**
     * Index i matches playlists.get(i). The array is sized in onCreate or restored from saved
     * state.
     */
    private boolean[] checkedItems;
    Button negativeButton;
    Button positiveButton;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    private List<VideoFilter> playlists;
    private int sessionId;

    /**
     * Outcome of the add request: success closes the dialog, otherwise message is shown to the
     * user.
     */
    public static class ResultEvent {
        public String message;
        public boolean success;

        public ResultEvent(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so the destroyed view gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under "state_checked_items" and read back in onCreate, so the selection survives
        // recreation.
        bundle.putBooleanArray("state_checked_items", this.checkedItems);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes the dialog's own array, so ticks made in the list update checkedItems directly.
        this.recyclerView.setAdapter(new PlaylistCheckboxAdapter(this.playlists, this.checkedItems));
        EventBus.getDefault().register(this);
    }

    public static AddToPlaylistDialog newInstance(List<VideoFilter> list, int sessionId) {
        Bundle bundle = new Bundle();
        // The cast requires the list passed in to be an ArrayList.
        bundle.putParcelableArrayList("arg_playlists", (ArrayList) list);
        bundle.putInt("arg_session_id", sessionId);
        AddToPlaylistDialog addToPlaylistDialog = new AddToPlaylistDialog();
        addToPlaylistDialog.setArguments(bundle);
        return addToPlaylistDialog;
    }

    @Subscribe
    public void onPositivButtonClickEvent(ResultEvent resultEvent) {
        // Success dismisses at once. A failure undoes the busy state set by the click handler: the
        // progress bar is hidden (INVISIBLE), the dialog becomes cancelable again and both buttons
        // are enabled, then the message is toasted briefly.
        if (resultEvent.success) {
            dismiss();
            return;
        }
        this.progressBar.setVisibility(4);
        setCancelable(true);
        this.positiveButton.setEnabled(true);
        this.negativeButton.setEnabled(true);
        Toast.makeText(getContext(), resultEvent.message, 0).show();
    }

    @Subscribe
    public void setCheckedItem(FilterState filterState) {
        // Sets the entry at index filter to enabled; filter must be a valid playlist index.
        this.checkedItems[filterState.filter] = filterState.enabled;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE.
        setStyle(1, getTheme());
        this.playlists = getArguments().getParcelableArrayList("arg_playlists");
        this.sessionId = getArguments().getInt("arg_session_id");
        if (bundle != null) {
            // Restores the ticks saved by onSaveInstanceState; on first creation every playlist
            // starts unticked.
            this.checkedItems = bundle.getBooleanArray("state_checked_items");
        } else {
            this.checkedItems = new boolean[this.playlists.size()];
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_add_to_playlist, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.dialog_add_to_playlist_title);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        this.negativeButton = (Button) inflate.findViewById(R.id.dialog_add_to_playlist_negative_button);
        this.positiveButton = (Button) inflate.findViewById(R.id.dialog_add_to_playlist_positive_button);
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Locks the dialog while the request runs, so it cannot be cancelled or clicked
                // again.
                AddToPlaylistDialog.this.setCancelable(false);
                AddToPlaylistDialog.this.positiveButton.setEnabled(false);
                AddToPlaylistDialog.this.negativeButton.setEnabled(false);
                AddToPlaylistDialog.this.progressBar.setVisibility(0);
                // Comma-separated ids of the checked playlists
                String ids = "";
                for (int i = 0; i < AddToPlaylistDialog.this.checkedItems.length; i++) {
                    if (AddToPlaylistDialog.this.checkedItems[i]) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(ids);
                        // A comma is added only before the second and later ids; with ticks at
                        // indexes 0 and 2 holding ids 5 and 9, the result is "5,9".
                        sb.append(ids.isEmpty() ? ids : ",");
                        sb.append(((VideoFilter) AddToPlaylistDialog.this.playlists.get(i)).id);
                        ids = sb.toString();
                    }
                }
                if (!ids.isEmpty()) {
                    // Sends every ticked id with the session id; the callback turns the outcome
                    // into a ResultEvent posted on the EventBus, and the subscriber method updates
                    // the UI.
                    ApiProvider.getInstance(AddToPlaylistDialog.this.getContext()).getApi().addVideoToPlaylists("VideoArhivaServis.addPlayListaKorisnik", "", ApiProvider.getInstance(AddToPlaylistDialog.this.getContext()).getPreferenceKey(), 1, ids, AddToPlaylistDialog.this.sessionId).enqueue(new VideoArchiveCallback<Integer>() {
                        public void onFailure(Call<ResultVA<Integer>> call, Throwable th) {
                            super.onFailure(call, th);
                            EventBus.getDefault().post(new ResultEvent(false, AddToPlaylistDialog.this.getString(R.string.error_message_internet_connection)));
                        }

                        public void onResponse(Call<ResultVA<Integer>> call, Response<ResultVA<Integer>> response) {
                            super.onResponse(call, response);
                            // The message is shown only when success is false, because a
                            // successful event just dismisses the dialog.
                            EventBus.getDefault().post(new ResultEvent(this.success, AddToPlaylistDialog.this.getString(R.string.video_archive_playlist_lecture_already_in_playlists)));
                        }
                    });
                } else {
                    // With nothing ticked, no request is sent and the dialog is simply unlocked
                    // again.
                    AddToPlaylistDialog.this.progressBar.setVisibility(4);
                    AddToPlaylistDialog.this.setCancelable(true);
                    AddToPlaylistDialog.this.positiveButton.setEnabled(true);
                    AddToPlaylistDialog.this.negativeButton.setEnabled(true);
                }
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AddToPlaylistDialog.this.dismiss();
            }
        });
        return inflate;
    }
}
