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

/**
 * Lets the user pick one playlist and delete it on the server. Failures come back as an
 * ErrorEvent, whose subscriber restores the controls and shows the message.
 */
public class DeletePlaylistDialog extends DialogFragment {
  public static final String TAG = DeletePlaylistDialog.class.getSimpleName();
  private static final String ARG_PLAYLISTS = "arg_playlists";

  ProgressBar progressBar;
  Spinner spinner;
  Button negativeButton;
  Button positiveButton;

  /**
   * Posted from the delete callbacks. The subscriber below hides the progress bar, re-enables both
   * buttons and shows the message.
   */
  public static class ErrorEvent {
    public String message;

    public ErrorEvent(String message) {
      this.message = message;
    }
  }

  private List<VideoFilter> playlists;

  /**
   * The list is stored through a cast, so it must be an ArrayList of Parcelable VideoFilter items.
   * Any other List type throws ClassCastException.
   */
  public static DeletePlaylistDialog newInstance(List<VideoFilter> playlists) {
    Bundle args = new Bundle();
    args.putParcelableArrayList(ARG_PLAYLISTS, (ArrayList<? extends Parcelable>) playlists);
    DeletePlaylistDialog fragment = new DeletePlaylistDialog();
    fragment.z1(args);
    return fragment;
  }

  @Override
  public void A0() {
    super.A0();
    EventBus.c().r(this);
  }

  @Override
  public void S0(View view, Bundle savedInstanceState) {
    spinner.setAdapter(new BaseListAdapter(z(), playlists));
    EventBus.c().n(this);
  }

  @Subscribe
  public void onErrorEvent(ErrorEvent event) {
    progressBar.setVisibility(View.INVISIBLE);
    V1(true);
    positiveButton.setEnabled(true);
    negativeButton.setEnabled(true);
    Toast.makeText(z(), event.message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void t0(Bundle savedInstanceState) {
    super.t0(savedInstanceState);
    X1(STYLE_NO_TITLE, T1());
    // Read here because the spinner adapter built for the view needs the list.
    playlists = w().getParcelableArrayList(ARG_PLAYLISTS);
  }

  @Override
  public View x0(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_delete_playlist, container, false);
    progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    spinner = (Spinner) view.findViewById(R.id.spinner);
    negativeButton = (Button) view.findViewById(R.id.dialog_delete_playlist_negative_button);
    positiveButton = (Button) view.findViewById(R.id.dialog_delete_playlist_positive_button);
    negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Q1();
      }
    });
    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The buttons stay disabled until the request ends, so a second delete cannot be sent
        // while one is pending.
        V1(false);
        positiveButton.setEnabled(false);
        negativeButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ApiProvider.getInstance(z()).getApi()
            .deletePlaylist("VideoArhivaServis.delPlayLista",
                "",
                ApiProvider.getInstance(z()).getPreferenceKey(),
                1,
                ((VideoFilter)spinner.getSelectedItem()).id)
            .enqueue(new VideoArchiveCallback<Integer>() {
              @Override
              public void onResponse(Call<ResultVA<Integer>> call,
                                     Response<ResultVA<Integer>> response) {
                super.onResponse(call, response);
                if (success) {
                  // VideoArchiveFragment reloads its playlists when it receives this event.
                  EventBus.c().i(new PlaylistDeletedEvent());
                  Q1();
                }
                else {
                  EventBus.c()
                      .i(new ErrorEvent(
                          V(R.string.video_archive_playlist_empty_deleted)));
                }
              }

              @Override
              public void onFailure(Call<ResultVA<Integer>> call, Throwable t) {
                EventBus.c()
                    .i(new ErrorEvent(
                        V(R.string.error_message_internet_connection)));
              }
            });
      }
    });
    return view;
  }
}
