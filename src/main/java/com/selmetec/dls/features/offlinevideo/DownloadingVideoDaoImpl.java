package com.selmetec.dls.features.offlinevideo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;

/**
 * Room-backed DAO for the downloading_video table. Each write is wrapped in the same try/finally
 * sequence on __db.
 */
public final class DownloadingVideoDaoImpl implements DownloadingVideoDao {
    private final androidx.room.j_2 __db;
    private final androidx.room.c<DownloadingVideo> __insertionAdapterOfDownloadingVideo;
    private final androidx.room.b<DownloadingVideo> __deletionAdapterOfDownloadingVideo;

    @Override
    public void insert(DownloadingVideo downloadingVideo) {
        this.__db.b();
        this.__db.c();

        // t runs only if h returns without throwing. g runs in finally either way, so a failed
        // write still reaches it.
        try {
            this.__insertionAdapterOfDownloadingVideo.h(downloadingVideo);
            this.__db.t();
        } finally {
            this.__db.g();
        }

    }

    @Override
    public void delete(DownloadingVideo downloadingVideo) {
        this.__db.b();
        this.__db.c();

        try {
            this.__deletionAdapterOfDownloadingVideo.h(downloadingVideo);
            this.__db.t();
        } finally {
            this.__db.g();
        }

    }

    @Override
    public LiveData<DownloadingVideo> getDownloadingVideos() {
        final androidx.room.m_2 _statement = androidx.room.m_2.o("SELECT * FROM downloading_video", 0);
        // This is the same table name that the insert and delete statements write to.
        return this.__db.i().d(new String[]{"downloading_video"}, false, new Callable<DownloadingVideo>() {
            @Override
            public DownloadingVideo call() throws Exception {
                DownloadingVideo downloadingVideo = null;
                Cursor cursor = androidx.room.t.c.b(__db, _statement, false, null);

                try {
                    int cursorIndexOfUri = androidx.room.t.b.b(cursor, "uri");
                    int cursorIndexOfName = androidx.room.t.b.b(cursor, "name");
                    int cursorIndexOfPercentage = androidx.room.t.b.b(cursor, "percentage");
                    int cursorIndexOfState = androidx.room.t.b.b(cursor, "state");
                    // Only the first cursor row is read. An empty table yields null.
                    if (cursor.moveToFirst()) {
                        String uri = cursor.getString(cursorIndexOfUri);
                        String name = cursor.getString(cursorIndexOfName);
                        int percentage = cursor.getInt(cursorIndexOfPercentage);
                        int state = cursor.getInt(cursorIndexOfState);
                        downloadingVideo = new DownloadingVideo(uri, name, percentage, state);
                    }
                } finally {
                    // Closed in finally so an exception while reading columns does not leave the
                    // cursor open.
                    cursor.close();
                }

                return downloadingVideo;
            }

            @Override
            protected void finalize() {
                _statement.v();
            }
        });
    }

    public DownloadingVideoDaoImpl(androidx.room.j_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadingVideo = new androidx.room.c<DownloadingVideo>(__db) {
            @Override
            public String d() {
                // INSERT OR REPLACE: a row conflicting with an existing one replaces it instead of
                // failing the statement.
                return "INSERT OR REPLACE INTO `downloading_video` (`uri`,`name`,`percentage`,`state`) VALUES (?,?,?,?)";
            }

            @Override
            public void g(g.r.a.f_2 stmt, DownloadingVideo value) {
                // Placeholders are 1-based and follow the INSERT column order: 1 uri, 2 name, 3
                // percentage, 4 state.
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

                // The int fields widen to long for binding.
                stmt.bindLong(3, value.getPercentage());
                stmt.bindLong(4, value.getState());
            }
        };
        this.__deletionAdapterOfDownloadingVideo = new androidx.room.b<DownloadingVideo>(__db) {
            @Override
            public String d() {
                // Deletes by uri only, so callers may pass any name, percentage and state.
                return "DELETE FROM `downloading_video` WHERE `uri` = ?";
            }

            @Override
            public void g(g.r.a.f_2 stmt, DownloadingVideo value) {
                // A null uri binds NULL, and "uri = NULL" is never true in SQL, so no row matches.
                if (value.getUri() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUri());
                }

            }
        };
    }
}
