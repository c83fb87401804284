/*
 * Room-backed DownloadingVideoDao over the downloading_video table. The two adapters built in the
 * constructor own the insert and delete SQL and how a DownloadingVideo is bound to it. insert and
 * delete wrap their adapter call in a transaction. getDownloadingVideos returns LiveData that
 * re-runs its query whenever the table changes and yields a single row.
 */
package com.selmetec.dls.features.offlinevideo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;

public final class DownloadingVideoDaoImpl implements DownloadingVideoDao {
    /**
     * Shared by both adapters and by the LiveData query, so all of them use the same database and
     * invalidation tracker.
     */
    private final androidx.room.RoomDatabase __db;
    private final androidx.room.EntityInsertionAdapter<DownloadingVideo> __insertionAdapterOfDownloadingVideo;
    private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadingVideo> __deletionAdapterOfDownloadingVideo;

    @Override
    public void insert(DownloadingVideo downloadingVideo) {
        // Room check that rejects this blocking call inside a suspending transaction before any
        // transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        // setTransactionSuccessful runs only if insert returns without throwing. endTransaction runs in finally either way, so a failed
        // write still reaches it.
        try {
            this.__insertionAdapterOfDownloadingVideo.insert(downloadingVideo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void delete(DownloadingVideo downloadingVideo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // Deletes the rows that match the argument's uri. The argument's name, percentage and
            // state play no part in the match.
            this.__deletionAdapterOfDownloadingVideo.handle(downloadingVideo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public LiveData<DownloadingVideo> getDownloadingVideos() {
        // The query takes no arguments (0 bind slots). The statement is built once per LiveData
        // and reused on every re-query.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM downloading_video", 0);
        // Watches the downloading_video table and re-runs call whenever it changes. false means
        // the query is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"downloading_video"}, false, new Callable<DownloadingVideo>() {
            @Override
            public DownloadingVideo call() throws Exception {
                DownloadingVideo downloadingVideo = null;
                Cursor cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);

                try {
                    int cursorIndexOfUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uri");
                    int cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int cursorIndexOfPercentage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "percentage");
                    int cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    // Reads only the first row. When the table is empty the value stays null, so
                    // observers receive null.
                    if (cursor.moveToFirst()) {
                        String uri = cursor.getString(cursorIndexOfUri);
                        String name = cursor.getString(cursorIndexOfName);
                        int percentage = cursor.getInt(cursorIndexOfPercentage);
                        int state = cursor.getInt(cursorIndexOfState);
                        downloadingVideo = new DownloadingVideo(uri, name, percentage, state);
                    }
                } finally {
                    // Closes the cursor in finally, so a missing column (getColumnIndexOrThrow) or
                    // a read error still releases it.
                    cursor.close();
                }

                return downloadingVideo;
            }

            @Override
            protected void finalize() {
                // Returns the pooled statement when the callable is garbage-collected, since the
                // statement lives as long as the LiveData.
                _statement.release();
            }
        });
    }

    public DownloadingVideoDaoImpl(androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadingVideo = new androidx.room.EntityInsertionAdapter<DownloadingVideo>(__db) {
            @Override
            public String createQuery() {
                // A conflict on a unique key replaces the existing row, so inserting the same
                // download again overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `downloading_video` (`uri`,`name`,`percentage`,`state`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadingVideo value) {
                // Nulls need bindNull. Slots 1 to 4 follow the column order in the query, and the
                // two ints are widened with bindLong.
                if (value.getUri() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUri());
                }

                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }

                stmt.bindLong(3, value.getPercentage());
                stmt.bindLong(4, value.getState());
            }
        };
        this.__deletionAdapterOfDownloadingVideo = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadingVideo>(__db) {
            @Override
            public String createQuery() {
                // Filters by uri alone, so OfflineVideoDownloader can delete a row with a
                // DownloadingVideo whose percentage and state are 0.
                return "DELETE FROM `downloading_video` WHERE `uri` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadingVideo value) {
                if (value.getUri() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUri());
                }

            }
        };
    }
}
