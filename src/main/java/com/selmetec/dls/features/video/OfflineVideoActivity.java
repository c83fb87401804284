/*
 * Plays a video full screen from an HLS source with ExoPlayer and offers Google Cast for the same
 * item. onCreate reads the VideoParams extra, sets up the cast button and its state listener, and
 * wires the reload and fit/fill buttons. onStart builds a new ExoPlayer and CastPlayer for the
 * first URI and seeks to the saved position. onPause records that position and onStop releases
 * both players, so returning to the screen resumes where playback stopped. The player listener
 * drives the buffering spinner and the watch timer, and turns playback errors into a toast plus a
 * visible reload button.
 */
package com.selmetec.dls.features.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.mediarouter.app.MediaRouteButton;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.offlinevideo.DownloadManagerHolder;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfflineVideoActivity extends BaseActivity implements View.OnSystemUiVisibilityChangeListener {
    public static final OfflineVideoCompanion Companion = new OfflineVideoCompanion(null);
    /**
     * Shared cast context set in onCreate; its state listener is removed in onDestroy.
     */
    private com.google.android.gms.cast.framework.CastContext castContext;
    private CastStateListener castStateListener;
    /**
     * Replaced on every preparePlayer call and released in releasePlayer.
     */
    private com.google.android.exoplayer2.ext.cast.CastPlayer castPlayer;
    /**
     * Null before the first onStart and after each release.
     */
    private SimpleExoPlayer exoPlayer;
    /**
     * Resume point in milliseconds: saved in onPause and on player errors, and applied by seekTo
     * in preparePlayer.
     */
    private long playbackPosition;
    private HashMap viewCache;
    /**
     * Set in onCreate from the intent extra; reads through the accessor throw if it is still
     * unset.
     */
    private VideoParams videoParams;
    /**
     * One listener is added to each new ExoPlayer and removed on release, so a released player no
     * longer updates the UI.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            ProgressBar progressBar = (ProgressBar) OfflineVideoActivity.this.findCachedViewById(ResourceIds.videoProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "videoProgressBar");
            // Hidden on every state change and shown again only while buffering.
            progressBar.setVisibility(8);
            // ExoPlayer states: 2 is buffering, 3 is ready and 4 is ended; idle (1) only hides the
            // spinner.
            if (playbackState != 2) {
                if (playbackState != 3) {
                    if (playbackState == 4) {
                        // Playback reached the end, so the watch stats are submitted.
                        VideoWatchTimer.instance.submitStats(OfflineVideoActivity.this);
                    }
                } else {
                    VideoWatchTimer tracker = VideoWatchTimer.instance;
                    SimpleExoPlayer player = OfflineVideoActivity.access$getExoPlayer$p(OfflineVideoActivity.this);
                    // The timer gets the current content position, or -1 when there is no player,
                    // and is then started or stopped to match playWhenReady.
                    tracker.setPendingMillis(player != null ? player.getContentPosition() : -1L);
                    if (playWhenReady) {
                        VideoWatchTimer.instance.startTimer();
                    } else {
                        VideoWatchTimer.instance.stopTimer();
                    }
                }
            } else {
                ProgressBar bufferingProgressBar = (ProgressBar) OfflineVideoActivity.this.findCachedViewById(ResourceIds.videoProgressBar);
                Intrinsics.checkExpressionValueIsNotNull(bufferingProgressBar, "videoProgressBar");
                bufferingProgressBar.setVisibility(0);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            OfflineVideoActivity activity = OfflineVideoActivity.this;
            SimpleExoPlayer player = OfflineVideoActivity.access$getExoPlayer$p(activity);
            // Keeps the failing position so the reload button resumes from it.
            OfflineVideoActivity.access$setPlaybackPosition$p(activity, player != null ? player.getCurrentPosition() : 0L);
            int errorType = error.type;
            String message;
            String expression;
            // Error types: 0 is source, 1 is renderer and 2 is unexpected; any other type shows an
            // empty toast.
            if (errorType != 0) {
                if (errorType != 1) {
                    if (errorType != 2) {
                        message = "";
                    } else {
                        message = OfflineVideoActivity.this.getResources().getString(R.string.error_player_unexpected);
                        expression = "resources.getString(R.st\u2026.error_player_unexpected)";
                        Intrinsics.checkExpressionValueIsNotNull(message, expression);
                    }
                } else {
                    // Generic renderer message, which is kept unless the cause is a decoder
                    // initialization failure.
                    message = OfflineVideoActivity.this.getString(R.string.error_player_renderer);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.error_player_renderer)");
                    Exception rendererException = error.getRendererException();
                    if (rendererException instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                        com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderException = (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) rendererException;
                        // No decoder name means none was found, and the message picks the reason:
                        // a failed decoder query, a required secure decoder, or no decoder at all.
                        if (decoderException.decoderName == null) {
                            Activity host;
                            int messageId;
                            if (rendererException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                                host = OfflineVideoActivity.this;
                                messageId = R.string.error_querying_decoders;
                            } else if (decoderException.secureDecoderRequired) {
                                host = OfflineVideoActivity.this;
                                messageId = R.string.error_no_secure_decoder;
                            } else {
                                host = OfflineVideoActivity.this;
                                messageId = R.string.error_no_decoder;
                            }
                            message = host.getString(messageId);
                            expression = "when {\n                 \u2026                        }";
                        } else {
                            // A decoder was named but could not be created.
                            message = OfflineVideoActivity.this.getString(R.string.error_instantiating_decoder);
                            expression = "getString(\n             \u2026                        )";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(message, expression);
                    }
                }
            } else {
                message = OfflineVideoActivity.this.getString(R.string.error_video_not_found);
                expression = "getString(R.string.error_video_not_found)";
                Intrinsics.checkExpressionValueIsNotNull(message, expression);
            }
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(OfflineVideoActivity.this, message, 1).show();
            ImageButton reloadButton = (ImageButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.reloadButton);
            Intrinsics.checkExpressionValueIsNotNull(reloadButton, "reloadButton");
            // Shows the button that rebuilds the player after the failure.
            reloadButton.setVisibility(0);
        }
    };

    // Accessors used by the listeners of this activity.
    public static final com.google.android.exoplayer2.ext.cast.CastPlayer access$getCastPlayer$p(OfflineVideoActivity activity) {
        com.google.android.exoplayer2.ext.cast.CastPlayer player = activity.castPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castPlayer");
        }

        return player;
    }

    /**
     * Unlike the cast player and video params accessors, this one returns null instead of throwing
     * when the field is unset.
     */
    public static final SimpleExoPlayer access$getExoPlayer$p(OfflineVideoActivity activity) {
        return activity.exoPlayer;
    }

    public static final VideoParams access$getVideoParams$p(OfflineVideoActivity activity) {
        VideoParams params = activity.videoParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoParams");
        }

        return params;
    }

    public static final void access$preparePlayer(OfflineVideoActivity activity, String videoUri) {
        activity.preparePlayer(videoUri);
    }

    public static final void access$releasePlayer(OfflineVideoActivity activity) {
        activity.releasePlayer();
    }

    public static final void access$setPlaybackPosition$p(OfflineVideoActivity activity, long position) {
        activity.playbackPosition = position;
    }

    private final void preparePlayer(String videoUri) {
        this.prepareCastPlayer();
        // The cast player is created first, so releasePlayer has one to release after any
        // preparePlayer call.
        SimpleExoPlayer player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance((Context) this, new com.google.android.exoplayer2.trackselection.DefaultTrackSelector());
        player.addListener(this.playerListener);
        // The seek and playWhenReady are set before prepare, so playback starts at the saved
        // position once ready. For example, after a pause at 95000 ms, onStart seeks back to
        // 95000.
        player.seekTo(this.playbackPosition);
        player.setPlayWhenReady(true);
        // The HLS source uses the data source factory from DownloadManagerHolder; the two false
        // flags tell prepare to keep the seek position and state rather than reset them.
        player.prepare(new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(DownloadManagerHolder.INSTANCE.createDataSourceFactory((Context) this, null))
                .createMediaSource(Uri.parse(videoUri)), false, false);
        PlayerView playerView = (SimpleExoPlayerView) this.findCachedViewById(ResourceIds.simpleExoPlayerView);
        Intrinsics.checkExpressionValueIsNotNull(playerView, "simpleExoPlayerView");
        playerView.setPlayer(player);
        // Stored only after the view is bound, so the accessor returns null until this point.
        this.exoPlayer = player;
    }

    /**
     * Releases the cast player, then the ExoPlayer with its listener detached; the field is then
     * cleared, so later position reads fall back to 0.
     */
    private final void releasePlayer() {
        com.google.android.exoplayer2.ext.cast.CastPlayer player = this.castPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castPlayer");
        }

        player.release();
        SimpleExoPlayer currentPlayer = this.exoPlayer;
        if (currentPlayer != null) {
            currentPlayer.removeListener(this.playerListener);
            currentPlayer.release();
        }

        this.exoPlayer = null;
    }

    @Override
    protected void onStop() {
        // Release happens before super.onStop; the position was already saved in onPause, which
        // runs first.
        this.releasePlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addCastStateListener call in onCreate.
        this.castContext.removeCastStateListener(this.castStateListener);
        super.onDestroy();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // 0 means no system UI flags are set, so the bars are back and the player controls are
        // shown with them.
        if (visibility == 0) {
            ((SimpleExoPlayerView) this.findCachedViewById(ResourceIds.simpleExoPlayerView)).showController();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        VideoParams params = this.videoParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoParams");
        }

        // Only the first URI is played; an empty list throws IndexOutOfBoundsException here.
        Object videoUri = params.getUris().get(0);
        Intrinsics.checkExpressionValueIsNotNull(videoUri, "videoParams.uris[0]");
        this.preparePlayer((String) videoUri);
    }

    @Override
    protected void onPause() {
        SimpleExoPlayer player = this.exoPlayer;
        // Captured before onStop releases the player; 0 when there is no player.
        this.playbackPosition = player != null ? player.getCurrentPosition() : 0L;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_offline);
        VideoUtils.initialize();
        // The key must match the one OfflineVideoCompanion.start writes; a missing extra fails the
        // not-null check below.
        Parcelable paramsExtra = this.getIntent().getParcelableExtra("com.selmetec.companyacademy_extra_video_params");
        Intrinsics.checkExpressionValueIsNotNull(paramsExtra, "intent.getParcelableExtra(VIDEO_PARAMS_EXTRA)");
        this.videoParams = (VideoParams) paramsExtra;
        com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(this.getApplicationContext(),
                (MediaRouteButton) this.findCachedViewById(ResourceIds.mediaRouteButton));
        com.google.android.gms.cast.framework.CastContext sharedContext = com.google.android.gms.cast.framework.CastContext.getSharedInstance((Context) this);
        Intrinsics.checkExpressionValueIsNotNull(sharedContext, "CastContext.getSharedInstance(this)");
        this.castContext = sharedContext;
        com.google.android.gms.cast.framework.CastContext currentCastContext = this.castContext;
        if (currentCastContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castContext");
        }

        // Cast state 1 means no devices are available; in any other state the route button is
        // shown at once, and the listener keeps it in sync afterwards.
        if (currentCastContext.getCastState() != 1) {
            MediaRouteButton routeButton = (MediaRouteButton) this.findCachedViewById(ResourceIds.mediaRouteButton);
            Intrinsics.checkExpressionValueIsNotNull(routeButton, "mediaRouteButton");
            routeButton.setVisibility(0);
        }

        currentCastContext = this.castContext;
        if (currentCastContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castContext");
        }

        this.castStateListener = new CastStateListener() {
            @Override
            public final void onCastStateChanged(int state) {
                MediaRouteButton routeButton;
                int visibility;
                if (state == 1) {
                    routeButton = (MediaRouteButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.mediaRouteButton);
                    Intrinsics.checkExpressionValueIsNotNull(routeButton, "mediaRouteButton");
                    visibility = 8;
                } else {
                    routeButton = (MediaRouteButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.mediaRouteButton);
                    Intrinsics.checkExpressionValueIsNotNull(routeButton, "mediaRouteButton");
                    visibility = 0;
                }

                routeButton.setVisibility(visibility);
            }
        };
        // Registered after the initial visibility check and removed again in onDestroy.
        currentCastContext.addCastStateListener(this.castStateListener);
        ((SimpleExoPlayerView) this.findCachedViewById(ResourceIds.simpleExoPlayerView)).setOnSystemUiVisibilityChangeListener(this);
        ((SimpleExoPlayerView) this.findCachedViewById(ResourceIds.simpleExoPlayerView))
                .setControllerVisibilityListener(new com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener() {
            @Override
            public final void onVisibilityChange(int visibility) {
                // Hides the system bars again once the controller is gone.
                if (visibility == 8) {
                    Window window = OfflineVideoActivity.this.getWindow();
                    Intrinsics.checkExpressionValueIsNotNull(window, "window");
                    View decorView = window.getDecorView();
                    Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
                    decorView.setSystemUiVisibility(1542);
                }

            }
        });
        ((ImageButton) this.findCachedViewById(ResourceIds.reloadButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Reload drops the failed player and builds a new one from the first URI at the
                // position saved in onPlayerError, then hides itself.
                OfflineVideoActivity.access$releasePlayer(OfflineVideoActivity.this);
                OfflineVideoActivity activity = OfflineVideoActivity.this;
                Object videoUri = OfflineVideoActivity.access$getVideoParams$p(activity).getUris().get(0);
                Intrinsics.checkExpressionValueIsNotNull(videoUri, "videoParams.uris[0]");
                OfflineVideoActivity.access$preparePlayer(activity, (String) videoUri);
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                it.setVisibility(8);
            }
        });
        ((ImageButton) this.findCachedViewById(ResourceIds.ratioFillButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                it.setVisibility(8);
                PlayerView playerView = (SimpleExoPlayerView) OfflineVideoActivity.this.findCachedViewById(ResourceIds.simpleExoPlayerView);
                Intrinsics.checkExpressionValueIsNotNull(playerView, "simpleExoPlayerView");
                // Resize mode 3 is fill, which stretches the video to the view; the fit button
                // becomes the visible toggle.
                playerView.setResizeMode(3);
                ImageButton fitButton = (ImageButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.ratioFitButton);
                Intrinsics.checkExpressionValueIsNotNull(fitButton, "ratioFitButton");
                fitButton.setVisibility(0);
            }
        });
        ((ImageButton) this.findCachedViewById(ResourceIds.ratioFitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                it.setVisibility(8);
                PlayerView playerView = (SimpleExoPlayerView) OfflineVideoActivity.this.findCachedViewById(ResourceIds.simpleExoPlayerView);
                Intrinsics.checkExpressionValueIsNotNull(playerView, "simpleExoPlayerView");
                // Resize mode 0 is fit, which keeps the aspect ratio; the fill button is shown
                // again so one of the two buttons is always visible.
                playerView.setResizeMode(0);
                ImageButton fillButton = (ImageButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.ratioFillButton);
                Intrinsics.checkExpressionValueIsNotNull(fillButton, "ratioFillButton");
                fillButton.setVisibility(0);
            }
        });
        TextView videoNameTextView = (TextView) this.findCachedViewById(ResourceIds.videoNameTextView);
        Intrinsics.checkExpressionValueIsNotNull(videoNameTextView, "videoNameTextView");
        VideoParams params = this.videoParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoParams");
        }

        videoNameTextView.setText((CharSequence) params.getVideoName());
    }

    /**
     * Activity version of the view cache; it is never cleared, and a miss, including an id that
     * was not found, runs findViewById again.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            cachedView = this.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    private final void prepareCastPlayer() {
        // Media type 1 is a movie in Cast metadata, and the title comes from the video name.
        MediaMetadata metadata = new MediaMetadata(1);
        VideoParams params = this.videoParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoParams");
        }

        metadata.putString("com.google.android.gms.cast.metadata.TITLE", params.getVideoName());
        params = this.videoParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoParams");
        }

        String videoUri = (String) params.getUris().get(0);
        MediaInfo.Builder builder = new MediaInfo.Builder(videoUri);
        // Stream type 1 is buffered, not live, and the content type is left generic.
        builder.setStreamType(1);
        builder.setContentType("video/x-unknown");
        builder.setMetadata(metadata);
        MediaInfo mediaInfo = builder.build();
        // Single-item queue captured by the session listener below.
        final MediaQueueItem[] queueItems = new MediaQueueItem[]{(new MediaQueueItem.Builder(mediaInfo)).build()};
        com.google.android.gms.cast.framework.CastContext currentCastContext = this.castContext;
        if (currentCastContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castContext");
        }

        // Each call replaces the field; in this class, releasePlayer runs before every later
        // preparePlayer.
        com.google.android.exoplayer2.ext.cast.CastPlayer player = new com.google.android.exoplayer2.ext.cast.CastPlayer(currentCastContext);
        this.castPlayer = player;
        player = this.castPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castPlayer");
        }

        player.setSessionAvailabilityListener(new com.google.android.exoplayer2.ext.cast.CastPlayer.SessionAvailabilityListener() {
            @Override
            public void onCastSessionUnavailable() {
            }

            @Override
            public void onCastSessionAvailable() {
                // When a session becomes available, the queue loads from item 0 at position 0 with
                // repeat off, so casting starts at the beginning rather than at the local
                // position.
                OfflineVideoActivity.access$getCastPlayer$p(OfflineVideoActivity.this).loadItems(queueItems, 0, 0L, 0);
            }
        });
    }

    public static final class OfflineVideoCompanion {
        /**
         * Stores the params under the extra key onCreate reads and starts the activity from the
         * given context.
         */
        public final void start(Context context, VideoParams videoParams) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(videoParams, "videoParams");
            Intent intent = new Intent(context, OfflineVideoActivity.class);
            intent.putExtra("com.selmetec.companyacademy_extra_video_params", (Parcelable) videoParams);
            context.startActivity(intent);
        }

        private OfflineVideoCompanion() {
        }

        public OfflineVideoCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
