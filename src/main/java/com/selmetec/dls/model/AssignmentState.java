package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All lists and holders exist from construction. reset clears them in place rather than replacing
 * them.
 */
public class AssignmentState implements Serializable {

    private Profile userInfo;
    private GroupList state;
    private NotificationList progress;

    public List<Option> options;
    public List<Node> tests;
    public List<Maintenance> results;

    public AssignmentState() {

        options = new ArrayList<>();
        tests = new ArrayList<>();
        results = new ArrayList<>();

        state = new GroupList();
        progress = new NotificationList();
    }

    public void reset() {

        getState().clearGroups();
        getProgress().clearItems();
        options.clear();
        tests.clear();
        results.clear();
        // With no user, getUserDisplayName returns an empty string.
        setUserInfo(null);
    }

    public NotificationList getProgress() {
        return progress;
    }

    public String getUserDisplayName() {
        if (userInfo == null)
            return "";

        // Joined with a single space, for example title "X" and subtitle "Y" give "X Y".
        return userInfo.title + ' ' + userInfo.subtitle;
    }

    public GroupList getState() {
        return state;
    }

    public Profile getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Profile user) {
        this.userInfo = user;
    }
}
