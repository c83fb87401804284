package com.selmetec.dls.features.video;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * The served Cast framework builds its CastContext around Google Play services' Cast module,
 * which the JVM that runs the tests doesn't have (the real constructor throws). This shadow stands
 * for a device that has the module and finds no Cast receiver: the real getSharedInstance still
 * reads the app's options provider from the manifest; only the constructor's hookup to the module
 * is skipped, and the context reports NO_DEVICES_AVAILABLE.
 */
@Implements(CastContext.class)
public class ShadowCastContext {

    private SessionManager sessionManager;

    @Implementation
    protected void __constructor__(Context context, CastOptions options, List<SessionProvider> providers) {
        sessionManager = new SessionManager(null, context);
    }

    @Implementation
    protected int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }

    @Implementation
    protected void addCastStateListener(CastStateListener listener) {
        // No receiver ever appears, so the state never changes.
    }

    @Implementation
    protected void removeCastStateListener(CastStateListener listener) {
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessionManager;
    }

    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return MediaRouteSelector.EMPTY;
    }
}
