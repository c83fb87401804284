// Stand-in for ExoPlayer 2.8's DownloadService: hands the actions it is started with to its
// download manager, runs downloads while the requirements are met, keeps a foreground notification
// up to date while a download runs, and stops itself when the manager is idle.
package com.google.android.exoplayer2.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.offline.DownloadManager.TaskState;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.Scheduler;

import java.io.IOException;

public abstract class DownloadService extends Service {

    public static final String ACTION_INIT = "com.google.android.exoplayer.downloadService.action.INIT";
    public static final String ACTION_ADD = "com.google.android.exoplayer.downloadService.action.ADD";
    public static final String KEY_DOWNLOAD_ACTION = "download_action";
    public static final String KEY_FOREGROUND = "foreground";
    public static final long DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL = 1000;

    private static final String TAG = "DownloadService";

    private final int foregroundNotificationId;
    private final long foregroundNotificationUpdateInterval;
    private final String channelId;
    private final int channelName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateNotification = new Runnable() {
        @Override
        public void run() {
            updateForegroundNotification();
        }
    };
    private final DownloadManager.Listener downloadManagerListener = new DownloadManager.Listener() {
        @Override
        public void onInitialized(DownloadManager downloadManager) {
        }

        @Override
        public void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState) {
            DownloadService.this.onTaskStateChanged(taskState);
            if (taskState.state == TaskState.STATE_STARTED) {
                startPeriodicUpdates();
            }
        }

        @Override
        public void onIdle(DownloadManager downloadManager) {
            stop();
        }
    };

    private DownloadManager downloadManager;
    private boolean periodicUpdatesStarted;
    private int lastStartId;

    protected DownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
                              String channelId, int channelName) {
        this.foregroundNotificationId = foregroundNotificationId;
        this.foregroundNotificationUpdateInterval = foregroundNotificationUpdateInterval;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public static Intent buildAddActionIntent(Context context, Class<? extends DownloadService> clazz,
                                              DownloadAction downloadAction, boolean foreground) {
        return new Intent(context, clazz)
                .setAction(ACTION_ADD)
                .putExtra(KEY_DOWNLOAD_ACTION, downloadAction.toByteArray())
                .putExtra(KEY_FOREGROUND, foreground);
    }

    public static void startWithAction(Context context, Class<? extends DownloadService> clazz,
                                       DownloadAction downloadAction, boolean foreground) {
        Intent intent = buildAddActionIntent(context, clazz, downloadAction, foreground);
        if (foreground && Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (channelId != null && Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(
                    channelId, getString(channelName), NotificationManager.IMPORTANCE_LOW));
        }
        downloadManager = getDownloadManager();
        downloadManager.addListener(downloadManagerListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        // The KEY_FOREGROUND extra is never read here, whereas ExoPlayer records it to know that
        // the service was started in the foreground.
        if (intent != null && ACTION_ADD.equals(intent.getAction())) {
            byte[] actionData = intent.getByteArrayExtra(KEY_DOWNLOAD_ACTION);
            if (actionData == null) {
                Log.e(TAG, "Ignoring ADD action with no action data");
            } else {
                try {
                    downloadManager.handleAction(actionData);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to handle ADD action", e);
                }
            }
        }
        // Downloads run only while the device meets the requirements (e.g. an unmetered network).
        if (getRequirements().checkRequirements(this)) {
            downloadManager.startDownloads();
        } else {
            downloadManager.stopDownloads();
        }
        // The requirements are checked only when a start command arrives; ExoPlayer also watches
        // them while it runs, and starts or stops downloads as they change.
        if (downloadManager.isIdle()) {
            stop();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopPeriodicUpdates();
        downloadManager.removeListener(downloadManagerListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract DownloadManager getDownloadManager();

    /**
     * Nothing in this stub calls getScheduler, whereas ExoPlayer uses the returned Scheduler to
     * restart the service once the requirements are met again.
     */
    protected abstract Scheduler getScheduler();

    protected Requirements getRequirements() {
        return new Requirements(Requirements.NETWORK_TYPE_ANY, false, false);
    }

    protected Notification getForegroundNotification(TaskState[] taskStates) {
        throw new IllegalStateException(getClass().getName()
                + " is started in the foreground but getForegroundNotification() is not implemented.");
    }

    protected void onTaskStateChanged(TaskState taskState) {
    }

    private void startPeriodicUpdates() {
        if (!periodicUpdatesStarted) {
            periodicUpdatesStarted = true;
            updateForegroundNotification();
        }
    }

    private void stopPeriodicUpdates() {
        periodicUpdatesStarted = false;
        handler.removeCallbacks(updateNotification);
    }

    private void updateForegroundNotification() {
        handler.removeCallbacks(updateNotification);
        TaskState[] taskStates = downloadManager.getAllTaskStates();
        if (taskStates.length > 0) {
            startForeground(foregroundNotificationId, getForegroundNotification(taskStates));
        }
        if (periodicUpdatesStarted) {
            handler.postDelayed(updateNotification, foregroundNotificationUpdateInterval);
        }
    }

    private void stop() {
        stopPeriodicUpdates();
        stopForeground(true);
        stopSelfResult(lastStartId);
    }
}
