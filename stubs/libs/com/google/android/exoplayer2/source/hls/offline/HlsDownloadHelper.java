// Stand-in for ExoPlayer 2.8's HlsDownloadHelper: preparing fetches the playlist's URI through OkHttp to see that it answers; the media then counts as one period with one track.
package com.google.android.exoplayer2.source.hls.offline;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.TrackKey;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HlsDownloadHelper extends DownloadHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Uri uri;
    private final DataSource.Factory manifestDataSourceFactory;
    private TrackGroupArray trackGroups;

    public HlsDownloadHelper(Uri uri, DataSource.Factory manifestDataSourceFactory) {
        this.uri = uri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
    }

    @Override
    protected void prepareInternal() throws IOException {
        // OkHttp fetches the URI in place of the given manifest factory, and the body is not
        // parsed, whereas ExoPlayer's helper parses the playlist into its variant tracks.
        Request request = new Request.Builder().url(uri.toString()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Response code: " + response.code());
            }
        } catch (IllegalArgumentException e) {
            throw new IOException("Not an http(s) URI: " + uri, e);
        }
        trackGroups = new TrackGroupArray(new TrackGroup(Format.createSampleFormat(null, "application/x-mpegURL", Long.MAX_VALUE)));
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public TrackGroupArray getTrackGroups(int periodIndex) {
        return trackGroups;
    }

    @Override
    public HlsDownloadAction getDownloadAction(byte[] data, List<TrackKey> trackKeys) {
        // The track keys are ignored, whereas ExoPlayer puts them in the action.
        return new HlsDownloadAction(uri, false, data);
    }

    @Override
    public HlsDownloadAction getRemoveAction(byte[] data) {
        return new HlsDownloadAction(uri, true, data);
    }
}
