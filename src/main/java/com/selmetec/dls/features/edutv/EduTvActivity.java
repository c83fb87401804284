/*
 * Plays one fixed live HLS stream full screen, either on the device through an ExoPlayer or on a
 * Cast receiver through a CastPlayer, with the stream host supplied by EduTvViewModel. Each time
 * the view model's LiveData emits a host, playLocal prepares the local player and loadCastMedia
 * builds a fresh CastPlayer that loads the same URL once a session is available.
 * onCastStateChanged swaps the PlayerView between the two players and pauses or resumes local
 * playback. The isCasting flag it sets keeps onStart from fetching again during a cast. onStop
 * releases the local player and onDestroy the cast player, so the reload button or a later onStart
 * must request a host again to rebuild them.
 */
package com.selmetec.dls.features.edutv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.mediarouter.app.MediaRouteButton;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;

import java.util.HashMap;

public final class EduTvActivity extends BaseActivity
        implements View.OnSystemUiVisibilityChangeListener, Player.EventListener, CastStateListener {
    /**
     * Static holder whose start method launches this activity; the static start below only
     * forwards to it.
     */
    public static final Companion companion = new Companion();

    public static void start(Context context) {
        companion.start(context);
    }

    /**
     * Lazily created in findCachedViewById; maps a boxed view id to the view found for it.
     */
    private HashMap viewCache;
    private SimpleExoPlayer localPlayer;
    /**
     * Set only by onCastStateChanged: true while a Cast session is connecting or connected, false
     * otherwise.
     */
    private boolean isCasting;
    private EduTvViewModel eduTvViewModel;
    /**
     * Replaced by loadCastMedia on every host emission and cleared by releaseCast, so it is null
     * before the first host arrives and after onDestroy.
     */
    private CastPlayer castPlayer;
    private CastContext castContext;

    /**
     * Only the host part comes from the view model; scheme and playlist path are fixed, so local
     * and cast playback always ask for the same stream.
     */
    private String buildStreamUrl(String serverUrl) {
        return "https://" + serverUrl + "/edutv/edutelevizija/playlist.m3u8";
    }

    /**
     * Every call releases the previous CastPlayer, then builds a new one into the field. The item
     * is loaded from position 0 only when the session callback below fires, not here.
     */
    private void loadCastMedia(String serverUrl) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, "eduTV");
        String streamURL = buildStreamUrl(serverUrl);
        // The live stream type and the HLS MIME type tell the receiver how to treat the URL; the
        // title is the only metadata sent.
        MediaInfo mediaInfo = new MediaInfo.Builder(streamURL)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata)
                .build();
        MediaQueueItem mediaItem = new MediaQueueItem.Builder(mediaInfo).build();
        // Releasing first detaches this activity and frees the old CastPlayer, so repeated reloads
        // do not leave several players bound to the same CastContext.
        releaseCast();
        castPlayer = new CastPlayer(castContext);
        CastPlayer localCastPlayer = castPlayer;
        if (localCastPlayer != null) {
            localCastPlayer.setSessionAvailabilityListener(new CastPlayer.SessionAvailabilityListener() {
                @Override
                public void onCastSessionUnavailable() {
                }

                @Override
                public void onCastSessionAvailable() {
                    // Start the stream on the cast device once a session is there
                    CastPlayer localCastPlayer = castPlayer;
                    if (localCastPlayer != null) {
                        localCastPlayer.loadItem(mediaItem, 0L);
                    }
                }
            });
        }
    }

    /**
     * Reuses the player created in onCreate while it exists and creates one only after
     * releaseLocal has cleared it. Play-when-ready is set before prepare, so playback starts as
     * soon as enough is buffered. This activity is added as listener on every call, which drives
     * the progress bar and the reload button.
     */
    private void playLocal(String serverUrl) {
        if (localPlayer == null) {
            Context context = this;
            localPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());
        }
        Player playerRef = localPlayer;
        if (playerRef != null) {
            playerRef.setPlayWhenReady(true);
        }
        Player localPlayerRef = localPlayer;
        if (localPlayerRef != null) {
            localPlayerRef.addListener(this);
        }
        SimpleExoPlayer exoPlayer = localPlayer;
        if (exoPlayer != null) {
            String appName = getString(R.string.app_name);
            String userAgent = Util.getUserAgent(this, appName);
            // The user agent is built from the app name, so the HLS requests identify this app.
            HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(new DefaultDataSourceFactory(this, userAgent));
            Uri streamUri = Uri.parse(buildStreamUrl(serverUrl));
            HlsMediaSource mediaSource = mediaSourceFactory.createMediaSource(streamUri);
            exoPlayer.prepare(mediaSource);
        }
        PlayerView eduTvPlayerView = (PlayerView) findCachedViewById(ResourceIds.eduTvPlayerView);
        // Rebinding the view here means a new host always shows on the local player, even if a
        // cast session had bound the view to the CastPlayer.
        eduTvPlayerView.setPlayer(localPlayer);
    }

    /**
     * Removes the listener before release and nulls the field so later checks see no stale player;
     * does nothing when castPlayer is already null.
     */
    private void releaseCast() {
        CastPlayer localCastPlayer = castPlayer;
        if (localCastPlayer != null) {
            localCastPlayer.removeListener(this);
        }
        CastPlayer localCastPlayer2 = castPlayer;
        if (localCastPlayer2 != null) {
            localCastPlayer2.release();
        }
        castPlayer = null;
    }

    /**
     * Nulling the field is what lets onStart and onCastStateChanged detect that the local player
     * is gone and must be rebuilt or offered for reload.
     */
    private void releaseLocal() {
        Player localPlayerRef = localPlayer;
        if (localPlayerRef != null) {
            localPlayerRef.removeListener(this);
        }
        Player localPlayerRef2 = localPlayer;
        if (localPlayerRef2 != null) {
            localPlayerRef2.release();
        }
        localPlayer = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_tv);
        actionBar.hide();

        // ViewModelProviders scopes the view model to this activity, so it and its LiveData
        // survive configuration changes.
        eduTvViewModel = ViewModelProviders.of(this).get(EduTvViewModel.class);

        Context context = this.getApplicationContext();
        CastButtonFactory.setUpMediaRouteButton(context, (MediaRouteButton) findCachedViewById(ResourceIds.mediaRouteButton));
        castContext = CastContext.getSharedInstance(this);
        // The route button is shown only when devices exist; later changes arrive through the
        // listener registered below.
        int castState = castContext.getCastState();
        // 1: no cast devices available
        if (castState != 1) {
            MediaRouteButton mediaRouteButton = (MediaRouteButton) findCachedViewById(ResourceIds.mediaRouteButton);
            mediaRouteButton.setVisibility(View.VISIBLE);
        }
        // Paired with removeCastStateListener in onDestroy, since the CastContext is a shared
        // instance that outlives the activity.
        castContext.addCastStateListener(this);

        ((PlayerView) findCachedViewById(ResourceIds.eduTvPlayerView)).setOnSystemUiVisibilityChangeListener(this);

        ((PlayerView) findCachedViewById(ResourceIds.eduTvPlayerView)).setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public final void onVisibilityChange(int it) {
                // Go back to immersive fullscreen once the controls are hidden
                if (it == 8) {
                    Window window = getWindow();
                    View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                    );
                }
            }
        });

        ((ImageButton) findCachedViewById(ResourceIds.reloadButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Releasing both players and asking the view model again makes the observer below
                // rebuild them from the newly fetched host. The button then stays hidden until an
                // error or a missing local player shows it again.
                releaseLocal();
                releaseCast();
                eduTvViewModel.getServerUrl();
                it.setVisibility(View.GONE);
            }
        });

        ((ImageButton) findCachedViewById(ResourceIds.ratioFillButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The fill and fit buttons swap each other: the pressed one hides and the other
                // appears, so only the mode not in use is offered.
                it.setVisibility(View.GONE);
                PlayerView eduTvPlayerView = (PlayerView) findCachedViewById(ResourceIds.eduTvPlayerView);
                eduTvPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                ImageButton ratioFitButton = (ImageButton) findCachedViewById(ResourceIds.ratioFitButton);
                ratioFitButton.setVisibility(View.VISIBLE);
            }
        });
        ((ImageButton) findCachedViewById(ResourceIds.ratioFitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                it.setVisibility(View.GONE);
                PlayerView eduTvPlayerView = (PlayerView) (findCachedViewById(ResourceIds.eduTvPlayerView));
                eduTvPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                ImageButton ratioFillButton = (ImageButton) findCachedViewById(ResourceIds.ratioFillButton);
                ratioFillButton.setVisibility(View.VISIBLE);
            }
        });

        ((ImageButton) findCachedViewById(ResourceIds.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        // Created eagerly, so the first playLocal reuses it rather than creating another.
        localPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());

        // getServerUrl also starts the first fetch; each emitted host restarts both local and cast
        // playback, and null values are skipped.
        eduTvViewModel.getServerUrl().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                if (it == null){
                    return;
                }
                playLocal(it);
                loadCastMedia(it);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStop has released the local player, coming back fetches a host again, and its
        // emission rebuilds the player through playLocal; while casting, the local player stays
        // released.
        if (!isCasting && localPlayer == null) {
            eduTvViewModel.getServerUrl();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the cast player is released here; the local one was already released by onStop.
        this.releaseCast();
        castContext.removeCastStateListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Local playback stops whenever the activity leaves the screen, but the cast player keeps
        // running until onDestroy.
        this.releaseLocal();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A value of 0 means the system bars came back, for example after a swipe out of immersive
        // mode, so the controls are shown with them. Hiding the controls later re-enters immersive
        // mode through the visibility listener set in onCreate.
        if (visibility == 0) {
            PlayerView eduTvPlayerView = (PlayerView) findCachedViewById(ResourceIds.eduTvPlayerView);
            eduTvPlayerView.showController();
        }

    }

    /**
     * Looks each id up once and serves later calls from the map. Example: the first call for
     * eduTvPlayerView runs findViewById, and the next returns the cached view. A null lookup is
     * stored too, but it still misses, so findViewById runs again next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCastStateChanged(int castState) {
        MediaRouteButton mediaRouteButton = (MediaRouteButton) findCachedViewById(ResourceIds.mediaRouteButton);
        // 1: no cast devices available
        if (castState == 1) {
            mediaRouteButton.setVisibility(View.GONE);
        } else {
            mediaRouteButton.setVisibility(View.VISIBLE);
        }
        // 3: connecting, 4: connected
        if (castState != 4 && castState != 3) {
            isCasting = false;
            PlayerView eduTvPlayerView = (PlayerView) (findCachedViewById(ResourceIds.eduTvPlayerView));
            eduTvPlayerView.setControllerShowTimeoutMs(5000);

            PlayerView eduTvPlayerView2 = (PlayerView) (findCachedViewById(ResourceIds.eduTvPlayerView));
            eduTvPlayerView2.setControllerHideOnTouch(true);
            Player player = localPlayer;
            if (player == null) {
                ImageButton reloadButton = (ImageButton) (findCachedViewById(ResourceIds.reloadButton));
                reloadButton.setVisibility(View.VISIBLE);
            } else {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }

                PlayerView eduTvPlayerView3 = (PlayerView) (findCachedViewById(ResourceIds.eduTvPlayerView));
                eduTvPlayerView3.setPlayer(localPlayer);
            }
        } else {
            // Casting: local playback pauses and the view drives the CastPlayer. A negative
            // timeout disables auto-hide and touch no longer hides the controls, so they stay
            // visible.
            Player player = localPlayer;
            if (player != null) {
                player.setPlayWhenReady(false);
            }

            PlayerView eduTvPlayerView = (PlayerView) findCachedViewById(ResourceIds.eduTvPlayerView);
            eduTvPlayerView.setPlayer(castPlayer);

            PlayerView eduTvPlayerView2 = (PlayerView) findCachedViewById(ResourceIds.eduTvPlayerView);
            eduTvPlayerView2.setControllerShowTimeoutMs(-1);

            PlayerView eduTvPlayerView3 = (PlayerView) findCachedViewById(ResourceIds.eduTvPlayerView);
            eduTvPlayerView3.setControllerHideOnTouch(false);
            isCasting = true;
        }
    }

    @Override
    public void onRepeatModeChanged(int value) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onLoadingChanged(boolean value) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {
    }

    @Override
    public void onPositionDiscontinuity(int value) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups,
                                TrackSelectionArray trackSelections) {
    }

    /**
     * Receives events from the local player, to which playLocal attaches this activity. The
     * spinner shows only while buffering; any other state, including ready and ended, hides it.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
        progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any playback error only reveals the reload button; recovery is left to the user pressing
        // it.
        ImageButton reloadButton = (ImageButton) (findCachedViewById(ResourceIds.reloadButton));
        reloadButton.setVisibility(View.VISIBLE);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Starts the activity with a plain explicit intent carrying no extras.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, EduTvActivity.class);
            context.startActivity(intent);
        }
    }
}
