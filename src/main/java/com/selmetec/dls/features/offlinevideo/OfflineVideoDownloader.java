/*
 * Turns download requests for HLS streams into ExoPlayer download actions and keeps two local
 * stores in step with them. startDownload prepares the stream, selects every track, records a
 * DownloadingVideo row and passes the action to ExoDownloadService. DownloadManagerHolder
 * registers this object with the DownloadManager, which reports task changes to
 * onTaskStateChanged. That method adds an OfflineVideo through OfflineVideoRepository2 and drops
 * the in-progress row. The video name travels inside each action's data bytes as UTF-8 and is
 * decoded back wherever a task's name is needed.
 */
package com.selmetec.dls.features.offlinevideo;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.offline.TrackKey;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public final class OfflineVideoDownloader implements DownloadManager.Listener {
    private final Context context;
    private final DataSource.Factory dataSourceFactory;

    public OfflineVideoDownloader(Context context, DataSource.Factory dataSourceFactory) {
        this.context = context;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
        DownloadAction action = taskState.action;
        boolean restartRequired = action.isRemoveAction;
        Uri uri = taskState.action.uri;
        // Only tasks in state 2 that are not remove actions go further. Every other state change,
        // including any remove task, returns early.
        if (restartRequired || taskState.state != 2) {
            return;
        }
        OfflineVideoRepository2 repository = OfflineVideoRepository2.instance;
        Context appContext = context;
        String uriString = uri.toString();
        // Decodes the name that startDownload stored with Util.getUtf8Bytes.
        String dataString = Util.fromUtf8Bytes(taskState.action.data);
        repository.addVideo(appContext, new OfflineVideo(uriString, dataString));
        OfflineVideoRepository repo = OfflineVideoRepository.INSTANCE;
        Context appContext2 = context;
        String uriString2 = uri.toString();
        String dataString2 = Util.fromUtf8Bytes(taskState.action.data);
        // Mask 12 sets percentage and state to 0. The delete matches by uri only, so these zeros
        // still remove the row that startDownload inserted.
        repo.removeDownloadingVideo(appContext2, new DownloadingVideo(uriString2, dataString2, 0, 0, 12, null));
    }

    @Override
    public void onInitialized(DownloadManager downloadManager) {
    }

    @Override
    public void onIdle(DownloadManager downloadManager) {
    }

    public final void removeDownloadingVideo(DownloadingVideo downloadingVideo) {
        // The name goes into the action through Util.getUtf8Bytes, the same way startDownload
        // builds its action. The service is started before the repository row is removed.
        HlsDownloadAction removeAction = new HlsDownloadHelper(Uri.parse(downloadingVideo.getUri()), dataSourceFactory).getRemoveAction(Util.getUtf8Bytes(downloadingVideo.getName()));
        startDownloadService(removeAction);
        OfflineVideoRepository.INSTANCE.removeDownloadingVideo(context, downloadingVideo);
    }

    public final void removeOfflineVideo(OfflineVideo offlineVideo) {
        HlsDownloadAction removeAction = new HlsDownloadHelper(Uri.parse(offlineVideo.getUri()), dataSourceFactory).getRemoveAction(Util.getUtf8Bytes(offlineVideo.getName()));
        startDownloadService(removeAction);
        OfflineVideoRepository2.instance.removeVideo(context, offlineVideo);
    }

    /**
     * Looks only at the first task returned by getAllTaskStates. If that task is in state 1, it
     * returns the task's decoded name. With no tasks, or any other state, it returns an empty
     * string.
     */
    public final String getActiveActionData() {
        DownloadManager.TaskState[] taskStates = DownloadManagerHolder.getDownloadManager(context).getAllTaskStates();
        String data = "";
        boolean noTasks = false;
        if (taskStates.length == 0) {
            noTasks = true;
        }
        if (!noTasks && taskStates[0].state == 1) {
            data = Util.fromUtf8Bytes(taskStates[0].action.data);
        }
        return data;
    }

    /**
     * Applies the same first-task test as getActiveActionData, so it is true exactly when that
     * method decodes a name.
     */
    public final boolean hasActiveDownload() {
        DownloadManager.TaskState[] taskStates = DownloadManagerHolder.getDownloadManager(context).getAllTaskStates();
        boolean noTasks = false;
        if (taskStates.length == 0) {
            noTasks = true;
        }
        return !noTasks && taskStates[0].state == 1;
    }

    /**
     * startDownloads resumes the manager's queue. The first task's action, if any, is then sent to
     * the service again. With no tasks only the resume happens.
     */
    public final void restartFirstTask() {
        DownloadManager downloadManager = DownloadManagerHolder.getDownloadManager(context);
        downloadManager.startDownloads();
        DownloadManager.TaskState[] taskStates = downloadManager.getAllTaskStates();
        if (taskStates.length == 0) {
            return;
        }
        DownloadAction action = taskStates[0].action;
        startDownloadService(action);
    }

    /**
     * Preparation is asynchronous and the callbacks run later. Both failure paths only show a
     * toast, so nothing is stored unless at least one track is found.
     */
    public final void startDownload(Uri uri, final String name) {
        final HlsDownloadHelper downloadHelper = new HlsDownloadHelper(uri, dataSourceFactory);
        downloadHelper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                Toast.makeText(context.getApplicationContext(), "Unable to start download", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPrepared(DownloadHelper helper) {
                // Select every track of every group in every period
                ArrayList<TrackKey> trackKeys = new ArrayList<>();
                int periodCount = helper.getPeriodCount();
                for (int periodIndex = 0; periodIndex < periodCount; periodIndex++) {
                    TrackGroupArray trackGroups = helper.getTrackGroups(periodIndex);
                    int groupCount = trackGroups.length;
                    for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                        int trackCount = trackGroups.get(groupIndex).length;
                        for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                            trackKeys.add(new TrackKey(periodIndex, groupIndex, trackIndex));
                        }
                    }
                }
                // For example, a stream whose periods expose no track groups leaves the list
                // empty, so no action is built and no row is written.
                if (trackKeys.isEmpty()) {
                    Toast.makeText(context.getApplicationContext(),
                            "Unable to start download. No tracks available", Toast.LENGTH_LONG).show();
                    return;
                }
                DownloadAction downloadAction = downloadHelper.getDownloadAction(Util.getUtf8Bytes(name), trackKeys);
                // The row uses downloadAction.uri, the same uri onTaskStateChanged later reads, so
                // the later delete by uri finds it. The row is queued before the service starts.
                OfflineVideoRepository.INSTANCE.addDownloadingVideo(context,
                        new DownloadingVideo(downloadAction.uri.toString(), name, 0, 0, 12, null));
                startDownloadService(downloadAction);
            }
        });
    }

    private final void startDownloadService(DownloadAction action) {
        // false starts the service without foreground mode. Each action goes through the service
        // to the shared DownloadManager.
        DownloadService.startWithAction(context, ExoDownloadService.class, action, false);
    }

    /**
     * Pauses work on the shared manager. restartFirstTask's startDownloads call resumes it.
     */
    public final void stopDownloads() {
        DownloadManagerHolder.getDownloadManager(context).stopDownloads();
    }
}
