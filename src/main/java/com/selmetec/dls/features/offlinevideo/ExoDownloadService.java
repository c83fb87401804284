package com.selmetec.dls.features.offlinevideo;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.gcm.Notification2;
import com.selmetec.dls.gcm.NotificationService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import h.b.a.b.t0.c0;
import h.b.a.b.t0.o;

public final class ExoDownloadService extends h.b.a.b.o0.g_2 {
    private PendingIntent contentIntent;
    private final OfflineVideoInfo offlineEvent = new OfflineVideoInfo(null, 0, 0, 7, null);

    public ExoDownloadService() {
        super(1, 1000L, "download_channel", R.string.exo_download_notification_channel_name);
    }

    /**
     * The PendingIntent is built once and reused. 134217728 is PendingIntent.FLAG_UPDATE_CURRENT,
     * and 50341 is both the request code and the id inside the extra.
     */
    private final PendingIntent buildClickIntent() {
        if (this.contentIntent == null) {
            Intent intent = new Intent(this, NotificationService.class);
            intent.putExtra("notification", new Notification2("", 50341, "", null, null, null, 56, null));
            intent.setAction(getString(R.string.intent_action_notification_click));
            this.contentIntent = PendingIntent.getService(this, 50341, intent, 134217728);
        }
        return this.contentIntent;
    }

    @Override
    protected h.b.a.b.o0.f_2 f() {
        return DownloadManagerHolder.getDownloadManager(this);
    }

    @Override
    protected Notification g(h.b.a.b.o0.f_2.e[] taskStates) {
        String percentage;
        if (!(taskStates.length == 0)) {
            // Only the first task state drives the notification text and the posted event.
            if (!taskStates[0].b.d) {
                OfflineVideoInfo offlineVideoInfo = this.offlineEvent;
                String name = c0.o(taskStates[0].b.e);
                offlineVideoInfo.setName(name);
                // The cast truncates, e.g. 42.7 becomes 42.
                offlineVideoInfo.setPercentage((int) taskStates[0].d);
                offlineVideoInfo.setState(taskStates[0].c);
                // The same OfflineVideoInfo instance is mutated and posted every time, so
                // subscribers should read it at once rather than keep it.
                org.greenrobot.eventbus.c.c().i(this.offlineEvent);
                StringBuilder sb = new StringBuilder();
                sb.append((int) taskStates[0].d);
                sb.append('%');
                percentage = sb.toString();
                Notification notification = com.google.android.exoplayer2.ui.b.c(this, R.drawable.exo_controls_play, "download_channel", buildClickIntent(), c0.o(taskStates[0].b.e) + ' ' + percentage, taskStates);
                return notification;
            }
        }
        percentage = "";
        Notification notification = com.google.android.exoplayer2.ui.b.c(this, R.drawable.exo_controls_play, "download_channel", buildClickIntent(), c0.o(taskStates[0].b.e) + ' ' + percentage, taskStates);
        return notification;
    }

    @Override
    protected com.google.android.exoplayer2.scheduler.a h() {
        // The archive-download setting counts as on when it was never stored.
        return new com.google.android.exoplayer2.scheduler.a(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.settings_archive_download_key), true) ? 2 : 1, false, false);
    }

    @Override
    protected PlatformScheduler i() {
        // No platform scheduler is returned when the version check is below 21.
        if (c0.a_4 >= 21) {
            return new PlatformScheduler(this, 1);
        }
        return null;
    }

    @Override
    protected void m(h.b.a.b.o0.f_2.e taskState) {
        Notification notification;
        int state = taskState.c;
        if (state == 2) {
            notification = com.google.android.exoplayer2.ui.b.a(this, R.drawable.exo_controls_play, "download_channel", buildClickIntent(), c0.o(taskState.b.e));
        } else if (state != 4) {
            // States other than 2 and 4 pass a null notification.
            notification = null;
        } else {
            notification = com.google.android.exoplayer2.ui.b.b(this, R.drawable.exo_controls_pause, "download_channel", null, c0.o(taskState.b.e));
        }
        // The id posted is the task id plus 2.
        o.b(this, taskState.a + 2, notification);
    }
}
