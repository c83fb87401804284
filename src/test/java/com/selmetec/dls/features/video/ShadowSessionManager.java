/*
 * Robolectric shadow for the Cast framework's SessionManager that makes the app see no Cast
 * session: both session getters return null, and adding or removing listeners or ending a session
 * does nothing.
 */
package com.selmetec.dls.features.video;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The session manager of {@link ShadowCastContext}: with no receiver, no session ever starts. */
@Implements(SessionManager.class)
public class ShadowSessionManager {

    @Implementation
    protected Session getCurrentSession() {
        // Null is what the app reads when no receiver is connected, so its non-Cast path is the
        // one these tests exercise.
        return null;
    }

    @Implementation
    protected CastSession getCurrentCastSession() {
        return null;
    }

    /**
     * The listener is dropped, so no session callback ever reaches the app.
     */
    @Implementation
    protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
    }

    @Implementation
    protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class sessionClass) {
    }

    @Implementation
    protected void endCurrentSession(boolean stopCasting) {
    }
}
