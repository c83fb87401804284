/*
 * Gives callers the offline video list and background add and remove operations, each going
 * through the OfflineVideoDao of the AppDatabase obtained from the passed Context. Reads hand back
 * the DAO's LiveData directly. Writes are wrapped in an OfflineVideoWriteTask whose integer
 * argument picks the operation, so they run off the calling thread.
 */
package com.selmetec.dls.features.offlinevideo;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.selmetec.dls.AppDatabase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineVideoRepository2 {
    /**
     * Single shared instance; the private constructor below keeps others from being made.
     */
    public static final OfflineVideoRepository2 instance = new OfflineVideoRepository2();

    private OfflineVideoRepository2() {
    }

    /**
     * Runs one insert or delete in the background. The first execute argument selects the
     * operation: 100 inserts, 101 deletes, and any other value or null does nothing.
     */
    public static final class OfflineVideoWriteTask extends AsyncTask<Integer, Void, Void> {
        private final OfflineVideoDao dao;
        private final OfflineVideo video;

        public OfflineVideoWriteTask(OfflineVideoDao dao, OfflineVideo offlineVideo) {
            Intrinsics.checkParameterIsNotNull(dao, "offlineVideosDao");
            Intrinsics.checkParameterIsNotNull(offlineVideo, "offlineVideo");
            this.dao = dao;
            video = offlineVideo;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            // Only params[0] is read; any further arguments are ignored.
            Integer action = params[0];
            if (action != null && action == 100) {
                dao.insert(video);
            } else if (action != null && action == 101) {
                dao.delete(video);
            }
            return null;
        }
    }

    public final LiveData<List<OfflineVideo>> getVideos(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        OfflineVideoDao offlineVideosDao = AppDatabase.Companion.getDatabase(
                context
        ).offlineVideoDao();
        // Nothing is cached here, and each call gets a new LiveData from the DAO.
        return offlineVideosDao.getOfflineVideos();
    }

    public final void addVideo(Context context, OfflineVideo offlineVideo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(offlineVideo, "offlineVideo");
        // 100 selects the insert branch of OfflineVideoWriteTask.doInBackground.
        new OfflineVideoWriteTask(AppDatabase.Companion.getDatabase(context).offlineVideoDao(),
                offlineVideo).execute(100);
    }

    public final void removeVideo(Context context, OfflineVideo offlineVideo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(offlineVideo, "offlineVideo");
        // 101 selects the delete branch of OfflineVideoWriteTask.doInBackground.
        new OfflineVideoWriteTask(AppDatabase.Companion.getDatabase(context).offlineVideoDao(),
                offlineVideo).execute(101);
    }
}
