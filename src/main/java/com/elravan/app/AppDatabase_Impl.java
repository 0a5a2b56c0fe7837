/*
 * Opens the SQLite database for AppDatabase. createOpenHelper gives Room a RoomOpenHelper whose
 * delegate creates watch_history and the master row holding IDENTITY_HASH, which Room compares on
 * each later open. The DAO is made on first request and then reused.
 */
package com.elravan.app;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** What Room's processor would generate for AppDatabase: the schema of watch_history. */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String IDENTITY_HASH = "watch_history_v1";

    private volatile WatchHistoryDao watchHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate version 1 matches the @Database version.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // videoId is the primary key, so each video has at most one row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `watch_history` (`videoId` TEXT NOT NULL, `lastPosition` INTEGER NOT NULL, `isWatched` INTEGER NOT NULL, `percentage` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row even if this runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `watch_history`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Each open stores the connection and starts the invalidation tracker, which the
                // tracker created below needs in order to report watch_history changes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Always reports the schema as valid, so no columns are checked against the
                // entity.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "watch_history");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Deletes the rows but keeps the table.
        db.execSQL("DELETE FROM `watch_history`");
    }

    @Override
    public WatchHistoryDao watchHistoryDao() {
        // Double-checked locking on the volatile field makes all threads share one
        // WatchHistoryDao_Impl.
        if (watchHistoryDao == null) {
            synchronized (this) {
                if (watchHistoryDao == null) {
                    watchHistoryDao = new WatchHistoryDao_Impl(this);
                }
            }
        }
        return watchHistoryDao;
    }
}
