/*
 * Fetches the video sessions of one playlist, narrowed by a filter and a search text, with a
 * synchronous Retrofit call made on the loader's background thread.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;
import android.os.Bundle;

import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;
import com.selmetec.dls.features.videoarchive.data.VideoSession;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VideoSessionsLoader extends ArchiveLoader<List<VideoSession>> {
    private final int playlistId;
    private final int filter;
    private final String searchQuery;

    public VideoSessionsLoader(Context context, int playlistId, int filter, String searchQuery) {
        super(context);
        this.playlistId = playlistId;
        this.filter = filter;
        this.searchQuery = searchQuery;
    }

    /**
     * Packs the constructor values under string keys; whoever builds the loader from this bundle
     * must read back the same keys.
     */
    public static Bundle createArgs(int playlistId, int filter, String searchQuery) {
        Bundle bundle = new Bundle(2);
        bundle.putInt("arg_playlist_id", playlistId);
        bundle.putInt("arg_filter", filter);
        bundle.putString("arg_search_query", searchQuery);

        return bundle;
    }

    @Override
    public Response<ResultVA<List<VideoSession>>> loadInBackground() {
        // The filter is sent negated, so filter 3 goes out as -3. The literal 1 and the empty
        // string are passed as they are, together with the inherited getPreferenceKey value.
        Call<ResultVA<List<VideoSession>>> call = api.videoArchiveVideoSessions(
                "VideoArhivaServis.getPredavanjaZaPrikaz",
                "",
                getPreferenceKey(),
                1,
                playlistId,
                -filter,
                searchQuery);
        // A network failure yields null rather than a Response, so callers must check for null
        // before reading the result.
        try {
            return call.execute();
        } catch (IOException e) {
            return null;
        }
    }
}
