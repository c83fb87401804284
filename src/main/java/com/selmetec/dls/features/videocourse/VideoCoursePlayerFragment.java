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

import h.b.a.b.f0;
import h.b.a.b.g0;
import h.b.a.b.h_2;
import h.b.a.b.t0.c0;

import java.util.HashSet;

/**
 * Plays a course video from one of three sources (a unit, a single element or a repository item),
 * sums the seconds actually played, and reports a unit element as watched when the fragment's
 * player is released.
 */
public class VideoCoursePlayerFragment extends BaseFragment implements
        com.google.android.exoplayer2.ui.c.d, View.OnSystemUiVisibilityChangeListener, View.OnClickListener {
    PlayerView playerView;
    TextView moduleNameView;
    TextView unitNameView;
    ImageButton fullscreenButton;
    ImageButton subtitleButton;
    ImageButton reloadButton;

    private Module unit;
    private Video element;
    private Video subtitleElement;
    private MaterialItem repositoryElement;
    private h.b.a.b.s0.m_2 dataSourceFactory;
    private f0 player;
    private boolean playWhenReady;
    private boolean hasResumePosition;
    private int resumeWindowIndex;
    private long resumePositionMs;
    VideoCourseViewModel viewModel;

    private String moduleName;
    private String unitName;
    boolean isTrackingWatchTime = false;
    int watchedSeconds = 0;
    long watchStartTimeMs = 0;
    private boolean subtitlesEnabled = false;

    /**
     * The argument keys used by these factories must match the keys read in t0.
     */
    public static VideoCoursePlayerFragment newInstanceForElement(Video element) {
        Bundle args = new Bundle();
        args.putSerializable("arg_element", element);
        VideoCoursePlayerFragment fragment = new VideoCoursePlayerFragment();
        fragment.z1(args);
        return fragment;
    }

    public static VideoCoursePlayerFragment newInstanceForUnit(Module unit, String moduleName) {
        Bundle args = new Bundle();
        args.putSerializable("arg_unit", unit);
        args.putString("arg_module_name", moduleName);
        VideoCoursePlayerFragment fragment = new VideoCoursePlayerFragment();
        fragment.z1(args);
        return fragment;
    }

    public static VideoCoursePlayerFragment newInstanceForRepository(MaterialItem element) {
        Bundle args = new Bundle();
        args.putParcelable("arg_repository_element", element);
        VideoCoursePlayerFragment fragment = new VideoCoursePlayerFragment();
        fragment.z1(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_course_player;
    }

    @Override
    public void t0(Bundle savedInstanceState) {
        super.t0(savedInstanceState);
        this.H1(true);
        boolean isTablet = this.P().getBoolean(R.bool.isTablet);
        this.watchedSeconds = 0;

        // The unit key is checked first, then the element key, then the repository key. Only a
        // unit supplies a subtitle item, so the other two paths never show subtitles.
        unit = (Module) w().getSerializable("arg_unit");
        if (unit != null) {
            element = unit.getPreferredItem();
            subtitleElement = unit.getCurrentItem();
            moduleName = w().getString("arg_module_name");
            unitName = unit.title;
        } else {
            element = (Video) w().getSerializable("arg_element");
            if (element != null) {
                moduleName = V(R.string.video_course_element);
                unitName = element.getTitle();
            } else {
                repositoryElement = (MaterialItem) w().getParcelable("arg_repository_element");
                moduleName = V(R.string.video_course_repository);
                unitName = repositoryElement.title;
            }
        }
        // Playback starts by itself on first creation. Later, releasePlayer keeps the player's own
        // value.
        playWhenReady = true;
        dataSourceFactory = new h.b.a.b.s0.m_2(this.z(), c0.B(this.z(), V(R.string.app_name)));
    }

    @Override
    public void O0() {
        super.O0();
        // The subtitle button is shown only when the unit supplied a subtitle item.
        subtitleButton.setVisibility(subtitleElement == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void Q0() {
        super.Q0();
        initializePlayer();
    }

    @Override
    public void R0() {
        // The player is released before super, mirroring Q0, where it is built after super.
        releasePlayer();
        super.R0();
    }

    @Override
    public void S0(View view, Bundle savedInstanceState) {
        view.setOnSystemUiVisibilityChangeListener(this);
        playerView = view.findViewById(R.id.video_course_simple_exo_player_view);
        playerView.setErrorMessageProvider(error -> {
            String errorString;
            switch (error.b) {
                case 0:
                    // Loading failed: tell a missing connection apart from a missing video
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            z().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        errorString = z().getString(R.string.error_video_not_found);
                    } else {
                        errorString = z().getString(R.string.error_message_internet_connection);
                    }
                    break;
                case 1:
                    errorString = this.P().getString(R.string.error_player_renderer);
                    // Stays on the generic renderer message unless the failure is this decoder
                    // exception.
                    Exception e = error.d();
                    if (e instanceof h.b.a.b.m0.b.a) {
                        h.b.a.b.m0.b.a decoderInitializationException = (h.b.a.b.m0.b.a) e;
                        if (decoderInitializationException.c == null) {
                            if (decoderInitializationException.getCause() instanceof h.b.a.b.m0.d.c) {
                                errorString = V(R.string.error_querying_decoders);
                            } else if (decoderInitializationException.b) {
                                errorString = V(R.string.error_no_secure_decoder);
                            } else {
                                errorString = V(R.string.error_no_decoder);
                            }
                        } else {
                            errorString = V(R.string.error_instantiating_decoder);
                        }
                    }

                    break;
                case 2:
                    errorString = V(R.string.error_player_unexpected);
                    break;
                default:
                    errorString = V(R.string.error_unknown);
            }
            // The message is toasted here and also returned for the player view to show.
            Toast.makeText(z(), errorString, Toast.LENGTH_SHORT).show();
            return Pair.create(0, errorString);
        });
        playerView.setControllerVisibilityListener(this);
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
        viewModel = androidx.lifecycle.y.b(p()).a(VideoCourseViewModel.class);
        // The boolean in this LiveData is treated as the fullscreen state here, in k and in
        // onClick.
        viewModel.getLoadingLiveData().g(this, isFullscreen -> {
            fullscreenButton.setImageResource(
                    isFullscreen ? R.drawable.ic_fullscreen_exit_24dp : R.drawable.ic_fullscreen_24dp);
        });
    }

    private void initializePlayer() {
        player = h.b.a.b.j_2.a(this.z(), new h.b.a.b.r0.b());
        // The sentinel is what releasePlayer stores when it takes no position. In that case only
        // the window index is restored.
        if (this.hasResumePosition) {
            if (this.resumePositionMs == -9223372036854775807L) {
                player.i(this.resumeWindowIndex);
            } else {
                player.k(this.resumeWindowIndex, this.resumePositionMs);
            }
        }
        player.f(this.playWhenReady);
        // With no element, a repository item is expected.
        String url = element != null ? element.getUrl() : repositoryElement.path;
        h.b.a.b.p0.j_2.b mediaSourceFactory = new h.b.a.b.p0.j_2.b(this.dataSourceFactory);
        h.b.a.b.p0.a mediaSource = mediaSourceFactory.a(Uri.parse(url));
        // The subtitle item is side-loaded as WebVTT tagged "sr" and merged with the video, so
        // both play on one timeline.
        if (subtitleElement != null) {
            h.b.a.b.p0.v.b subtitleSourceFactory =
                    new h.b.a.b.p0.v.b(dataSourceFactory);
            h.b.a.b.p0.v subtitleSource =
                    subtitleSourceFactory.a(Uri.parse(subtitleElement.getUrl()),
                            h.b.a.b.n_2.s(null, "text/vtt", 1, "sr"),
                            50000L);
            mediaSource = new h.b.a.b.p0.o(mediaSource, subtitleSource);
        }
        player.s(mediaSource);
        // The listener is removed again in releasePlayer before the player is released.
        player.u(this.playerListener);
        this.playerView.setPlayer(this.player);
    }

    private void releasePlayer() {
        // Reports a stopped state first, so an interval still being tracked is added to
        // watchedSeconds before the check below.
        playerListener.d(false, 4);
        // Example: 90000 / 2000 gives 30.
        int playedSeconds = (int) (player.C() / 2000);
        if (unit != null) {
            // Marking needs a nonzero value no larger than the tracked seconds. With 30 from
            // above, at least 30 seconds must have been tracked as playing.
            if (element != null && !element.watched && (playedSeconds > 0 && playedSeconds <= this.watchedSeconds)) {
                // Only a unit without a requirement and with exactly one active item is added. The
                // same set instance is changed and passed back.
                if (!unit.hasRequirement() && unit.countActiveItems() == 1) {
                    HashSet<Integer> selectedIds = viewModel.getSelectedIdsLiveData().e();
                    selectedIds.add(this.unit.code);
                    viewModel.getSelectedIdsLiveData().m(selectedIds);
                }
                new LogWatchedVideoTask(z()).execute(element.getIndex());
            }
        }
        if (player != null) {

            // Saved so the next initializePlayer continues in the same play or pause state.
            playWhenReady = player.n();
            hasResumePosition = false;
            g0 timeline = this.player.D();
            if (timeline != null) {
                resumeWindowIndex = this.player.I();
                g0.c window = timeline.l(resumeWindowIndex, new g0.c());
                // When window.c is set, no resume position is kept and the next player starts from
                // its default.
                if (!window.c) {
                    hasResumePosition = true;
                    resumePositionMs = window.b_3
                            ? this.player.O()
                            : -9223372036854775807L;
                }
            }
            this.player.H(this.playerListener);
            player.a();
            // Clearing the field makes reloadPlayer build a fresh player instead of reusing this
            // one.
            player = null;
            playerView.setPlayer(null);
        }
    }

    /**
     * Reuses a live player. The resume fields computed here are not applied to it; they only
     * matter if initializePlayer runs next.
     */
    public void reloadPlayer() {
        if (player == null) {
            initializePlayer();
            return;
        }

        hasResumePosition = false;
        g0 timeline = this.player.D();
        if (timeline != null) {
            resumeWindowIndex = this.player.I();
            g0.c window = timeline.l(resumeWindowIndex, new g0.c());
            if (!window.c) {
                hasResumePosition = true;
                resumePositionMs = window.b_3
                        ? this.player.O()
                        : -9223372036854775807L;
            }
        }
        player.f(playWhenReady);
        // Source building is repeated from initializePlayer, so both must change together.
        String url = element != null ? element.getUrl() : repositoryElement.path;
        h.b.a.b.p0.j_2.b mediaSourceFactory = new h.b.a.b.p0.j_2.b(dataSourceFactory);
        h.b.a.b.p0.a mediaSource = mediaSourceFactory.a(Uri.parse(url));
        if (subtitleElement != null) {
            h.b.a.b.p0.v.b subtitleSourceFactory =
                    new h.b.a.b.p0.v.b(dataSourceFactory);
            h.b.a.b.p0.v subtitleSource =
                    subtitleSourceFactory.a(Uri.parse(subtitleElement.getUrl()),
                            h.b.a.b.n_2.s(null, "text/vtt", 1, "sr"),
                            50000L);
            mediaSource = new h.b.a.b.p0.o(mediaSource, subtitleSource);
        }
        player.b(mediaSource, false, false);
    }

    @Override
    public void k(int visibility) {
        // Re-hides the system bars whenever the controller hides while fullscreen is on.
        if (visibility == View.GONE && viewModel.getLoadingLiveData().e()) {
            p().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_controls_fullscreen_button:
                viewModel.getLoadingLiveData().m(!viewModel.getLoadingLiveData().e());
                break;
            case R.id.player_controls_reload_button:
                reloadPlayer();
                // Hidden after a reload. The listener's error callback shows it again.
                reloadButton.setVisibility(View.GONE);
                break;
            case R.id.player_controls_subtitle_button:
                subtitlesEnabled = !subtitlesEnabled;
                // mutate() gives this button its own drawable state, so the tint does not change
                // other views sharing the resource.
                Drawable buttonDrawable = androidx.core.graphics.drawable.a.r(subtitleButton.getDrawable().mutate());
                if (subtitlesEnabled) {
                    androidx.core.graphics.drawable.a.n(buttonDrawable, androidx.core.content.a.d(z(), R.color.dls_primary));
                    playerView.getSubtitleView().setVisibility(View.VISIBLE);
                } else {
                    androidx.core.graphics.drawable.a.n(buttonDrawable, androidx.core.content.a.d(z(), R.color.total_white));

                    playerView.getSubtitleView().setVisibility(View.GONE);
                }
                subtitleButton.setImageDrawable(buttonDrawable);
                break;
        }

    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            playerView.B();
        }
    }

    h.b.a.b.y.a playerListener = new h.b.a.b.y.a() {

        @Override
        public void d(boolean playWhenReady, int state) {
            // State 3 means the player is ready; time spent playing is summed up in seconds
            if (playWhenReady && state == 3) {
                // A repeated ready call while tracking restarts the interval without adding the
                // running one.
                watchStartTimeMs = SystemClock.elapsedRealtime();
                isTrackingWatchTime = true;
            } else if (isTrackingWatchTime) {
                // Each interval is truncated on its own. For example, 10.0 s to 42.7 s adds 32,
                // and the 0.7 s is lost.
                watchedSeconds +=
                        (int) ((SystemClock.elapsedRealtime() - watchStartTimeMs) / 1000);
                isTrackingWatchTime = false;
            }
        }

        @Override
        public void n(h_2 error) {
            reloadButton.setVisibility(View.VISIBLE);
            playerView.B();
        }
    };
}
