/*
 * Screen that lists archived video sessions in a grid, narrowed by a playlist spinner, a filter
 * spinner and a search box. Both spinners and search submission go through loadVideos, which
 * starts or restarts loader 1 with the playlist id, filter position and query. Loader 0 fetches
 * the playlists and fills the playlist spinner with 'All' in front. Dialogs and adapters report
 * back through EventBus events; clicking a session runs an ArchiveLoadTask behind a loading
 * dialog, and its PlayArchivedVideoEvent either starts VideoActivity or starts a download.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.ItemSpacingDecoration;
import com.selmetec.dls.features.offlinevideo.DownloadManagerHolder;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.features.videoarchive.data.VideoFilter;
import com.selmetec.dls.features.videoarchive.data.VideoSession;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;
import com.selmetec.dls.model.FilterSet;
import com.selmetec.dls.tasks.LiveClassByIdTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VideoArchiveFragment extends BaseFragment implements SearchView.OnQueryTextListener {
  Spinner playlistSpinner;
  Spinner filterSpinner;
  RecyclerView recyclerView;
  ProgressBar progressBar;
  SearchView searchView;

  int gridSpanCount;
  int itemSpacing;

  private VideoSessionAdapter videosAdapter;
  private PlaylistAdapter playlistAdapter;
  /**
   * Both flags stay true until the first load of either spinner has gone through the initializing
   * branch of loadVideos.
   */
  private boolean playlistReplacePending;
  private boolean filterReplacePending;
  /**
   * The most recently started task; DismissEvent cancels it, and playArchivedVideo checks it
   * before using a result.
   */
  private ArchiveLoadTask loadTask;
  private boolean downloadActive;
  /**
   * Kept in a field so the same instance can be removed from the download manager in
   * onDestroyView.
   */
  private com.google.android.exoplayer2.offline.DownloadManager.Listener downloadListener;

  public static VideoArchiveFragment newInstance() {
    Bundle args = new Bundle();

    VideoArchiveFragment fragment = new VideoArchiveFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    DownloadManagerHolder.getDownloadManager(getContext()).removeListener(downloadListener);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_item_video_archive_create_playlist:
        CreatePlaylistDialog.newInstance().show(getChildFragmentManager(),
                CreatePlaylistDialog.TAG);
        return true;
      case R.id.menu_item_video_archive_delete_playlist:
        // The delete dialog is given every playlist except the leading 'All' entry.
        List<VideoFilter> playlists = playlistAdapter.getPlaylistsWithoutAll();
        if (playlists != null) {
          DeletePlaylistDialog.newInstance(playlists).show(getChildFragmentManager(),
                DeletePlaylistDialog.TAG);
        }
        return true;
      case R.id.menu_item_video_archive_refresh:
        // Refresh resets search, filter and playlist to their defaults, clearing the query first
        // so the loads below read an empty query. Changing a spinner's selection fires its
        // listener, which already calls loadVideos, so reloadVideos runs only when both spinners
        // were already at 0. Example: filter at 2 and playlist at 0 sets the filter to 0, its
        // listener reloads, and reload stays false, avoiding a duplicate request.
        searchView.setQuery("", false);
        boolean reload;
        if (filterSpinner.getSelectedItemPosition() != 0) {
          filterSpinner.setSelection(0);
          reload = false;
        }
        else {
          reload = true;
        }
        if (playlistSpinner.getSelectedItemPosition() != 0) {
          playlistSpinner.setSelection(0);
          reload = false;
        }
        if (reload) {
            reloadVideos();
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    com.google.android.exoplayer2.offline.DownloadManager.TaskState[] downloads =
        DownloadManagerHolder.getDownloadManager(getContext()).getAllTaskStates();
    if (downloads.length > 0) {
      int state = downloads[0].state;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_video_archive;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    playlistSpinner = ((Spinner) view.findViewById(R.id.spinner));
    filterSpinner = ((Spinner) view.findViewById(R.id.cs_spinner));
    recyclerView = ((RecyclerView) view.findViewById(R.id.recycler_view));
    progressBar = ((ProgressBar) view.findViewById(R.id.progress_bar));
    searchView = ((SearchView) view.findViewById(R.id.search_view));

    gridSpanCount = getResources().getInteger(R.integer.video_archive_grid_span_count);
    itemSpacing = (int) getResources().getDimension(R.dimen.recycler_view_space_decoration);

    // setIconified(false) keeps the search box expanded, and clearFocus keeps it from taking focus
    // and raising the keyboard on entry.
    searchView.setIconified(false);
    searchView.clearFocus();
    // The first selection event that loads goes through the initializing branch of
    // loadVideos.
    playlistReplacePending = true;
    filterReplacePending = true;
    recyclerView.setLayoutManager(
        new GridLayoutManager(getContext(), gridSpanCount));
    recyclerView.addItemDecoration(new ItemSpacingDecoration(itemSpacing));
    videosAdapter = new VideoSessionAdapter(new ArrayList<VideoSession>());
    recyclerView.setAdapter(videosAdapter);

    final ArrayAdapter<CharSequence> filterAdapter =
            ArrayAdapter.createFromResource(getContext(),
                R.array.cs_spinner_items, android.R.layout.simple_spinner_item);
    filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    playlistSpinner.setAdapter(playlistAdapter);
    filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The filter position and the spinner's current playlist go to loadVideos, and the
        // returned flag is stored back. Before any playlists are loaded, getSelectedItem is null,
        // so nothing is requested and the flag stays true.
        filterReplacePending = loadVideos((VideoFilter) playlistSpinner.getSelectedItem(),
                position,
                searchView.getQuery().toString().trim(),
            filterReplacePending);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    filterSpinner.setAdapter(filterAdapter);
    // Starts empty and is filled when loader 0 finishes; until then the playlist spinner has no
    // selected item.
    playlistAdapter = new PlaylistAdapter(getContext(), new ArrayList<VideoFilter>());
    playlistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // When playlists arrive and position 0 ('All', id 0) is selected, the flag is still true,
        // so loader 1 is initialized for playlist 0; later selections restart it.
        playlistReplacePending = loadVideos((VideoFilter) playlistAdapter.getItem(position),
                filterSpinner.getSelectedItemPosition(),
                searchView.getQuery().toString().trim(),
            playlistReplacePending);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    playlistSpinner.setAdapter(playlistAdapter);
    downloadListener = new com.google.android.exoplayer2.offline.DownloadManager.Listener() {
              @Override
              public void onInitialized(com.google.android.exoplayer2.offline.DownloadManager downloadManager) {

              }

              @Override
              public void onTaskStateChanged(com.google.android.exoplayer2.offline.DownloadManager downloadManager, com.google.android.exoplayer2.offline.DownloadManager.TaskState download) {
                // Tracks the state of the task most recently reported to this listener.
                downloadActive = download.state != 1;
              }

              @Override
              public void onIdle(com.google.android.exoplayer2.offline.DownloadManager downloadManager) {

              }
            };
    // Registered on the shared download manager; onDestroyView removes the same instance.
    DownloadManagerHolder.getDownloadManager(getContext()).addListener(downloadListener);

    // Registered last, after every view and adapter above exists, so handlers find them set.
    EventBus.getDefault().register(this);
  }

  @Subscribe
  public void cancelArchivedLiveClassTask(DismissEvent event) {
    // Fired when the loading dialog is dismissed; playArchivedVideo then ignores this task's
    // result.
    loadTask.cancel(true);
  }

  @Override
  public boolean onQueryTextChange(String query) {
    // Returning false leaves typing to the SearchView's default handling; searches run only on
    // submit.
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // A false flag makes loadVideos restart loader 1 rather than initialize it, and the return
    // value is not stored.
    loadVideos((VideoFilter) playlistSpinner.getSelectedItem(),
            filterSpinner.getSelectedItemPosition(),
        query.trim(),
        false);
    return true;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loader 0 holds the playlists; on recreation initLoader reuses a finished load instead of
    // fetching again.
    getLoaderManager().initLoader(0, null, new PlaylistsCallback());
  }

  @Subscribe
  public void onPlaylistAdded(PlaylistCreatedEvent event) {
    // restartLoader drops the cached list, so a fresh request includes the new playlist.
    getLoaderManager().restartLoader(0, null, new PlaylistsCallback());
  }

  @Subscribe
  public void onPlaylistDeleted(PlaylistDeletedEvent event) {
    getLoaderManager().restartLoader(0, null, new PlaylistsCallback());
  }

  @Subscribe
  public void onVideoSessionClick(LiveSessionClickEvent event) {
    // This path downloads, so it is refused while another download is active.
    if (DownloadManagerHolder.getDownloadListener(getContext()).hasActiveDownload()) {
      Toast.makeText(getContext(), "Download in progress...", Toast.LENGTH_SHORT).show();
      return;
    }
    // Shown under LoadingDialog.TAG so playArchivedVideo can find and dismiss it.
    LoadingDialog.newInstance(
            getString(R.string.loading) + "...").show(getChildFragmentManager(),
        LoadingDialog.TAG);
    // true marks the load for download; the result returns as a PlayArchivedVideoEvent.
    loadTask = new ArchiveLoadTask(getContext(), true);
    loadTask.execute(event.getSession());
  }

  @Subscribe
  public void onVideoSessionClick(SessionClickEvent event) {
    LoadingDialog.newInstance(
            getString(R.string.loading) + "...").show(getChildFragmentManager(),
        LoadingDialog.TAG);
    // false marks the load for streaming in VideoActivity.
    loadTask = new ArchiveLoadTask(getContext(), false);
    loadTask.execute(event.archive);
  }

  @Subscribe
  public void openAddToPlaylistDialog(ItemPositionEvent event) {
        // The dialog gets the playlists without 'All', plus the position of the item that was
        // clicked.
        AddToPlaylistDialog.newInstance(playlistAdapter.getPlaylistsWithoutAll(), event.position)
        .show(getChildFragmentManager(), "AddToPlaylistDialog");
  }

  @Subscribe
  public void playArchivedVideo(PlayArchivedVideoEvent event) {
    // The check covers only the most recently started task.
    if (loadTask.isCancelled()) {
      return;
    }
    LoadingDialog dialog =
        (LoadingDialog) getChildFragmentManager().findFragmentByTag(LoadingDialog.TAG);
    if (dialog != null && dialog.isVisible()) {
      dialog.dismiss();
    }
    FilterSet archive = event.archive;
    if (archive != null) {
      ArrayList<String> urls = new ArrayList<>();
      // Links come from values, or from labels when values is empty. Example: values empty and
      // labels [a, b] give urls [a, b]. A null values list means no video at all.
      if (archive.getValues() == null) {
        Toast.makeText(getContext(), R.string.live_session_archive_video_not_available,
            Toast.LENGTH_SHORT).show();
        return;
      }
      else if (archive.getValues().size() > 0) {
        List<String> videoLinks = archive.getValues();

        urls.addAll(videoLinks);
      }
      else if (archive.getLabels().size() > 0) {
        List<String> videoLinks = archive.getLabels();
        urls.addAll(videoLinks);
      }
      if (!urls.isEmpty()) {
        // A download uses only the first URL with the session code; streaming passes every URL
        // with the code, key and count.
        if (event.offline) {
          DownloadManagerHolder.getDownloadListener(getContext())
              .startDownload(Uri.parse(urls.get(0)), event.session.getCode());
        }
        else {
          VideoActivity.start(getContext(),
              new VideoParams(urls,
                  event.session.getCode(),
                  archive.getKey(),
                  event.session.getCount()));
        }
      }
      else {
        // Also reached when values and labels are both empty.
        Toast.makeText(getContext(),
            getString(R.string.live_session_archive_video_not_available), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Subscribe
  public void removeItemFromPlaylist(VideoRemovalEvent event) {
    // Arguments are the service method name, an empty string, the preference key, the constant 1,
    // the selected playlist's id and the video id.
    ApiProvider.getInstance(getContext()).getApi()
        .removeVideoFromPlaylist("VideoArhivaServis.delPlayListaKorisnik",
            "",
                ApiProvider.getInstance(getContext()).getPreferenceKey(),
            1,
            ((VideoFilter) playlistSpinner.getSelectedItem()).id,
            event.videoId)
        .enqueue(new VideoArchiveCallback<Integer>() {

          // The adapter has already dropped the row. Only a failed removal brings the list
          // back from the server, after saying why.
          @Override
          public void onResponse(Call<ResultVA<Integer>> call, Response<ResultVA<Integer>> response) {
            super.onResponse(call, response);
            // reloadVideos reads the spinners and the search view, so results arriving after the
            // view is gone are ignored.
            if (!success && getView() != null) {
              Toast.makeText(getContext(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
              reloadVideos();
            }
          }

          @Override
          public void onFailure(Call<ResultVA<Integer>> call, Throwable t) {
            // Same guard as onResponse: nothing is shown or reloaded once the view is gone.
            if (getView() != null) {
              Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
              reloadVideos();
            }
          }
        });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.video_archive, menu);
  }

  /** Requests the videos again for the shown playlist, filter and search. */
  private void reloadVideos() {
    // A false flag always restarts loader 1, and the returned flag is discarded.
    loadVideos((VideoFilter) playlistSpinner.getSelectedItem(),
        filterSpinner.getSelectedItemPosition(),
        searchView.getQuery().toString().trim(),
        false);
  }

  /**
   * Requests the videos of the given playlist and returns the new value of the pending flag.
   * Search queries of one or two characters are rejected.
   */
  private boolean loadVideos(VideoFilter playlist,
                             int filter,
                             String searchQuery,
                             boolean replacePending) {
    // Example: "ab" has length 2, so a toast is shown and the flag comes back unchanged; an empty
    // query passes and loads without a search term.
    if (searchQuery.length() > 0 && searchQuery.length() < 3) {
      Toast.makeText(getContext(),
          R.string.video_archive_error_search_two_chars, Toast.LENGTH_SHORT).show();
      return replacePending;
    }
    // Null before the playlists have loaded; nothing is requested then.
    if (playlist != null) {
      // The first request initializes the loader, later ones restart it.
      if (replacePending) {
        // initLoader keeps an existing loader 1 and ignores the new arguments, which is why only
        // the first request uses it.
        getLoaderManager().initLoader(1,
            VideoSessionsLoader.createArgs(playlist.id, filter, searchQuery),
            new VideosCallback());
        replacePending = false;
        // Both fields are cleared, not only the flag passed in, so the other spinner's first
        // selection restarts the loader instead of calling initLoader a second time with stale
        // arguments.
        playlistReplacePending = false;
        filterReplacePending = false;
      }
      else {
        getLoaderManager().restartLoader(1,
            VideoSessionsLoader.createArgs(playlist.id, filter, searchQuery),
            new VideosCallback());
      }
    }
    return replacePending;
  }

  /**
   * Shows the progress bar when loader 1 is created and hides it when any load finishes, whether
   * it succeeded or failed.
   */
  private class VideosCallback extends ArchiveResponseCallback<List<VideoSession>> {

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Response<ResultVA<List<VideoSession>>>> loader,
                               Response<ResultVA<List<VideoSession>>> response) {
      super.onLoadFinished(loader, response);
      progressBar.setVisibility(View.INVISIBLE);
      if (success) {
        // The second argument tells the adapter whether a playlist other than 'All' is selected.
        videosAdapter.updateSessions(data, playlistSpinner.getSelectedItemPosition() > 0);
      }
    }

    @Override
    public androidx.loader.content.Loader<Response<ResultVA<List<VideoSession>>>> onCreateLoader(int id, Bundle args) {
      progressBar.setVisibility(View.VISIBLE);
      // Reads back the Bundle that loadVideos built with VideoSessionsLoader.createArgs.
      return new VideoSessionsLoader(getContext(),
          args.getInt("arg_playlist_id"),
          args.getInt("arg_filter"),
          args.getString("arg_search_query"));
    }
  }

  private class PlaylistsCallback extends ArchiveResponseCallback<List<VideoFilter>> {

    @Override
    public androidx.loader.content.Loader<Response<ResultVA<List<VideoFilter>>>> onCreateLoader(int id, Bundle args) {
      progressBar.setVisibility(View.VISIBLE);
      return new PlaylistsLoader(getContext());
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Response<ResultVA<List<VideoFilter>>>> loader,
                         Response<ResultVA<List<VideoFilter>>> response) {
      super.onLoadFinished(loader, response);
      progressBar.setVisibility(View.INVISIBLE);
      if (success) {
        // Example: six playlists from the server give seven entries: 'All' at 0, Watched,
        // Unwatched, Favorite and Planned with ids 1 to 4 replacing entries 1 to 4, and the
        // server's last two left as they are. With fewer than four playlists, the list stays as
        // received after 'All'.
        int playlistCount = data.size();
        // Add the default item which displays all the playlists.
        List<VideoFilter> dataCopy = new ArrayList<>(playlistCount + 1);
        dataCopy.add(new VideoFilter(0, getString(R.string.all), 0));
        dataCopy.addAll(data);
        // The four entries after 'All' are shown as the fixed filters.
        if (playlistCount + 1 >= 5) {
          dataCopy.set(1, new VideoFilter(1, getString(R.string.video_archive_watched), 0));
          dataCopy.set(2, new VideoFilter(2, getString(R.string.video_archive_unwatched), 0));
          dataCopy.set(3, new VideoFilter(3, getString(R.string.video_archive_favorite), 0));
          dataCopy.set(4, new VideoFilter(4, getString(R.string.video_archive_planned), 0));
        }
        playlistAdapter.clear();
        playlistAdapter.addAll(dataCopy);
        playlistAdapter.notifyDataSetChanged();
        // Attached only after a successful playlist load, so a search submitted earlier does
        // nothing here.
        searchView.setOnQueryTextListener(VideoArchiveFragment.this);
      }
    }
  }

  /**
   * Static, holding the context through a WeakReference, so a running task keeps neither the
   * fragment nor a collected context alive; getContext returns null once the context is gone.
   */
  private static class ArchiveLoadTask extends LiveClassByIdTask {
    private WeakReference<Context> contextRef;
    private boolean offline;

    ArchiveLoadTask(Context context, boolean offline) {
      contextRef = new WeakReference<>(context);
      this.offline = offline;
    }

    @Override
    protected Context getContext() {
      return contextRef.get();
    }

    @Override
    protected void onPostExecute(FilterSet archive) {
      // Posts instead of calling the fragment directly. liveClass from the base task and the
      // offline flag travel with the result, so the handler knows what was clicked and whether to
      // download.
      EventBus.getDefault()
          .post(
              new PlayArchivedVideoEvent(archive, liveClass, offline));
    }
  }
}
