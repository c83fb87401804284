/*
 * Process-wide holder of pending chat (type 2) and class (type 3) notifications, created lazily
 * under a lock with the application context. add files each message by its getType. dismiss
 * cancels the system notification whose id equals that type and then empties the matching list;
 * clear only empties it. Messages of any other type are not kept.
 */
package com.selmetec.dls.gcm;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

public class NotificationStore {

    private static final Object lock = new Object();
    private static volatile NotificationStore instance;
    private List<Notification2> chatNotifications;
    private List<Notification2> classNotifications;
    /**
     * Holds the application context, not the caller's, so the singleton does not keep an activity
     * alive.
     */
    private Context context;

    private NotificationStore(Context context) {
        this.context = context;
        chatNotifications = new ArrayList<>();
        classNotifications = new ArrayList<>();
    }

    /**
     * The lock makes creation happen once even when several threads call at the same time. Later
     * calls ignore their context argument and return the first instance.
     */
    public static NotificationStore getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new NotificationStore(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Only types 2 and 3 are stored; any other type is silently dropped. Duplicates are kept as
     * separate entries.
     */
    public void add(Notification2 notification) {
        if (notification.getType() == 2) {
            chatNotifications.add(notification);
        }
        if (notification.getType() == 3) {
            classNotifications.add(notification);
        }
    }

    /**
     * The type value doubles as the system notification id, so a chat or class notification must
     * have been posted with id 2 or 3 for the cancel to match.
     */
    public void dismiss(int type) {
        NotificationManagerCompat.from(context).cancel(type);
        clear(type);
    }

    public void clear(int type) {
        if (type == 2) {
            chatNotifications.clear();
        }
        if (type == 3) {
            classNotifications.clear();
        }
    }

    /**
     * Returns the stored list itself for types 2 and 3, so callers see and can change the live
     * data. Other types get a new empty list.
     */
    List<Notification2> getNotifications(int type) {
        if (type == 2) {
            return chatNotifications;
        } else if (type == 3) {
            return classNotifications;
        } else {
            return new ArrayList<>();
        }
    }
}
