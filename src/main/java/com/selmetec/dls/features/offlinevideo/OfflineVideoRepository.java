/*
 * Writes DownloadingVideo rows off the main thread and exposes them for observation. Each add or
 * remove builds a new DownloadingVideoTask carrying the DAO and the row, and passes INSERT or
 * DELETE as its single parameter. Reads skip the task because the DAO's LiveData runs its own
 * query.
 */
package com.selmetec.dls.features.offlinevideo;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.selmetec.dls.AppDatabase;

public final class OfflineVideoRepository {
    public static final OfflineVideoRepository INSTANCE = new OfflineVideoRepository();

    private static final int INSERT = 100;
    private static final int DELETE = 101;

    private OfflineVideoRepository() {
    }

    public final void addDownloadingVideo(Context context, DownloadingVideo downloadingVideo) {
        DownloadingVideoDao dao = AppDatabase.Companion.getDatabase(context).downloadingVideoDao();
        new DownloadingVideoTask(dao, downloadingVideo).execute(INSERT);
    }

    /**
     * The LiveData holds only the first row of the table, or null when the table is empty.
     */
    public final LiveData<DownloadingVideo> getDownloadingVideos(Context context) {
        return AppDatabase.Companion.getDatabase(context).downloadingVideoDao().getDownloadingVideos();
    }

    public final void removeDownloadingVideo(Context context, DownloadingVideo downloadingVideo) {
        DownloadingVideoDao dao = AppDatabase.Companion.getDatabase(context).downloadingVideoDao();
        new DownloadingVideoTask(dao, downloadingVideo)
                .execute(DELETE);
    }

    /**
     * A new task is made per operation because an AsyncTask instance can be executed only once.
     */
    public static final class DownloadingVideoTask extends AsyncTask<Integer, Void, Void> {
        private final DownloadingVideoDao dao;
        private final DownloadingVideo downloadingVideo;

        public DownloadingVideoTask(DownloadingVideoDao dao, DownloadingVideo downloadingVideo) {
            super();
            this.dao = dao;
            this.downloadingVideo = downloadingVideo;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // execute must be given at least one argument. A null argument, or any value other
            // than INSERT or DELETE, does nothing.
            Integer action = params[0];
            if (action != null && action == INSERT) {
                dao.insert(downloadingVideo);
            } else if (action != null && action == DELETE) {
                dao.delete(downloadingVideo);
            }
            return null;
        }
    }
}
