/*
 * Plays one course video in ExoPlayer and adds up how long the user actually watched it. The video
 * comes from the fragment arguments as a module unit, a single video or a repository material.
 * onCreate picks what to play and the titles; onViewCreated wires the player view, control buttons
 * and error messages; onStart builds the player and onStop releases it, so the view always exists
 * before a player is built. Resume position and watched seconds are kept in fields that outlive
 * each player. The fullscreen flag and the selected unit codes live in the activity-scoped
 * VideoCourseViewModel.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Module;
import com.selmetec.dls.model.Video;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.videocourse.materials.MaterialItem;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.util.Util;

import java.util.HashSet;

/**
 * Registers itself as the listener for controller visibility, system UI visibility and button
 * clicks; those three callbacks together drive fullscreen mode and the control bar.
 */
public class VideoCoursePlayerFragment extends BaseFragment implements
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, View.OnSystemUiVisibilityChangeListener, View.OnClickListener {
    PlayerView playerView;
    TextView moduleNameView;
    TextView unitNameView;
    ImageButton fullscreenButton;
    ImageButton subtitleButton;
    ImageButton reloadButton;

    /**
     * A unit sets both element (its preferred item) and subtitleElement (its current item);
     * otherwise only element or only repositoryElement is set.
     */
    private Module unit;
    private Video element;
    private Video subtitleElement;
    private MaterialItem repositoryElement;
    private com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory;
    private SimpleExoPlayer player;
    /**
     * Playback snapshot written by releasePlayer and reloadPlayer and read by initializePlayer, so
     * a rebuilt player resumes where the old one stopped.
     */
    private boolean playWhenReady;
    private boolean hasResumePosition;
    private int resumeWindowIndex;
    private long resumePositionMs;
    VideoCourseViewModel viewModel;

    private String moduleName;
    private String unitName;
    /**
     * Owned by playerListener: watchStartTimeMs is an elapsedRealtime stamp that is meaningful
     * only while isTrackingWatchTime is true, and watchedSeconds is the running sum of whole
     * seconds over all played stretches.
     */
    boolean isTrackingWatchTime = false;
    int watchedSeconds = 0;
    long watchStartTimeMs = 0;
    /**
     * Read in onViewCreated, so a recreated view gets the last subtitle choice.
     */
    private boolean subtitlesEnabled = false;

    /**
     * The argument keys used by these factories must match the keys read in onCreate.
     */
    public static VideoCoursePlayerFragment newInstanceForElement(Video element) {
        Bundle args = new Bundle();
        args.putSerializable("arg_element", element);
        VideoCoursePlayerFragment fragment = new VideoCoursePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The unit's own title becomes the second title line, below the given module name.
     */
    public static VideoCoursePlayerFragment newInstanceForUnit(Module unit, String moduleName) {
        Bundle args = new Bundle();
        args.putSerializable("arg_unit", unit);
        args.putString("arg_module_name", moduleName);
        VideoCoursePlayerFragment fragment = new VideoCoursePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Repository items are stored as a Parcelable, unlike the Serializable video and unit, so
     * onCreate must read them with getParcelable.
     */
    public static VideoCoursePlayerFragment newInstanceForRepository(MaterialItem element) {
        Bundle args = new Bundle();
        args.putParcelable("arg_repository_element", element);
        VideoCoursePlayerFragment fragment = new VideoCoursePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_course_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps resume position and watchedSeconds across configuration
        // changes; onCreate then runs once per instance, so watchedSeconds is reset only once.
        this.setRetainInstance(true);
        boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);
        this.watchedSeconds = 0;

        // Arguments are checked in the order unit, single video, repository, and the first one
        // present decides the titles and sources; only the unit path sets subtitleElement.
        unit = (Module) getArguments().getSerializable("arg_unit");
        if (unit != null) {
            element = unit.getPreferredItem();
            subtitleElement = unit.getCurrentItem();
            moduleName = getArguments().getString("arg_module_name");
            unitName = unit.title;
        } else {
            element = (Video) getArguments().getSerializable("arg_element");
            if (element != null) {
                moduleName = getString(R.string.video_course_element);
                unitName = element.getTitle();
            } else {
                repositoryElement = (MaterialItem) getArguments().getParcelable("arg_repository_element");
                moduleName = getString(R.string.video_course_repository);
                unitName = repositoryElement.title;
            }
        }
        // The first player starts playing on its own; later players use the flag releasePlayer
        // saved.
        playWhenReady = true;
        // One data source factory, tagged with the app's user agent, loads both video and
        // subtitles for every player built later.
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this.getContext(), Util.getUserAgent(this.getContext(), getString(R.string.app_name)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subtitle toggle is shown only when a subtitle source exists, which happens only for
        // units.
        subtitleButton.setVisibility(subtitleElement == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so playerView and the buttons used by initializePlayer and
        // playerListener already exist.
        initializePlayer();
    }

    @Override
    public void onStop() {
        // The player is released before super, mirroring onStart, where it is built after super.
        releasePlayer();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnSystemUiVisibilityChangeListener(this);
        playerView = view.findViewById(R.id.video_course_simple_exo_player_view);
        // Each playback error message is both toasted and returned for the player view to show.
        playerView.setErrorMessageProvider(error -> {
            String errorString;
            switch (error.type) {
                case 0:
                    // Loading failed: tell a missing connection apart from a missing video
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        errorString = getContext().getString(R.string.error_video_not_found);
                    } else {
                        errorString = getContext().getString(R.string.error_message_internet_connection);
                    }
                    break;
                // Renderer failure: the generic text is narrowed when a decoder could not be set
                // up; for example, a null decoderName with a DecoderQueryException cause gives the
                // decoder query message.
                case 1:
                    errorString = this.getResources().getString(R.string.error_player_renderer);
                    Exception e = error.getRendererException();
                    if (e instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                        com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) e;
                        if (decoderInitializationException.decoderName == null) {
                            if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                                errorString = getString(R.string.error_querying_decoders);
                            } else if (decoderInitializationException.secureDecoderRequired) {
                                errorString = getString(R.string.error_no_secure_decoder);
                            } else {
                                errorString = getString(R.string.error_no_decoder);
                            }
                        } else {
                            errorString = getString(R.string.error_instantiating_decoder);
                        }
                    }

                    break;
                case 2:
                    errorString = getString(R.string.error_player_unexpected);
                    break;
                default:
                    errorString = getString(R.string.error_unknown);
            }
            Toast.makeText(getContext(), errorString, Toast.LENGTH_SHORT).show();
            return Pair.create(0, errorString);
        });
        playerView.setControllerVisibilityListener(this);
        // Applies the saved subtitle choice to the freshly created view.
        playerView.getSubtitleView().setVisibility(subtitlesEnabled ? View.VISIBLE : View.GONE);

        moduleNameView = playerView.findViewById(R.id.player_controls_module_name);
        unitNameView = playerView.findViewById(R.id.player_controls_unit_name);
        fullscreenButton = playerView.findViewById(R.id.player_controls_fullscreen_button);
        fullscreenButton.setOnClickListener(this);
        subtitleButton = playerView.findViewById(R.id.player_controls_subtitle_button);
        subtitleButton.setOnClickListener(this);
        reloadButton = playerView.findViewById(R.id.player_controls_reload_button);
        reloadButton.setOnClickListener(this);
        moduleNameView.setText(moduleName);
        unitNameView.setText(unitName);

        // Get a new or existing ViewModel from the ViewModelProvider.
        viewModel = androidx.lifecycle.ViewModelProviders.of(getActivity()).get(VideoCourseViewModel.class);
        // The boolean in this LiveData is treated as the fullscreen state here, in
        // onVisibilityChange and in onClick.
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), isFullscreen -> {
            fullscreenButton.setImageResource(
                    isFullscreen ? R.drawable.ic_fullscreen_exit_24dp : R.drawable.ic_fullscreen_24dp);
        });
    }

    private void initializePlayer() {
        // A new player is created on each start, and the saved snapshot is applied before
        // preparing so playback opens at the saved point.
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(this.getContext(), new com.google.android.exoplayer2.trackselection.DefaultTrackSelector());
        if (this.hasResumePosition) {
            // This sentinel is stored for non-seekable windows, so the window's default position
            // is used instead of a time.
            if (this.resumePositionMs == -9223372036854775807L) {
                player.seekToDefaultPosition(this.resumeWindowIndex);
            } else {
                player.seekTo(this.resumeWindowIndex, this.resumePositionMs);
            }
        }
        player.setPlayWhenReady(this.playWhenReady);
        // Units and single videos play element's URL; the repository path is used only when
        // element is null.
        String url = element != null ? element.getUrl() : repositoryElement.path;
        com.google.android.exoplayer2.source.ExtractorMediaSource.Factory mediaSourceFactory = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(this.dataSourceFactory);
        com.google.android.exoplayer2.source.MediaSource mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(url));
        // Subtitles load as a separate WebVTT sample and are merged with the video into one
        // source; whether they appear is toggled through the subtitle view's visibility.
        if (subtitleElement != null) {
            com.google.android.exoplayer2.source.SingleSampleMediaSource.Factory subtitleSourceFactory =
                    new com.google.android.exoplayer2.source.SingleSampleMediaSource.Factory(dataSourceFactory);
            com.google.android.exoplayer2.source.SingleSampleMediaSource subtitleSource =
                    subtitleSourceFactory.createMediaSource(Uri.parse(subtitleElement.getUrl()),
                            com.google.android.exoplayer2.Format.createTextSampleFormat(null, "text/vtt", 1, "sr"),
                            50000L);
            mediaSource = new com.google.android.exoplayer2.source.MergingMediaSource(mediaSource, subtitleSource);
        }
        // Passing false for resetPosition keeps the seek done above instead of starting from zero.
        player.prepare(mediaSource, false, false);
        // The listener is added here and removed in releasePlayer before release, so each player
        // has exactly one.
        player.addListener(this.playerListener);
        this.playerView.setPlayer(this.player);
    }

    private void releasePlayer() {
        // Passing false for playWhenReady sends the listener into its stop branch, which closes
        // any open tracking stretch so watchedSeconds is current before the check below.
        playerListener.onPlayerStateChanged(false, 4);
        // Example: 90000 / 2000 gives 45.
        int playedSeconds = (int) (player.getContentPosition() / 2000);
        if (unit != null) {
            // Marking needs a nonzero value no larger than the tracked seconds. With 45 from
            // above, at least 45 seconds must have been tracked as playing.
            if (element != null && !element.watched && (playedSeconds > 0 && playedSeconds <= this.watchedSeconds)) {
                // A unit with no requirement and exactly one active item gets its code added to
                // the shared selected-ids set; the set is stored again so observers are notified.
                if (!unit.hasRequirement() && unit.countActiveItems() == 1) {
                    HashSet<Integer> selectedIds = viewModel.getSelectedIdsLiveData().getValue();
                    selectedIds.add(this.unit.code);
                    viewModel.getSelectedIdsLiveData().setValue(selectedIds);
                }
                // Logs the watched element by its index.
                new LogWatchedVideoTask(getContext()).execute(element.getIndex());
            }
        }
        if (player != null) {

            // Snapshot taken before release so the next initializePlayer restores the play state
            // and position.
            playWhenReady = player.getPlayWhenReady();
            hasResumePosition = false;
            Timeline timeline = this.player.getCurrentTimeline();
            if (timeline != null) {
                resumeWindowIndex = this.player.getCurrentWindowIndex();
                Timeline.Window window = timeline.getWindow(resumeWindowIndex, new Timeline.Window());
                // Dynamic windows get no resume point; static windows that can't be seeked keep
                // their window index but store the sentinel.
                if (!window.isDynamic) {
                    hasResumePosition = true;
                    resumePositionMs = window.isSeekable
                            ? this.player.getCurrentPosition()
                            : -9223372036854775807L;
                }
            }
            this.player.removeListener(this.playerListener);
            player.release();
            player = null;
            // The view is detached last, so it no longer points at the released player.
            playerView.setPlayer(null);
        }
    }

    /**
     * Rebuilds the media source on the existing player, for example after an error; with no player
     * it falls back to a full initializePlayer.
     */
    public void reloadPlayer() {
        if (player == null) {
            initializePlayer();
            return;
        }

        // Records the same resume snapshot as releasePlayer, so it reflects the moment of reload.
        hasResumePosition = false;
        Timeline timeline = this.player.getCurrentTimeline();
        if (timeline != null) {
            resumeWindowIndex = this.player.getCurrentWindowIndex();
            Timeline.Window window = timeline.getWindow(resumeWindowIndex, new Timeline.Window());
            if (!window.isDynamic) {
                hasResumePosition = true;
                resumePositionMs = window.isSeekable
                        ? this.player.getCurrentPosition()
                        : -9223372036854775807L;
            }
        }
        player.setPlayWhenReady(playWhenReady);
        String url = element != null ? element.getUrl() : repositoryElement.path;
        com.google.android.exoplayer2.source.ExtractorMediaSource.Factory mediaSourceFactory = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory);
        com.google.android.exoplayer2.source.MediaSource mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(url));
        if (subtitleElement != null) {
            com.google.android.exoplayer2.source.SingleSampleMediaSource.Factory subtitleSourceFactory =
                    new com.google.android.exoplayer2.source.SingleSampleMediaSource.Factory(dataSourceFactory);
            com.google.android.exoplayer2.source.SingleSampleMediaSource subtitleSource =
                    subtitleSourceFactory.createMediaSource(Uri.parse(subtitleElement.getUrl()),
                            com.google.android.exoplayer2.Format.createTextSampleFormat(null, "text/vtt", 1, "sr"),
                            50000L);
            mediaSource = new com.google.android.exoplayer2.source.MergingMediaSource(mediaSource, subtitleSource);
        }
        // Passing false for resetPosition keeps the player's current position, so playback
        // continues from the failure point rather than from zero.
        player.prepare(mediaSource, false, false);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // When the controls hide while the shared fullscreen flag is true, the system bars are
        // hidden as well; onSystemUiVisibilityChange is the counterpart that shows the controls
        // again when the bars return.
        if (visibility == View.GONE && viewModel.getLoadingLiveData().getValue()) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_controls_fullscreen_button:
                // Only the shared flag is written here; the observer set up in onViewCreated swaps
                // the button icon.
                viewModel.getLoadingLiveData().setValue(!viewModel.getLoadingLiveData().getValue());
                break;
            case R.id.player_controls_reload_button:
                reloadPlayer();
                // Only onPlayerError shows the reload button; it hides again once a reload is
                // requested.
                reloadButton.setVisibility(View.GONE);
                break;
            case R.id.player_controls_subtitle_button:
                subtitlesEnabled = !subtitlesEnabled;
                // mutate gives this button its own drawable state, so the tint doesn't spread to
                // other users of the same icon resource.
                Drawable buttonDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(subtitleButton.getDrawable().mutate());
                if (subtitlesEnabled) {
                    androidx.core.graphics.drawable.DrawableCompat.setTint(buttonDrawable, androidx.core.content.ContextCompat.getColor(getContext(), R.color.dls_primary));
                    playerView.getSubtitleView().setVisibility(View.VISIBLE);
                } else {
                    androidx.core.graphics.drawable.DrawableCompat.setTint(buttonDrawable, androidx.core.content.ContextCompat.getColor(getContext(), R.color.total_white));

                    playerView.getSubtitleView().setVisibility(View.GONE);
                }
                subtitleButton.setImageDrawable(buttonDrawable);
                break;
        }

    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Zero flags means the system bars are back, so the controls are shown to match them.
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            playerView.showController();
        }
    }

    /**
     * Sums the time spent actually playing and shows the reload button on errors.
     */
    com.google.android.exoplayer2.Player.EventListener playerListener = new com.google.android.exoplayer2.Player.EventListener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // State 3 means the player is ready; time spent playing is summed up in seconds
            if (playWhenReady && state == 3) {
                watchStartTimeMs = SystemClock.elapsedRealtime();
                isTrackingWatchTime = true;
            } else if (isTrackingWatchTime) {
                // Whole seconds are added per stretch: a start at elapsedRealtime 10000 and a stop
                // at 12900 adds 2.
                watchedSeconds +=
                        (int) ((SystemClock.elapsedRealtime() - watchStartTimeMs) / 1000);
                isTrackingWatchTime = false;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Showing the controller makes the newly visible reload button appear on screen at
            // once.
            reloadButton.setVisibility(View.VISIBLE);
            playerView.showController();
        }
    };
}
