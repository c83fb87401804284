package com.selmetec.dls.features.main;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.AssignmentState;
import com.selmetec.dls.model.Option;
import com.selmetec.dls.model.Profile;

import java.util.List;

/**
 * The logged-in user's session, read without a context: the profile that the login stores in the
 * application's AssignmentState (LoginActivity, LoginTask and SignInTask set it there, and a reset
 * clears it).
 */
public final class Session {

    private static DlsApp app;

    private final AssignmentState state;

    private Session(AssignmentState state) {
        this.state = state;
    }

    /**
     * Called once by the application when it starts.
     */
    public static void start(DlsApp application) {
        app = application;
    }

    public static Session current() {
        return new Session(app.getAssignmentState());
    }

    /**
     * Null when nobody is logged in.
     */
    public Profile getProfile() {
        return state.getProfile();
    }

    /**
     * "" when nobody is logged in.
     */
    public String getDisplayName() {
        return state.getUserDisplayName();
    }

    /**
     * The chat sessions kept for this user (ChatCache); cleared in place by a reset.
     */
    public List<Option> getChatSessions() {
        return state.options;
    }
}
