package com.selmetec.dls.features.chat;

import com.selmetec.dls.features.main.Session;
import com.selmetec.dls.model.Option;

import java.util.List;

/**
 * The chat sessions last loaded for the logged-in user. They are the session state's option list
 * (AssignmentState.options), so the list survives the screen and is cleared by the reset that
 * comes with a new login.
 */
public final class ChatCache {

    public final List<Option> sessions;

    private ChatCache(List<Option> sessions) {
        this.sessions = sessions;
    }

    public static ChatCache getInstance() {
        return new ChatCache(Session.current().getChatSessions());
    }
}
