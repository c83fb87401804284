// Stand-in for ExoPlayer 2.8's DownloadNotificationUtil: builds the same three notifications with NotificationCompat (plain English titles in place of the library's strings).
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.DownloadManager.TaskState;

public final class DownloadNotificationUtil {

    private DownloadNotificationUtil() {
    }

    /** An ongoing notification with the mean progress of the running downloads. */
    public static Notification buildProgressNotification(Context context, int smallIcon, String channelId,
                                                         PendingIntent contentIntent, String message,
                                                         TaskState[] taskStates) {
        float totalPercentage = 0;
        int downloadTaskCount = 0;
        boolean allDownloadPercentagesUnknown = true;
        boolean haveDownloadTasks = false;
        boolean haveRemoveTasks = false;
        for (TaskState taskState : taskStates) {
            if (taskState.state != TaskState.STATE_STARTED && taskState.state != TaskState.STATE_COMPLETED) {
                continue;
            }
            if (taskState.action.isRemoveAction) {
                haveRemoveTasks = true;
                continue;
            }
            haveDownloadTasks = true;
            if (taskState.downloadPercentage != C.PERCENTAGE_UNSET) {
                allDownloadPercentagesUnknown = false;
                totalPercentage += taskState.downloadPercentage;
            }
            downloadTaskCount++;
        }
        String title = haveDownloadTasks ? "Downloading" : haveRemoveTasks ? "Removing downloads" : null;
        NotificationCompat.Builder builder = newBuilder(context, smallIcon, channelId, contentIntent, message, title);
        int progress = haveDownloadTasks ? (int) (totalPercentage / downloadTaskCount) : 0;
        boolean indeterminate = !haveDownloadTasks || (allDownloadPercentagesUnknown && haveRemoveTasks);
        builder.setProgress(100, progress, indeterminate);
        builder.setOngoing(true);
        builder.setShowWhen(false);
        return builder.build();
    }

    public static Notification buildDownloadCompletedNotification(Context context, int smallIcon, String channelId,
                                                                  PendingIntent contentIntent, String message) {
        return newBuilder(context, smallIcon, channelId, contentIntent, message, "Download completed").build();
    }

    public static Notification buildDownloadFailedNotification(Context context, int smallIcon, String channelId,
                                                               PendingIntent contentIntent, String message) {
        return newBuilder(context, smallIcon, channelId, contentIntent, message, "Download failed").build();
    }

    private static NotificationCompat.Builder newBuilder(Context context, int smallIcon, String channelId,
                                                         PendingIntent contentIntent, String message, String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(smallIcon);
        if (title != null) {
            builder.setContentTitle(title);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (message != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        return builder;
    }
}
