// Stand-in for the ExoPlayer 2.8 cast extension's CastPlayer: a Cast receiver is a device; this player holds what it is given and hands the queue and the play, pause and seek calls to the served Cast framework when a session is up.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CastPlayer implements Player {

    /** Told when a Cast session starts or resumes, and when it ends or is suspended. */
    public interface SessionAvailabilityListener {

        void onCastSessionAvailable();

        void onCastSessionUnavailable();
    }

    private final SessionManager sessionManager;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            setRemoteMediaClient(null);
        }
    };

    private SessionAvailabilityListener sessionAvailabilityListener;
    private RemoteMediaClient remoteMediaClient;
    private MediaQueueItem[] items;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;

    public CastPlayer(CastContext castContext) {
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        remoteMediaClient = session != null ? session.getRemoteMediaClient() : null;
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    /** Loads a one-item queue, as {@link #loadItems} with repeat off. */
    public PendingResult<RemoteMediaClient.MediaChannelResult> loadItem(MediaQueueItem item, long positionMs) {
        return loadItems(new MediaQueueItem[]{item}, 0, positionMs, 0);
    }

    /**
     * Holds the queue and, with a session up, has the receiver load it. Returns null without a
     * session.
     */
    public PendingResult<RemoteMediaClient.MediaChannelResult> loadItems(MediaQueueItem[] items, int startIndex,
                                                                         long positionMs, int repeatMode) {
        // Stores the queue and marks the player ready even with no session in this stub;
        // ExoPlayer's CastPlayer keeps no queue itself and takes its timeline and state from the
        // receiver's status.
        this.items = items;
        this.windowIndex = startIndex;
        this.positionMs = positionMs;
        this.playbackState = STATE_READY;
        if (remoteMediaClient == null) {
            return null;
        }
        int castRepeatMode;
        switch (repeatMode) {
            case 1:
                castRepeatMode = MediaStatus.REPEAT_MODE_REPEAT_SINGLE;
                break;
            case 2:
                castRepeatMode = MediaStatus.REPEAT_MODE_REPEAT_ALL;
                break;
            // Any other repeat mode turns repeat off in this stub; ExoPlayer's CastPlayer throws
            // IllegalArgumentException for it.
            default:
                castRepeatMode = MediaStatus.REPEAT_MODE_REPEAT_OFF;
        }
        // Passes positionMs as given, C.TIME_UNSET included; ExoPlayer's CastPlayer sends 0 for an
        // unset position.
        return remoteMediaClient.queueLoad(items, startIndex, castRepeatMode, positionMs, null);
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
        // Updates the flag and tells listeners at once even without a session in this stub;
        // ExoPlayer's CastPlayer does nothing without a session and reports the change when the
        // receiver's status arrives.
        this.playWhenReady = playWhenReady;
        if (remoteMediaClient != null) {
            if (playWhenReady) {
                remoteMediaClient.play();
            } else {
                remoteMediaClient.pause();
            }
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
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

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = Math.max(0, positionMs);
        // Sends only the position to the receiver in this stub; ExoPlayer's CastPlayer jumps to
        // the other queue item when the window index differs.
        if (remoteMediaClient != null) {
            remoteMediaClient.seek(this.positionMs);
        }
    }

    /** The receiver keeps its own speed; the value is only held. */
    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
    }

    /**
     * Returns the held value in this stub; ExoPlayer's CastPlayer always returns the default
     * parameters.
     */
    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void release() {
        sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        sessionManager.endCurrentSession(false);
        remoteMediaClient = null;
        listeners.clear();
    }

    @Override
    public Timeline getCurrentTimeline() {
        final MediaQueueItem[] queue = items;
        if (queue == null || queue.length == 0) {
            return Timeline.EMPTY;
        }
        return new Timeline() {
            @Override
            public int getWindowCount() {
                return queue.length;
            }

            @Override
            public Window getWindow(int index, Window window) {
                if (index < 0 || index >= queue.length) {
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
        if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
            return remoteMediaClient.getApproximateStreamPosition();
        }
        return positionMs;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    private void setRemoteMediaClient(RemoteMediaClient client) {
        if (remoteMediaClient == client) {
            return;
        }
        remoteMediaClient = client;
        if (sessionAvailabilityListener != null) {
            if (client != null) {
                sessionAvailabilityListener.onCastSessionAvailable();
            } else {
                sessionAvailabilityListener.onCastSessionUnavailable();
            }
        }
    }
}
