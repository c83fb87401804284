/*
 * Spinner adapter for playlists whose first entry is the 'All' item, which dialogs must not offer.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;

import com.selmetec.dls.features.api.BaseListAdapter;
import com.selmetec.dls.features.videoarchive.data.VideoFilter;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends BaseListAdapter<VideoFilter> {
  private List<VideoFilter> playlists;

  public PlaylistAdapter(Context context, List<VideoFilter> list) {
    super(context, list);
    playlists = list;
  }

  public List<VideoFilter> getPlaylistsWithoutAll() {
    if (playlists == null) {
      return null;
    }
    List<VideoFilter> playlistsWithoutAll = new ArrayList<>(playlists);
    // Drops index 0, the 'All' item the fragment puts first, from a copy, so the adapter's own
    // list is untouched. An empty list makes remove(0) throw IndexOutOfBoundsException.
    playlistsWithoutAll.remove(0);
    return playlistsWithoutAll;
  }
}
