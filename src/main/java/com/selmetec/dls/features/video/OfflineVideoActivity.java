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
import com.google.android.gms.cast.framework.e;
import com.google.android.gms.cast.j_2;
import com.google.android.gms.cast.m_2;

import h.b.a.b.f0;
import h.b.a.b.h_2;
import h.b.a.b.y;

import java.util.HashMap;

import k.u.d.g_2;
import k.u.d.i_2;

/**
 * Plays the first URI of the video params, with a Cast player set up alongside. The player lives
 * from onStart to onStop and is rebuilt after every restart or reload.
 */
public final class OfflineVideoActivity extends BaseActivity implements View.OnSystemUiVisibilityChangeListener {
    public static final OfflineVideoCompanion Companion = new OfflineVideoCompanion(null);
    private com.google.android.gms.cast.framework.b castContext;
    private com.google.android.exoplayer2.ext.cast.a castPlayer;
    private f0 exoPlayer;
    /**
     * Carries the position from one player instance to the next. It is written in onPause and when
     * an error arrives, and handed to each new player in preparePlayer.
     */
    private long playbackPosition;
    private HashMap viewCache;
    private VideoParams videoParams;
    private final y.a playerListener = new y.a() {
        @Override
        public void d(boolean playWhenReady, int playbackState) {
            // The bar is hidden on every state change and shown again only for state 2, so it is
            // visible only while the player reports that state.
            ProgressBar progressBar = (ProgressBar) OfflineVideoActivity.this.findCachedViewById(ResourceIds.videoProgressBar);
            i_2.b(progressBar, "videoProgressBar");
            progressBar.setVisibility(8);
            if (playbackState != 2) {
                if (playbackState != 3) {
                    if (playbackState == 4) {
                        // State 4 reports the end of playback to the tracker.
                        PlaybackTracker.INSTANCE.onPlaybackEnded(OfflineVideoActivity.this);
                    }
                } else {
                    // State 3 reports the position, or -1 when no player exists. It then reports
                    // start or pause depending on playWhenReady.
                    PlaybackTracker tracker = PlaybackTracker.INSTANCE;
                    f0 player = OfflineVideoActivity.access$getExoPlayer$p(OfflineVideoActivity.this);
                    tracker.updateProgress(player != null ? player.C() : -1L);
                    if (playWhenReady) {
                        PlaybackTracker.INSTANCE.onPlaybackStarted();
                    } else {
                        PlaybackTracker.INSTANCE.onPlaybackPaused();
                    }
                }
            } else {
                ProgressBar bufferingProgressBar = (ProgressBar) OfflineVideoActivity.this.findCachedViewById(ResourceIds.videoProgressBar);
                i_2.b(bufferingProgressBar, "videoProgressBar");
                bufferingProgressBar.setVisibility(0);
            }
        }

        @Override
        public void n(h_2 error) {
            i_2.c(error, "error");
            OfflineVideoActivity activity = OfflineVideoActivity.this;
            f0 player = OfflineVideoActivity.access$getExoPlayer$p(activity);
            // The position is stored before anything else so that the player built by the reload
            // button receives it.
            OfflineVideoActivity.access$setPlaybackPosition$p(activity, player != null ? player.O() : 0L);
            int errorType = error.b;
            String message;
            String expression;
            // Error type 0 maps to the not-found text, 1 to the renderer texts, and 2 to the
            // unexpected text. Any other type shows an empty message.
            if (errorType != 0) {
                if (errorType != 1) {
                    if (errorType != 2) {
                        message = "";
                    } else {
                        message = OfflineVideoActivity.this.getResources().getString(R.string.error_player_unexpected);
                        expression = "resources.getString(R.st\u2026.error_player_unexpected)";
                        i_2.b(message, expression);
                    }
                } else {
                    message = OfflineVideoActivity.this.getString(R.string.error_player_renderer);
                    i_2.b(message, "getString(R.string.error_player_renderer)");
                    // The generic renderer text stays unless the exception is the decoder
                    // exception type checked here.
                    Exception rendererException = error.d();
                    if (rendererException instanceof h.b.a.b.m0.b.a) {
                        h.b.a.b.m0.b.a decoderException = (h.b.a.b.m0.b.a) rendererException;
                        // When field c is unset, the cause and flag b pick one of three decoder
                        // texts. When c is set, the instantiation text is used.
                        if (decoderException.c == null) {
                            Activity host;
                            int messageId;
                            if (rendererException.getCause() instanceof h.b.a.b.m0.d.c) {
                                host = OfflineVideoActivity.this;
                                messageId = R.string.error_querying_decoders;
                            } else if (decoderException.b) {
                                host = OfflineVideoActivity.this;
                                messageId = R.string.error_no_secure_decoder;
                            } else {
                                host = OfflineVideoActivity.this;
                                messageId = R.string.error_no_decoder;
                            }
                            message = host.getString(messageId);
                            expression = "when {\n                 \u2026                        }";
                        } else {
                            message = OfflineVideoActivity.this.getString(R.string.error_instantiating_decoder);
                            expression = "getString(\n             \u2026                        )";
                        }
                        i_2.b(message, expression);
                    }
                }
            } else {
                message = OfflineVideoActivity.this.getString(R.string.error_video_not_found);
                expression = "getString(R.string.error_video_not_found)";
                i_2.b(message, expression);
            }
            // Duration 1 is Toast.LENGTH_LONG. Every error also shows the reload button, whose
            // click rebuilds the player.
            Toast.makeText(OfflineVideoActivity.this, message, 1).show();
            ImageButton reloadButton = (ImageButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.reloadButton);
            i_2.b(reloadButton, "reloadButton");
            reloadButton.setVisibility(0);
        }
    };

    // Accessors used by the listeners of this activity.
    public static final com.google.android.exoplayer2.ext.cast.a access$getCastPlayer$p(OfflineVideoActivity activity) {
        com.google.android.exoplayer2.ext.cast.a player = activity.castPlayer;
        if (player == null) {
            i_2.l("castPlayer");
        }

        return player;
    }

    public static final f0 access$getExoPlayer$p(OfflineVideoActivity activity) {
        return activity.exoPlayer;
    }

    public static final VideoParams access$getVideoParams$p(OfflineVideoActivity activity) {
        VideoParams params = activity.videoParams;
        if (params == null) {
            i_2.l("videoParams");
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
        // A new Cast player is built on every call. Each call is paired with releasePlayer, from
        // onStop or the reload button, so the previous players are released first.
        this.prepareCastPlayer();
        f0 player = h.b.a.b.j_2.a((Context) this, new h.b.a.b.r0.b());
        player.u(this.playerListener);
        // Hands over the position kept across restarts and errors, which is 0 on the first start.
        player.M(this.playbackPosition);
        player.f(true);
        player.s(new h.b.a.b.p0.b0.j_2.b(DownloadManagerHolder.INSTANCE.createDataSourceFactory((Context) this, null))
                .a(Uri.parse(videoUri)));
        PlayerView playerView = (SimpleExoPlayerView) this.findCachedViewById(ResourceIds.simpleExoPlayerView);
        i_2.b(playerView, "simpleExoPlayerView");
        playerView.setPlayer(player);
        // Stored last. The listener and onPause read this field and fall back to -1 or 0 while it
        // is null.
        this.exoPlayer = player;
    }

    /**
     * castPlayer is used unconditionally here, so this may only run after preparePlayer has run at
     * least once.
     */
    private final void releasePlayer() {
        com.google.android.exoplayer2.ext.cast.a player = this.castPlayer;
        if (player == null) {
            i_2.l("castPlayer");
        }

        player.a();
        f0 currentPlayer = this.exoPlayer;
        if (currentPlayer != null) {
            currentPlayer.H(this.playerListener);
            currentPlayer.a();
        }

        // Cleared so that onPause, the state listener and the error handler all treat the player
        // as absent.
        this.exoPlayer = null;
    }

    @Override
    protected void onStop() {
        // Released before super.onStop(). onStart builds a fresh player, so each visible period
        // gets its own.
        this.releasePlayer();
        super.onStop();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Visibility 0 means no system UI flags are set, so the system bars have come back.
        if (visibility == 0) {
            ((SimpleExoPlayerView) this.findCachedViewById(ResourceIds.simpleExoPlayerView)).B();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        VideoParams params = this.videoParams;
        if (params == null) {
            i_2.l("videoParams");
        }

        // Only the first URI is played, so the list must hold at least one entry.
        Object videoUri = params.getUris().get(0);
        i_2.b(videoUri, "videoParams.uris[0]");
        this.preparePlayer((String) videoUri);
    }

    @Override
    protected void onPause() {
        f0 player = this.exoPlayer;
        // Saved here because onStop releases the player right after. The value is 0 when no player
        // exists.
        this.playbackPosition = player != null ? player.O() : 0L;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_offline);
        VideoPlayerSetup.init();
        // This key must equal the one OfflineVideoCompanion.start writes.
        Parcelable paramsExtra = this.getIntent().getParcelableExtra("com.selmetec.companyacademy_extra_video_params");
        i_2.b(paramsExtra, "intent.getParcelableExtra(VIDEO_PARAMS_EXTRA)");
        this.videoParams = (VideoParams) paramsExtra;
        com.google.android.gms.cast.framework.a.a(this.getApplicationContext(),
                (MediaRouteButton) this.findCachedViewById(ResourceIds.mediaRouteButton));
        com.google.android.gms.cast.framework.b sharedContext = com.google.android.gms.cast.framework.b.g((Context) this);
        i_2.b(sharedContext, "CastContext.getSharedInstance(this)");
        this.castContext = sharedContext;
        com.google.android.gms.cast.framework.b currentCastContext = this.castContext;
        if (currentCastContext == null) {
            i_2.l("castContext");
        }

        // Cast state 1 keeps the route button hidden and any other state shows it. The listener
        // below applies the same rule on every change.
        if (currentCastContext.c() != 1) {
            MediaRouteButton routeButton = (MediaRouteButton) this.findCachedViewById(ResourceIds.mediaRouteButton);
            i_2.b(routeButton, "mediaRouteButton");
            routeButton.setVisibility(0);
        }

        currentCastContext = this.castContext;
        if (currentCastContext == null) {
            i_2.l("castContext");
        }

        currentCastContext.a(new e() {
            @Override
            public final void I(int state) {
                MediaRouteButton routeButton;
                int visibility;
                if (state == 1) {
                    routeButton = (MediaRouteButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.mediaRouteButton);
                    i_2.b(routeButton, "mediaRouteButton");
                    visibility = 8;
                } else {
                    routeButton = (MediaRouteButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.mediaRouteButton);
                    i_2.b(routeButton, "mediaRouteButton");
                    visibility = 0;
                }

                routeButton.setVisibility(visibility);
            }
        });
        ((SimpleExoPlayerView) this.findCachedViewById(ResourceIds.simpleExoPlayerView)).setOnSystemUiVisibilityChangeListener(this);
        ((SimpleExoPlayerView) this.findCachedViewById(ResourceIds.simpleExoPlayerView))
                .setControllerVisibilityListener(new com.google.android.exoplayer2.ui.c.d() {
            @Override
            public final void k(int visibility) {
                // Hides the system bars again once the controller is gone.
                if (visibility == 8) {
                    Window window = OfflineVideoActivity.this.getWindow();
                    i_2.b(window, "window");
                    View decorView = window.getDecorView();
                    i_2.b(decorView, "window.decorView");
                    // 1542 is 0x606, which is LAYOUT_FULLSCREEN (0x400), LAYOUT_HIDE_NAVIGATION
                    // (0x200), FULLSCREEN (0x4) and HIDE_NAVIGATION (0x2).
                    decorView.setSystemUiVisibility(1542);
                }

            }
        });
        ((ImageButton) this.findCachedViewById(ResourceIds.reloadButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The failed player and its Cast player are released before new ones are built for
                // the same first URI. The button then hides itself.
                OfflineVideoActivity.access$releasePlayer(OfflineVideoActivity.this);
                OfflineVideoActivity activity = OfflineVideoActivity.this;
                Object videoUri = OfflineVideoActivity.access$getVideoParams$p(activity).getUris().get(0);
                i_2.b(videoUri, "videoParams.uris[0]");
                OfflineVideoActivity.access$preparePlayer(activity, (String) videoUri);
                i_2.b(it, "it");
                it.setVisibility(8);
            }
        });
        ((ImageButton) this.findCachedViewById(ResourceIds.ratioFillButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                i_2.b(it, "it");
                it.setVisibility(8);
                PlayerView playerView = (SimpleExoPlayerView) OfflineVideoActivity.this.findCachedViewById(ResourceIds.simpleExoPlayerView);
                i_2.b(playerView, "simpleExoPlayerView");
                // Resize mode 3 is fill and 0 is fit. The two buttons swap, so only the button for
                // the other mode is shown.
                playerView.setResizeMode(3);
                ImageButton fitButton = (ImageButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.ratioFitButton);
                i_2.b(fitButton, "ratioFitButton");
                fitButton.setVisibility(0);
            }
        });
        ((ImageButton) this.findCachedViewById(ResourceIds.ratioFitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                i_2.b(it, "it");
                it.setVisibility(8);
                PlayerView playerView = (SimpleExoPlayerView) OfflineVideoActivity.this.findCachedViewById(ResourceIds.simpleExoPlayerView);
                i_2.b(playerView, "simpleExoPlayerView");
                // Mode 0 is fit, and the fill button comes back.
                playerView.setResizeMode(0);
                ImageButton fillButton = (ImageButton) OfflineVideoActivity.this.findCachedViewById(ResourceIds.ratioFillButton);
                i_2.b(fillButton, "ratioFillButton");
                fillButton.setVisibility(0);
            }
        });
        TextView videoNameTextView = (TextView) this.findCachedViewById(ResourceIds.videoNameTextView);
        i_2.b(videoNameTextView, "videoNameTextView");
        VideoParams params = this.videoParams;
        if (params == null) {
            i_2.l("videoParams");
        }

        videoNameTextView.setText((CharSequence) params.getVideoName());
    }

    /**
     * Entries are cached by id for the life of the activity. The content view is set only in
     * onCreate.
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

    /**
     * Describes the first URI as a one-item Cast queue titled with the video name, and replaces
     * castPlayer with a new one bound to castContext.
     */
    private final void prepareCastPlayer() {
        j_2 metadata = new j_2(1);
        VideoParams params = this.videoParams;
        if (params == null) {
            i_2.l("videoParams");
        }

        metadata.x("com.google.android.gms.cast.metadata.TITLE", params.getVideoName());
        params = this.videoParams;
        if (params == null) {
            i_2.l("videoParams");
        }

        String videoUri = (String) params.getUris().get(0);
        MediaInfo.a builder = new MediaInfo.a(videoUri);
        builder.d(1);
        builder.b("video/x-unknown");
        builder.c(metadata);
        MediaInfo mediaInfo = builder.a();
        // Declared final so the anonymous listener below can capture it.
        final m_2[] queueItems = new m_2[]{(new m_2.a(mediaInfo)).a()};
        com.google.android.gms.cast.framework.b currentCastContext = this.castContext;
        if (currentCastContext == null) {
            i_2.l("castContext");
        }

        com.google.android.exoplayer2.ext.cast.a player = new com.google.android.exoplayer2.ext.cast.a(currentCastContext);
        this.castPlayer = player;
        player = this.castPlayer;
        if (player == null) {
            i_2.l("castPlayer");
        }

        player.b0(new com.google.android.exoplayer2.ext.cast.a.c() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                OfflineVideoActivity.access$getCastPlayer$p(OfflineVideoActivity.this).Y(queueItems, 0, 0L, 0);
            }
        });
    }

    public static final class OfflineVideoCompanion {
        /**
         * The extra key must equal the one onCreate reads back.
         */
        public final void start(Context context, VideoParams videoParams) {
            i_2.c(context, "context");
            i_2.c(videoParams, "videoParams");
            Intent intent = new Intent(context, OfflineVideoActivity.class);
            intent.putExtra("com.selmetec.companyacademy_extra_video_params", (Parcelable) videoParams);
            context.startActivity(intent);
        }

        private OfflineVideoCompanion() {
        }

        public OfflineVideoCompanion(g_2 $constructor_marker) {
            this();
        }
    }
}
