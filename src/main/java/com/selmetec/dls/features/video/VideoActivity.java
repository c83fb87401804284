/*
 * VideoActivity reads its VideoParams once in onCreate, wires the buttons and lists, and then
 * builds a fresh player in each onStart and releases it in each onStop. The index of the playing
 * URI, the kept position and the chosen speed live in fields rather than in the player, so each
 * rebuilt player (after a stop, a reload or a part change) picks them up again. releasePlayer must
 * run before preparePlayer, because releasing is what saves the position that the next player
 * seeks to. Two loaders on one LoaderManager fetch the stream's file list and download a tapped
 * file, and the shared VideoWatchTimer instance is driven by player states and lifecycle calls.
 */
package com.selmetec.dls.features.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;
import com.selmetec.dls.features.video.download.DownloadVideoFileLoader;
import com.selmetec.dls.features.video.download.VideoFile;
import com.selmetec.dls.features.video.download.VideoFileAdapter;
import com.selmetec.dls.features.video.download.VideoFilesLoader;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

/**
 * Plays recorded videos: a repository or unit video, or the parts of an archived live class. The
 * parts are played one at a time, with previous and next buttons when there are several. The
 * playback speed is picked from a list, and the files that belong to the stream (when the params
 * name one) can be downloaded and opened. Watched time goes to VideoWatchTimer, which logs the
 * session once enough of it was watched.
 */
public final class VideoActivity extends BaseActivity implements View.OnSystemUiVisibilityChangeListener {
    // The same key as the other video screens use.
    private static final String VIDEO_PARAMS_EXTRA = "com.selmetec.companyacademy_extra_video_params";
    /**
     * The loader ids are distinct, so the file list and a download can each keep their own loader
     * under the same LoaderManager.
     */
    private static final int VIDEO_FILES_LOADER = 0;
    private static final int DOWNLOAD_FILE_LOADER = 1;

    /**
     * Read from the intent in onCreate; every later method takes its URIs, name, stream name and
     * session id from it.
     */
    private VideoParams videoParams;
    private SimpleExoPlayer player;
    /**
     * Which of the params' URIs plays, and the position to continue it from when the player is
     * built again after a stop or a reload.
     */
    private int videoIndex;
    /**
     * The position in milliseconds that preparePlayer seeks to. releasePlayer and onPlayerError
     * set it, and playVideo resets it to 0 for a new part.
     */
    private long playbackPosition;
    /**
     * The speed is kept here so that a pick survives player rebuilds; it starts at 1.0x.
     */
    private PlaybackParameters playbackSpeed = PlaybackParameters.DEFAULT;

    private SimpleExoPlayerView playerView;
    private ProgressBar progressBar;
    private ImageButton reloadButton;
    private Button prevButton;
    private Button nextButton;
    private TextView speedTextView;
    private ListView speedListView;
    private ListView filesListView;
    /**
     * Stays null when the params name no stream; only the files list listeners use it, and they
     * are set only after it is created.
     */
    private VideoFileAdapter filesAdapter;

    /**
     * Added to each player in preparePlayer and removed in releasePlayer, so a released player's
     * events no longer reach the timer or the views.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The bar shows only while buffering.
            progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            // At the end the stats are submitted; at READY the timer gets the content position and
            // is then started or stopped, depending on whether playback is meant to run.
            if (playbackState == Player.STATE_ENDED) {
                VideoWatchTimer.instance.submitStats(VideoActivity.this);
            } else if (playbackState == Player.STATE_READY) {
                // Hands the timer -1 when no player is attached.
                VideoWatchTimer.instance.setPendingMillis(player != null ? player.getContentPosition() : -1L);
                if (playWhenReady) {
                    VideoWatchTimer.instance.startTimer();
                } else {
                    VideoWatchTimer.instance.stopTimer();
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The position is kept for the player the reload button builds.
            playbackPosition = player != null ? player.getCurrentPosition() : 0L;
            String message;
            // A source error is reported as a missing video while a network is connected; with no
            // active network, or one that is not connected, it is reported as a connection
            // problem.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                message = getString(activeNetworkInfo != null && activeNetworkInfo.isConnected()
                        ? R.string.error_video_not_found : R.string.error_message_internet_connection);
            } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                message = getString(R.string.error_player_renderer);
            } else {
                message = getString(R.string.error_player_unexpected);
            }
            Toast.makeText(VideoActivity.this, message, Toast.LENGTH_LONG).show();
            // The reload button's click saves the current position again, rebuilds the player and
            // hides the button.
            reloadButton.setVisibility(View.VISIBLE);
        }
    };

    public static void start(Context context, VideoParams videoParams) {
        Intent intent = new Intent(context, VideoActivity.class);
        // The cast selects the Parcelable overload of putExtra, which getParcelableExtra in
        // onCreate reads back.
        intent.putExtra(VIDEO_PARAMS_EXTRA, (Parcelable) videoParams);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoUtils.initialize();
        videoParams = getIntent().getParcelableExtra(VIDEO_PARAMS_EXTRA);
        // Sessions that count (archived live classes) carry their id; 0 logs nothing.
        VideoWatchTimer.instance.setPendingCount(videoParams.getSessionId());

        playerView = findViewById(R.id.simpleExoPlayerView);
        progressBar = findViewById(R.id.videoProgressBar);
        reloadButton = findViewById(R.id.reloadButton);
        prevButton = findViewById(R.id.prevVideoButton);
        nextButton = findViewById(R.id.nextVideoButton);
        speedTextView = findViewById(R.id.playbackSpeedTextView);
        speedListView = findViewById(R.id.playbackSpeedListView);
        filesListView = findViewById(R.id.filesListView);
        ((TextView) findViewById(R.id.videoNameTextView)).setText(videoParams.getVideoName());

        // This listener and the controller listener below work as a pair: hiding the controls
        // hides the system bars, and bars that come back bring the controls back.
        playerView.setOnSystemUiVisibilityChangeListener(this);
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                // Hiding the controller also hides the system bars.
                if (visibility == View.GONE) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing first frees the failed player and stores its position, so the new one
                // continues from there.
                releasePlayer();
                preparePlayer();
                view.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.ratioFillButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fill and fit buttons swap with each other, so only the one that switches to
                // the other resize mode is shown.
                view.setVisibility(View.GONE);
                playerView.setResizeMode(3);
                findViewById(R.id.ratioFitButton).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.ratioFitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                playerView.setResizeMode(0);
                findViewById(R.id.ratioFillButton).setVisibility(View.VISIBLE);
            }
        });

        setupVideoNavigation();
        setupPlaybackSpeeds();
        setupVideoFiles();
    }

    /**
     * Previous and next show only when the params hold several URIs; each starts the other part
     * from its beginning.
     */
    private void setupVideoNavigation() {
        // With a single URI both buttons are hidden, although their listeners are still set.
        int visibility = videoParams.hasSingleUri() ? View.GONE : View.VISIBLE;
        prevButton.setVisibility(visibility);
        nextButton.setVisibility(visibility);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(videoIndex - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(videoIndex + 1);
            }
        });
        updateVideoNavigation();
    }

    private void updateVideoNavigation() {
        // Example: with three URIs, index 0 disables previous and enables next, and index 2
        // disables next.
        prevButton.setEnabled(videoIndex > 0);
        nextButton.setEnabled(videoIndex < videoParams.getUris().size() - 1);
    }

    private void playVideo(int index) {
        // Out-of-range indexes are ignored, so the list of URIs is never indexed past its ends.
        if (index < 0 || index >= videoParams.getUris().size()) {
            return;
        }
        releasePlayer();
        videoIndex = index;
        // Reset after releasePlayer, because releasing overwrites the position with the old part's
        // position.
        playbackPosition = 0L;
        updateVideoNavigation();
        preparePlayer();
    }

    /**
     * The speed text opens the list of speeds; a pick applies to the current and later players.
     */
    private void setupPlaybackSpeeds() {
        // Mask 1 gives the adapter its five default speeds.
        final PlaybackSpeedAdapter speedAdapter = new PlaybackSpeedAdapter(null, 1, null);
        speedListView.setAdapter(speedAdapter);
        speedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the speed text toggles the list between shown and hidden.
                speedListView.setVisibility(speedListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        speedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is applied to the live player now and kept for players built later.
                playbackSpeed = speedAdapter.getItem(position);
                if (player != null) {
                    player.setPlaybackParameters(playbackSpeed);
                }
                showPlaybackSpeed();
                speedListView.setVisibility(View.GONE);
            }
        });
        showPlaybackSpeed();
    }

    private void showPlaybackSpeed() {
        // Locale.US keeps a dot as the decimal mark whatever the device language; 1.5 shows as
        // "1.50x".
        speedTextView.setText(String.format(Locale.US, "%.2fx", playbackSpeed.speed));
    }

    /**
     * A stream's other files are listed behind the files button when the params name a stream.
     * A tapped file is downloaded once and then opened.
     */
    private void setupVideoFiles() {
        View filesButton = findViewById(R.id.filesButton);
        // An empty stream name hides the files button and skips the adapter and loader set-up
        // entirely.
        if (videoParams.getStreamName().isEmpty()) {
            filesButton.setVisibility(View.GONE);
            return;
        }
        filesAdapter = new VideoFileAdapter();
        filesListView.setAdapter(filesAdapter);
        filesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filesListView.setVisibility(filesListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoFile file = filesAdapter.getItem(position);
                progressBar.setVisibility(View.VISIBLE);
                // Restarted, so each tap fetches the tapped file.
                LoaderManager.getInstance(VideoActivity.this).restartLoader(DOWNLOAD_FILE_LOADER,
                        DownloadVideoFileLoader.Companion.createArguments(file.getPath(), file.getName()),
                        new DownloadFileCallbacks());
            }
        });
        // initLoader reuses an existing loader with this id and its last result, for example after
        // a configuration change, instead of starting a new one.
        LoaderManager.getInstance(this).initLoader(VIDEO_FILES_LOADER, null, new VideoFilesCallback());
    }

    private final class VideoFilesCallback extends ResultLoader.ResultCallback<ArrayList<VideoFile>> {
        @NonNull
        @Override
        public Loader<Response<ApiResponse<ArrayList<VideoFile>>>> onCreateLoader(int id, Bundle args) {
            return new VideoFilesLoader(VideoActivity.this, videoParams.getStreamName());
        }

        @Override
        public void onSuccess(@NonNull ArrayList<VideoFile> result) {
            // The adapter's list is replaced with the loaded files.
            filesAdapter.setFiles(result);
        }

        @Override
        public void showError(@NonNull String message) {
            Toast.makeText(VideoActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private final class DownloadFileCallbacks implements LoaderManager.LoaderCallbacks<File> {
        @NonNull
        @Override
        public Loader<File> onCreateLoader(int id, Bundle args) {
            // Creates the download loader from the URL and file name carried in the loader
            // arguments.
            return new DownloadVideoFileLoader(VideoActivity.this, args.getString("arg_file_url"), args.getString("arg_file_name"));
        }

        @Override
        public void onLoadFinished(@NonNull Loader<File> loader, File file) {
            progressBar.setVisibility(View.GONE);
            // A null file means the download failed, and a data error is shown instead.
            if (file == null) {
                Toast.makeText(VideoActivity.this, R.string.error_message_data, Toast.LENGTH_SHORT).show();
                return;
            }
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws.
            Uri fileUri = FileProvider.getUriForFile(VideoActivity.this, getPackageName() + ".provider", file);
            // The MIME type comes from the file extension; "notes.pdf" gives application/pdf,
            // while an unknown extension gives null and the file is only reported as downloaded,
            // not opened.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
            if (mimeType == null) {
                Toast.makeText(VideoActivity.this, R.string.download_complete, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // The read grant lets the chosen viewer open the content URI without storage
            // permission.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device handles this MIME type, so the user is told so instead of
                // the screen crashing.
                Toast.makeText(VideoActivity.this, R.string.error_message_no_app, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<File> loader) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start builds a new player that resumes at the kept position and speed.
        preparePlayer();
    }

    @Override
    protected void onStop() {
        // Watched time is counted up to here and sent when enough of it was watched.
        VideoWatchTimer.instance.stopTimer();
        VideoWatchTimer.instance.submitStats(this);
        // Releasing also stores the position that the next onStart resumes from.
        releasePlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The timer is a shared instance, so it is reset here before another screen uses it.
        VideoWatchTimer.instance.reset();
        super.onDestroy();
    }

    /**
     * Builds a player for the current URI: an HLS source for a playlist (.m3u8), an extractor
     * source for a file. It continues from the kept position at the chosen speed.
     */
    private void preparePlayer() {
        // videoIndex is kept within the URI list by playVideo, so this get stays in range.
        String url = videoParams.getUris().get(videoIndex);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        // The check is an exact suffix match: any URL that does not end in ".m3u8", a query
        // included, takes the extractor path.
        MediaSource mediaSource = url.endsWith(".m3u8")
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))
                : new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        // The listener is added before prepare so that the first buffering and ready states reach
        // it.
        player.addListener(playerListener);
        player.setPlaybackParameters(playbackSpeed);
        // The seek is made before prepare; prepare below passes resetPosition false, so the seek
        // is kept.
        player.seekTo(playbackPosition);
        player.setPlayWhenReady(true);
        player.prepare(mediaSource, false, false);
        playerView.setPlayer(player);
        this.player = player;
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is saved before release, while the player can still report it.
            playbackPosition = player.getCurrentPosition();
            player.removeListener(playerListener);
            player.release();
            player = null;
            // Detaching the view keeps it from holding a released player.
            playerView.setPlayer(null);
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // The system bars came back: show the controls with them.
        if (visibility == 0) {
            // A value of 0 means no hide flags are set, so the system bars are showing.
            playerView.showController();
        }
    }
}
