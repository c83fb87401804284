package com.selmetec.dls.features.offlinevideo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the offline_videos table. Each write builds its statement through the adapters set up in
 * the constructor.
 */
public final class OfflineVideoDaoImpl implements OfflineVideoDao {
    private final androidx.room.j_2 database;

    private final androidx.room.c<OfflineVideo> insertAdapter;

    private final androidx.room.b<OfflineVideo> deleteAdapter;

    public OfflineVideoDaoImpl(final androidx.room.j_2 database) {
        this.database = database;
        this.insertAdapter = new androidx.room.c<OfflineVideo>(database) {
            @Override
            public String d() {
                // With INSERT OR REPLACE, a row that clashes on a unique column replaces the
                // existing row instead of failing the insert.
                return "INSERT OR REPLACE INTO `offline_videos` (`uri`,`name`) VALUES (?,?)";
            }

            @Override
            public void g(g.r.a.f_2 statement, OfflineVideo entity) {
                // Parameter indexes are 1-based and follow the column order in the SQL: 1 is uri,
                // 2 is name. A null field is bound as SQL NULL.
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
        this.deleteAdapter = new androidx.room.b<OfflineVideo>(database) {
            @Override
            public String d() {
                // Rows are matched on uri alone; the entity's name plays no part. A null uri binds
                // NULL, and `uri = NULL` matches no row, so nothing is deleted.
                return "DELETE FROM `offline_videos` WHERE `uri` = ?";
            }

            @Override
            public void g(g.r.a.f_2 statement, OfflineVideo entity) {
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
        database.b();
        database.c();
        try {
            insertAdapter.h(video);
            database.t();
        } finally {
            database.g();
        }
    }

    @Override
    public void delete(final OfflineVideo video) {
        database.b();
        database.c();
        try {
            deleteAdapter.h(video);
            database.t();
        } finally {
            database.g();
        }
    }

    @Override
    public LiveData<List<OfflineVideo>> getOfflineVideos() {
        // The query has no bind arguments, hence the 0.
        final androidx.room.m_2 statement = androidx.room.m_2.o("SELECT * FROM offline_videos", 0);
        return database.i().d(new String[]{"offline_videos"}, false, new Callable<List<OfflineVideo>>() {
            @Override
            public List<OfflineVideo> call() throws Exception {
                final Cursor cursor = androidx.room.t.c.b(database, statement, false, null);
                try {
                    // Columns are found by name, so the mapping holds whatever column order SELECT
                    // * returns.
                    final int uriIndex = androidx.room.t.b.b(cursor, "uri");
                    final int nameIndex = androidx.room.t.b.b(cursor, "name");
                    // The list is presized to the row count. An empty table gives an empty list,
                    // never null.
                    final List<OfflineVideo> resultList = new ArrayList<OfflineVideo>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        final String uri = cursor.getString(uriIndex);
                        final String name = cursor.getString(nameIndex);
                        final OfflineVideo item0 = new OfflineVideo(uri,name);
                        resultList.add(item0);
                    }
                    return resultList;
                } finally {
                    // The cursor is closed even when mapping a row throws.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is built once and reused by every run of call(), so it is released
                // only when the callable itself is collected.
                statement.v();
            }
        });
    }
}
