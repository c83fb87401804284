/*
 * Dialog that lets the user pick one playlist from a spinner and deletes it on the server. The
 * list arrives as fragment arguments in newInstance, is read back in onCreate and fills the
 * spinner in onViewCreated. The positive button locks the dialog and sends an asynchronous
 * request. Success posts a PlaylistDeletedEvent and closes the dialog. A failure posts an
 * ErrorEvent, which this dialog receives on the EventBus while registered, from onViewCreated to
 * onDestroyView, to unlock itself and show the message.
 */
package com.selmetec.dls.features.videoarchive;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.BaseListAdapter;
import com.selmetec.dls.features.videoarchive.data.VideoFilter;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DeletePlaylistDialog extends DialogFragment {
  public static final String TAG = DeletePlaylistDialog.class.getSimpleName();
  private static final String ARG_PLAYLISTS = "arg_playlists";

  ProgressBar progressBar;
  Spinner spinner;
  Button negativeButton;
  Button positiveButton;

  /**
   * Carries a user-readable message from the network callback to onErrorEvent.
   */
  public static class ErrorEvent {
    public String message;

    public ErrorEvent(String message) {
      this.message = message;
    }
  }

  private List<VideoFilter> playlists;

  public static DeletePlaylistDialog newInstance(List<VideoFilter> playlists) {
    Bundle args = new Bundle();
    // The cast needs the list to be an ArrayList at runtime; any other List implementation throws
    // ClassCastException here.
    args.putParcelableArrayList(ARG_PLAYLISTS, (ArrayList<? extends Parcelable>) playlists);
    DeletePlaylistDialog fragment = new DeletePlaylistDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Matches the register call in onViewCreated, so no ErrorEvent reaches views that have been
    // torn down.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The spinner items are the VideoFilter objects themselves, so the click handler can cast
    // getSelectedItem back to VideoFilter to read its id.
    spinner.setAdapter(new BaseListAdapter(getContext(), playlists));
    EventBus.getDefault().register(this);
  }

  @Subscribe
  public void onErrorEvent(ErrorEvent event) {
    progressBar.setVisibility(View.INVISIBLE);
    setCancelable(true);
    positiveButton.setEnabled(true);
    negativeButton.setEnabled(true);
    Toast.makeText(getContext(), event.message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, getTheme());
    playlists = getArguments().getParcelableArrayList(ARG_PLAYLISTS);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // The view fields are assigned here, before onViewCreated and any event handler uses them.
    View view = inflater.inflate(R.layout.dialog_delete_playlist, container, false);
    progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    spinner = (Spinner) view.findViewById(R.id.spinner);
    negativeButton = (Button) view.findViewById(R.id.dialog_delete_playlist_negative_button);
    positiveButton = (Button) view.findViewById(R.id.dialog_delete_playlist_positive_button);
    negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Locking the dialog and both buttons blocks a second request or a dismissal while one is
        // in flight; only onErrorEvent or dismiss ends this state.
        setCancelable(false);
        positiveButton.setEnabled(false);
        negativeButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // Arguments are the service method name, an empty string, the stored preference key, the
        // constant 1 and the selected playlist's id.
        ApiProvider.getInstance(getContext()).getApi()
            .deletePlaylist("VideoArhivaServis.delPlayLista",
                "",
                ApiProvider.getInstance(getContext()).getPreferenceKey(),
                1,
                ((VideoFilter)spinner.getSelectedItem()).id)
            .enqueue(new VideoArchiveCallback<Integer>() {
              @Override
              public void onResponse(Call<ResultVA<Integer>> call,
                                     Response<ResultVA<Integer>> response) {
                super.onResponse(call, response);
                // success is read only after super.onResponse has run.
                if (success) {
                  // Lets other subscribers react; VideoArchiveFragment restarts its playlist
                  // loader on this event.
                  EventBus.getDefault().post(new PlaylistDeletedEvent());
                  dismiss();
                }
                else {
                  // The failure goes through the bus so onErrorEvent resets the controls in one
                  // place.
                  EventBus.getDefault()
                      .post(new ErrorEvent(
                          getString(R.string.video_archive_playlist_empty_deleted)));
                }
              }

              @Override
              public void onFailure(Call<ResultVA<Integer>> call, Throwable t) {
                // A network-level failure takes the same unlock path, with a connection message.
                EventBus.getDefault()
                    .post(new ErrorEvent(
                        getString(R.string.error_message_internet_connection)));
              }
            });
      }
    });
    return view;
  }
}
