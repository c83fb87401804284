package com.selmetec.dls.features.offlinevideo;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import h.b.a.b.p0.x;
import h.b.a.b.t0.c0;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Listener registered on the download manager by DownloadManagerHolder. When a task reaches c ==
 * 2, its entry moves from the downloading table to the saved-video list.
 */
public final class OfflineVideoDownloader implements h.b.a.b.o0.f_2.c {
    private final Context context;
    private final h.b.a.b.s0.g_2.a dataSourceFactory;

    public OfflineVideoDownloader(Context context, h.b.a.b.s0.g_2.a dataSourceFactory) {
        this.context = context;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void b(h.b.a.b.o0.f_2 downloadManager, h.b.a.b.o0.f_2.e taskState) {
        h.b.a.b.o0.b action = taskState.b;
        boolean restartRequired = action.d;
        Uri uri = taskState.b.c;
        // Only a task whose action has d false and whose c is exactly 2 writes to the
        // repositories. Every other state change is ignored.
        if (restartRequired || taskState.c != 2) {
            return;
        }
        OfflineVideoRepository2 repository = OfflineVideoRepository2.instance;
        Context appContext = context;
        String uriString = uri.toString();
        String dataString = c0.o(taskState.b.e);
        repository.addVideo(appContext, new OfflineVideo(uriString, dataString));
        OfflineVideoRepository repo = OfflineVideoRepository.INSTANCE;
        Context appContext2 = context;
        String uriString2 = uri.toString();
        String dataString2 = c0.o(taskState.b.e);
        // The DAO deletes by uri alone, so the name and the zeroed progress here need not match
        // the stored row. Mask 12 sets bits 4 and 8.
        repo.removeDownloadingVideo(appContext2, new DownloadingVideo(uriString2, dataString2, 0, 0, 12, null));
    }

    @Override
    public void a(h.b.a.b.o0.f_2 downloadManager) {
    }

    @Override
    public void c(h.b.a.b.o0.f_2 downloadManager) {
    }

    public final void removeDownloadingVideo(DownloadingVideo downloadingVideo) {
        // The name goes into the action through c0.C, the same way startDownload builds its
        // action. The service is started before the repository row is removed.
        h.b.a.b.p0.b0.p.a removeAction = new h.b.a.b.p0.b0.p.b(Uri.parse(downloadingVideo.getUri()), dataSourceFactory).f(c0.C(downloadingVideo.getName()));
        startDownloadService(removeAction);
        OfflineVideoRepository.INSTANCE.removeDownloadingVideo(context, downloadingVideo);
    }

    public final void removeOfflineVideo(OfflineVideo offlineVideo) {
        h.b.a.b.p0.b0.p.a removeAction = new h.b.a.b.p0.b0.p.b(Uri.parse(offlineVideo.getUri()), dataSourceFactory).f(c0.C(offlineVideo.getName()));
        startDownloadService(removeAction);
        OfflineVideoRepository2.instance.removeVideo(context, offlineVideo);
    }

    /**
     * Returns "" when r() is empty or when the first task's c is not 1. Only the first task is
     * looked at.
     */
    public final String getActiveActionData() {
        h.b.a.b.o0.f_2.e[] taskStates = DownloadManagerHolder.getDownloadManager(context).r();
        String data = "";
        boolean noTasks = false;
        if (taskStates.length == 0) {
            noTasks = true;
        }
        if (!noTasks && taskStates[0].c == 1) {
            data = c0.o(taskStates[0].b.e);
        }
        return data;
    }

    /**
     * Uses the same test as getActiveActionData: true only when the first task's c is 1.
     */
    public final boolean hasActiveDownload() {
        h.b.a.b.o0.f_2.e[] taskStates = DownloadManagerHolder.getDownloadManager(context).r();
        boolean noTasks = false;
        if (taskStates.length == 0) {
            noTasks = true;
        }
        return !noTasks && taskStates[0].c == 1;
    }

    public final void restartFirstTask() {
        h.b.a.b.o0.f_2 downloadManager = DownloadManagerHolder.getDownloadManager(context);
        downloadManager.F();
        h.b.a.b.o0.b action = downloadManager.r()[0].b;
        startDownloadService(action);
    }

    /**
     * Track preparation is asynchronous. Failure only shows a Toast; success queues every track of
     * every period.
     */
    public final void startDownload(Uri uri, final String name) {
        final h.b.a.b.p0.b0.p.b downloadHelper = new h.b.a.b.p0.b0.p.b(uri, dataSourceFactory);
        downloadHelper.c(new h.b.a.b.o0.d.b() {
            @Override
            public void a(h.b.a.b.o0.d helper, IOException e) {
                Toast.makeText(context.getApplicationContext(), "Unable to start download", Toast.LENGTH_LONG).show();
            }

            @Override
            public void b(h.b.a.b.o0.d helper) {
                // Select every track of every group in every period
                ArrayList<h.b.a.b.o0.m_2> trackKeys = new ArrayList<>();
                int periodCount = helper.a();
                for (int periodIndex = 0; periodIndex < periodCount; periodIndex++) {
                    x trackGroups = helper.b(periodIndex);
                    int groupCount = trackGroups.b;
                    for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                        int trackCount = trackGroups.a(groupIndex).b;
                        for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                            trackKeys.add(new h.b.a.b.o0.m_2(periodIndex, groupIndex, trackIndex));
                        }
                    }
                }
                // With no tracks, no repository row is written and the service is not started.
                if (trackKeys.isEmpty()) {
                    Toast.makeText(context.getApplicationContext(),
                            "Unable to start download. No tracks available", Toast.LENGTH_LONG).show();
                    return;
                }
                h.b.a.b.o0.b downloadAction = downloadHelper.e(c0.C(name), trackKeys);
                // The row's uri comes from the action's c rather than the uri argument. This lets
                // b and the DAO delete key on the same string.
                OfflineVideoRepository.INSTANCE.addDownloadingVideo(context,
                        new DownloadingVideo(downloadAction.c.toString(), name, 0, 0, 12, null));
                startDownloadService(downloadAction);
            }
        });
    }

    private final void startDownloadService(h.b.a.b.o0.b action) {
        h.b.a.b.o0.g_2.n(context, ExoDownloadService.class, action, false);
    }

    public final void stopDownloads() {
        DownloadManagerHolder.getDownloadManager(context).G();
    }
}
