/*
 * Fetches the user's playlists through the archive API on the loader's worker thread. execute()
 * blocks there until the server answers. An IOException becomes a null response, which
 * ArchiveResponseCallback reports as a connection error.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;

import com.selmetec.dls.features.videoarchive.data.VideoFilter;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PlaylistsLoader extends ArchiveLoader<List<VideoFilter>> {
  public PlaylistsLoader(Context context) {
    super(context);
  }

  @Override
  public Response<ResultVA<List<VideoFilter>>> loadInBackground() {
    Call<ResultVA<List<VideoFilter>>> call = api.videoArchivePlaylists("VideoArhivaServis.getPlayLista",
        "",
        getPreferenceKey(),
        1);
    try {
      return call.execute();
    } catch (IOException e) {
      return null;
    }
  }
}
