// Stand-in for ExoPlayer 2.8's SimpleExoPlayer: a renderer can't run here; holds what it is given (media source, position, play state, speed), draws nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the prepared source, the window index and position, the play-when-ready flag and the
 * playback speed. Preparing a source makes it ready at once. While it is ready and told to play,
 * the position runs with the clock at the set speed, as if the media were rendered. State changes
 * reach listeners on the player's looper, after the call that caused them, as in ExoPlayer.
 */
public class SimpleExoPlayer implements Player {

    private final Context context;
    private final TrackSelector trackSelector;
    private final Handler eventHandler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private int windowIndex;
    private long positionMs;
    private long positionUpdateTimeMs;

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.eventHandler = new Handler(looper);
        this.positionUpdateTimeMs = SystemClock.elapsedRealtime();
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * resetState is ignored in this stub, and no timeline event is sent; in ExoPlayer, resetState
     * decides whether the old timeline and manifest are cleared.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        fixPosition();
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        setPlaybackState(STATE_READY);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        fixPosition();
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {
        seekTo(windowIndex, 0);
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /**
     * Checks no window index and sends no seek events in this stub; ExoPlayer throws
     * IllegalSeekPositionException for an index outside a non-empty timeline and reports
     * onSeekProcessed.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = Math.max(0, positionMs);
        this.positionUpdateTimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Listeners get no onPlaybackParametersChanged in this stub, unlike in ExoPlayer.
     */
    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        fixPosition();
        this.playbackParameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void release() {
        fixPosition();
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
        eventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Timeline getCurrentTimeline() {
        if (mediaSource == null) {
            return Timeline.EMPTY;
        }
        return new Timeline() {
            @Override
            public int getWindowCount() {
                return 1;
            }

            @Override
            public Window getWindow(int index, Window window) {
                if (index != 0) {
                    throw new IndexOutOfBoundsException();
                }
                return window.set(true, false, C.TIME_UNSET);
            }
        };
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        if (!isRunning()) {
            return positionMs;
        }
        long elapsedMs = SystemClock.elapsedRealtime() - positionUpdateTimeMs;
        return positionMs + (long) (elapsedMs * playbackParameters.speed);
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    private boolean isRunning() {
        return playWhenReady && playbackState == STATE_READY;
    }

    /** Stores the running position, so a change of state or speed counts from here on. */
    private void fixPosition() {
        positionMs = getCurrentPosition();
        positionUpdateTimeMs = SystemClock.elapsedRealtime();
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.playbackState;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }
}
