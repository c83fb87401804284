/*
 * Concrete Room database that defines the schema of two tables, offline_videos and
 * downloading_video, each keyed by a text uri. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops, validates and opens that schema. The open hook stores the live database and
 * starts the invalidation tracker over the same two tables. DAO implementations are created
 * lazily, one per database instance, and clearAllTables empties both tables in one transaction.
 */
package com.selmetec.dls;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selmetec.dls.features.offlinevideo.DownloadingVideoDao;
import com.selmetec.dls.features.offlinevideo.DownloadingVideoDaoImpl;
import com.selmetec.dls.features.offlinevideo.OfflineVideoDao;
import com.selmetec.dls.features.offlinevideo.OfflineVideoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked fast-path read in offlineVideoDao sees a fully constructed DAO;
   * downloadingDao below is used the same way.
   */
  private volatile OfflineVideoDao offlineDao;

  private volatile DownloadingVideoDao downloadingDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has a shadow full-text table and there are no
    // views, so the tracker watches only the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline_videos","downloading_video");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Schema version 1 is given to the delegate, and RoomOpenHelper compares it and the identity
    // hash with what is stored in the file to choose between creating, migrating or validating.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_videos` (`uri` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`uri`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloading_video` (`uri` TEXT NOT NULL, `name` TEXT NOT NULL, `percentage` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`uri`))");
        // Row 42 of room_master_table records the schema identity hash, which Room reads back on
        // later opens to detect a schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9068bcba2021ac190384204242f6469')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `offline_videos`");
        _db.execSQL("DROP TABLE IF EXISTS `downloading_video`");
        // mCallbacks is null when no callbacks were added on the builder, which is why each hook
        // guards the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before the tracker is initialised, so the tracker and later queries on this
        // instance use the database that was just opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before a migration runs; this schema defines none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, not-null flag and primary-key position, which is 1
        // for uri and 0 otherwise; the expected table must equal what TableInfo.read finds in the
        // file.
        final HashMap<String, TableInfo.Column> _columnsOfflineVideos = new HashMap<String, TableInfo.Column>(2);
        _columnsOfflineVideos.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVideos.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineVideos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineVideos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineVideos = new TableInfo("offline_videos", _columnsOfflineVideos, _foreignKeysOfflineVideos, _indicesOfflineVideos);
        final TableInfo _existingOfflineVideos = TableInfo.read(_db, "offline_videos");
        // A mismatch returns a failed result naming the entity class and both table layouts,
        // rather than opening with a schema the DAOs do not expect.
        if (! _infoOfflineVideos.equals(_existingOfflineVideos)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_videos(com.selmetec.dls.features.offlinevideo.OfflineVideo).\n"
                  + " Expected:\n" + _infoOfflineVideos + "\n"
                  + " Found:\n" + _existingOfflineVideos);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadingVideo = new HashMap<String, TableInfo.Column>(4);
        _columnsDownloadingVideo.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadingVideo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadingVideo.put("percentage", new TableInfo.Column("percentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadingVideo.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadingVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadingVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadingVideo = new TableInfo("downloading_video", _columnsDownloadingVideo, _foreignKeysDownloadingVideo, _indicesDownloadingVideo);
        final TableInfo _existingDownloadingVideo = TableInfo.read(_db, "downloading_video");
        if (! _infoDownloadingVideo.equals(_existingDownloadingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "downloading_video(com.selmetec.dls.features.offlinevideo.DownloadingVideo).\n"
                  + " Expected:\n" + _infoDownloadingVideo + "\n"
                  + " Found:\n" + _existingDownloadingVideo);
        }
        // Both tables matched their expected layout, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c9068bcba2021ac190384204242f6469", "ebc015e0f9374a044becea2ec1f5337e");
    // The helper comes from the factory configured on the builder, with the database file name
    // from the builder and the callback above handling create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes sit in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `offline_videos`");
      _db.execSQL("DELETE FROM `downloading_video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends, whether or not it succeeded.
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction from a
      // caller is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadingVideoDao downloadingVideoDao() {
    // Fast path without a lock. The synchronized block checks again, so two threads arriving
    // together create only one DAO, and that DAO is bound to this database instance.
    if (downloadingDao != null) {
      return downloadingDao;
    } else {
      synchronized(this) {
        if(downloadingDao == null) {
          downloadingDao = new DownloadingVideoDaoImpl(this);
        }
        return downloadingDao;
      }
    }
  }

  @Override
  public OfflineVideoDao offlineVideoDao() {
    // Same lazy, locked creation as downloadingVideoDao, here for the offline videos DAO.
    if (offlineDao != null) {
      return offlineDao;
    } else {
      synchronized(this) {
        if(offlineDao == null) {
          offlineDao = new OfflineVideoDaoImpl(this);
        }
        return offlineDao;
      }
    }
  }
}
