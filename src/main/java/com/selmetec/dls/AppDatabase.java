/*
 * Declares a Room database with two DAO accessors and hands out one shared instance per process.
 * Companion.getDatabase builds it lazily with double-checked locking on the Companion object. It
 * reads the volatile instance field once outside the lock and once inside, so concurrent first
 * callers build only one database.
 */
package com.selmetec.dls;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.selmetec.dls.features.offlinevideo.DownloadingVideoDao;
import com.selmetec.dls.features.offlinevideo.OfflineVideoDao;

// Singleton
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Volatile so that a thread which sees a non-null value also sees the fully built database.
     */
    private static volatile AppDatabase instance;
    public static final Companion Companion = new Companion();

    public abstract DownloadingVideoDao downloadingVideoDao();

    public abstract OfflineVideoDao offlineVideoDao();

    public static final class Companion {
        private Companion() {}

        public final AppDatabase getDatabase(Context context) {
            AppDatabase database = instance;
            if (database == null) {
                synchronized (this) {
                    database = instance;
                    if (database == null) {
                        database = buildDatabase(context);
                        instance = database;
                    }
                }
            }
            return database;
        }

        /**
         * Passes the application context, so the built database keeps no reference to a
         * short-lived caller context such as an activity.
         */
        private AppDatabase buildDatabase(Context context) {
            return Room.databaseBuilder(
                    context.getApplicationContext(),
                    AppDatabase.class, "ca_database.db").build();
        }
    }

}
