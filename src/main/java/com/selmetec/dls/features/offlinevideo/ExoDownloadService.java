/*
 * Foreground service that runs the ExoPlayer download manager from DownloadManagerHolder and keeps
 * its notifications current. While tasks exist, getForegroundNotification builds the progress
 * notification and, for a non-remove first task, publishes that task's name, percentage and state
 * on the EventBus through one reused OfflineVideoInfo, which MyDownloadsActivity subscribes to.
 * onTaskStateChanged posts a separate per-task notification when a task completes or fails.
 * Download requirements come from a shared preference, and a platform scheduler is supplied on API
 * 21 and above.
 */
package com.selmetec.dls.features.offlinevideo;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.gcm.Notification2;
import com.selmetec.dls.gcm.NotificationService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

public final class ExoDownloadService extends com.google.android.exoplayer2.offline.DownloadService {
    private PendingIntent contentIntent;
    /**
     * A single event object is mutated and reposted on every update, so a subscriber that keeps a
     * reference will see its values change.
     */
    private final OfflineVideoInfo offlineEvent = new OfflineVideoInfo(null, 0, 0, 7, null);

    public ExoDownloadService() {
        // Uses foreground notification id 1, refreshed every 1000 ms, on the "download_channel"
        // channel.
        super(1, 1000L, "download_channel", R.string.exo_download_notification_channel_name);
    }

    private final PendingIntent buildClickIntent() {
        // The intent is built once and cached. Clicks go to NotificationService, and 50341 is also
        // the value that MyDownloadsActivity.handleIntent compares its notificationId extra
        // against.
        if (this.contentIntent == null) {
            Intent intent = new Intent(this, NotificationService.class);
            intent.putExtra("notification", new Notification2("", 50341, "", null, null, null, 56, null));
            intent.setAction(getString(R.string.intent_action_notification_click));
            this.contentIntent = PendingIntent.getService(this, 50341, intent, 134217728);
        }
        return this.contentIntent;
    }

    @Override
    protected com.google.android.exoplayer2.offline.DownloadManager getDownloadManager() {
        return DownloadManagerHolder.getDownloadManager(this);
    }

    @Override
    protected Notification getForegroundNotification(com.google.android.exoplayer2.offline.DownloadManager.TaskState[] taskStates) {
        String percentage;
        if (!(taskStates.length == 0)) {
            // Only the first task is reported. An empty task list or a remove action falls through
            // to the generic notification below.
            if (!taskStates[0].action.isRemoveAction) {
                OfflineVideoInfo offlineVideoInfo = this.offlineEvent;
                // The action's data bytes carry the video name, decoded as UTF-8.
                String name = Util.fromUtf8Bytes(taskStates[0].action.data);
                offlineVideoInfo.setName(name);
                // The percentage is truncated to an int: 37.9 becomes 37, and the notification
                // text reads "<name> 37%".
                offlineVideoInfo.setPercentage((int) taskStates[0].downloadPercentage);
                offlineVideoInfo.setState(taskStates[0].state);
                org.greenrobot.eventbus.EventBus.getDefault().post(this.offlineEvent);
                StringBuilder sb = new StringBuilder();
                sb.append((int) taskStates[0].downloadPercentage);
                sb.append('%');
                percentage = sb.toString();
                Notification notification = com.google.android.exoplayer2.ui.DownloadNotificationUtil.buildProgressNotification(this, R.drawable.exo_controls_play, "download_channel", buildClickIntent(), Util.fromUtf8Bytes(taskStates[0].action.data) + ' ' + percentage, taskStates);
                return notification;
            }
        }
        percentage = "";
        // With no tasks the text is empty. For a remove action it is the name followed by a single
        // space.
        Notification notification = com.google.android.exoplayer2.ui.DownloadNotificationUtil.buildProgressNotification(this, R.drawable.exo_controls_play, "download_channel", buildClickIntent(), taskStates.length == 0 ? percentage : Util.fromUtf8Bytes(taskStates[0].action.data) + ' ' + percentage, taskStates);
        return notification;
    }

    @Override
    protected com.google.android.exoplayer2.scheduler.Requirements getRequirements() {
        // The preference defaults to true. True selects network type 2 and false type 1, with
        // neither idle nor charging required.
        return new com.google.android.exoplayer2.scheduler.Requirements(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.settings_archive_download_key), true) ? 2 : 1, false, false);
    }

    @Override
    protected PlatformScheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler, which exists from API 21, and uses job id 1
        // here. Older devices get no scheduler.
        if (Util.SDK_INT >= 21) {
            return new PlatformScheduler(this, 1);
        }
        return null;
    }

    @Override
    protected void onTaskStateChanged(com.google.android.exoplayer2.offline.DownloadManager.TaskState taskState) {
        Notification notification;
        int state = taskState.state;
        // State 2 posts a completion notification and state 4 a failure notification. Any other
        // state passes null, which cancels that task's notification.
        if (state == 2) {
            notification = com.google.android.exoplayer2.ui.DownloadNotificationUtil.buildDownloadCompletedNotification(this, R.drawable.exo_controls_play, "download_channel", buildClickIntent(), Util.fromUtf8Bytes(taskState.action.data));
        } else if (state != 4) {
            notification = null;
        } else {
            notification = com.google.android.exoplayer2.ui.DownloadNotificationUtil.buildDownloadFailedNotification(this, R.drawable.exo_controls_pause, "download_channel", null, Util.fromUtf8Bytes(taskState.action.data));
        }
        // The id is offset by 2 to stay clear of foreground id 1: task 0 uses id 2, task 1 uses id
        // 3.
        NotificationUtil.setNotification(this, taskState.taskId + 2, notification);
    }
}
