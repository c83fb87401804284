/*
 * Reads and writes rows of the offline_videos table through Room. Two adapters, built once in the
 * constructor, hold the insert and delete statements and bind an OfflineVideo's uri and name to
 * them. insert and delete each run their adapter inside their own transaction. getOfflineVideos
 * returns a LiveData that reruns a SELECT of the whole table whenever Room's invalidation tracker
 * reports a change to offline_videos.
 */
package com.selmetec.dls.features.offlinevideo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class OfflineVideoDaoImpl implements OfflineVideoDao {
    private final androidx.room.RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<OfflineVideo> insertAdapter;

    private final androidx.room.EntityDeletionOrUpdateAdapter<OfflineVideo> deleteAdapter;

    public OfflineVideoDaoImpl(final androidx.room.RoomDatabase database) {
        this.database = database;
        // Column order in the statement fixes the bind indexes: uri at 1 and name at 2. A null
        // field is bound as SQL NULL instead of being passed to bindString.
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<OfflineVideo>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row replace that row
                // rather than fail.
                return "INSERT OR REPLACE INTO `offline_videos` (`uri`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, OfflineVideo entity) {
                if (entity.getUri() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUri());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
            }
        };
        // Deletion matches rows on uri alone, so the name of the passed video plays no part.
        this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<OfflineVideo>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `offline_videos` WHERE `uri` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, OfflineVideo entity) {
                if (entity.getUri() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUri());
                }
            }
        };
    }

    @Override
    public void insert(final OfflineVideo video) {
        // With the begin, mark-successful, end order, the write is committed only if the adapter
        // returns normally. An exception skips setTransactionSuccessful, and endTransaction in
        // finally then rolls the write back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(video);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final OfflineVideo video) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs the DELETE bound to this video's uri. Its return value, the number of
            // rows affected, is not used, so deleting a video that is not stored changes nothing.
            deleteAdapter.handle(video);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<OfflineVideo>> getOfflineVideos() {
        // The query is acquired once and shared by every rerun of the callable below. It has no
        // bind arguments, hence the count 0.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM offline_videos", 0);
        // false tells Room the callable runs outside a transaction. Room calls it again each time
        // offline_videos changes while the LiveData has active observers.
        return database.getInvalidationTracker().createLiveData(new String[]{"offline_videos"}, false, new Callable<List<OfflineVideo>>() {
            @Override
            public List<OfflineVideo> call() throws Exception {
                final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
                try {
                    // Indexes are looked up by column name so the mapping holds whatever column
                    // order SELECT * returns. A missing column throws.
                    final int uriIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uri");
                    final int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    // The list is presized from the row count. An empty table yields an empty
                    // list, not null.
                    final List<OfflineVideo> resultList = new ArrayList<OfflineVideo>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        final String uri = cursor.getString(uriIndex);
                        final String name = cursor.getString(nameIndex);
                        final OfflineVideo item0 = new OfflineVideo(uri,name);
                        resultList.add(item0);
                    }
                    return resultList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared query goes back to Room's pool only when the callable itself is
                // garbage-collected, because the LiveData may rerun it at any time before then.
                statement.release();
            }
        });
    }
}
