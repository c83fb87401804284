/*
 * Serializable container for the logged-in session: a profile, a group list, a notification list
 * and three further lists. The constructor allocates every collection, so these getters never
 * return null. reset empties them in place and drops the profile, so every holder of the same
 * object sees the cleared state.
 */
package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignmentState implements Serializable {

    private Profile userInfo;
    private GroupList state;
    private NotificationList progress;

    public List<Option> options;
    public List<Node> forumCache;
    public List<Maintenance> liveClassSessions;

    public AssignmentState() {

        options = new ArrayList<>();
        forumCache = new ArrayList<>();
        liveClassSessions = new ArrayList<>();

        state = new GroupList();
        progress = new NotificationList();
    }

    public void reset() {

        getState().clearGroups();
        getProgress().clearItems();
        options.clear();
        forumCache.clear();
        liveClassSessions.clear();
        setProfile(null);
    }

    public NotificationList getProgress() {
        return progress;
    }

    /**
     * Returns an empty string when no profile is set; otherwise it joins title and subtitle with
     * one space, so "First" and "Last" give "First Last".
     */
    public String getUserDisplayName() {
        if (userInfo == null)
            return "";

        return userInfo.title + ' ' + userInfo.subtitle;
    }

    public GroupList getState() {
        return state;
    }

    public Profile getProfile() {
        return userInfo;
    }

    public void setProfile(Profile user) {
        this.userInfo = user;
    }
}
