/*
 * Implements WatchHistoryDao directly on a RoomDatabase. The write runs inside an explicit
 * transaction. Both queries share read, which maps each cursor row to a WatchHistory by column
 * name and always frees the cursor and the pooled query.
 */
package com.elravan.app;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * What Room's processor would generate for WatchHistoryDao. The insert is ActionDispatcher's
 * DAO-action branch (classId 3), run on the writable database inside a transaction.
 */
public final class WatchHistoryDao_Impl implements WatchHistoryDao {
    private final RoomDatabase database;

    public WatchHistoryDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public void saveProgress(WatchHistory history) {
        // Room forbids blocking DAO calls inside a suspending transaction and checks this before
        // touching the database.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            new ActionDispatcher(3, this, history).invoke(database.getOpenHelper().getWritableDatabase());
            // The transaction is marked successful only after the insert returns. If it throws,
            // endTransaction rolls the transaction back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public WatchHistory getHistory(String videoId) {
        // acquire takes a pooled statement sized for one bind argument, and read releases it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM watch_history WHERE videoId = ?", 1);
        query.bindString(1, videoId);
        List<WatchHistory> rows = read(query);
        // Only the first row is returned; with no row the result is null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<WatchHistory> getAll() {
        // The query has no placeholder, so it takes zero bind arguments.
        return read(RoomSQLiteQuery.acquire("SELECT * FROM watch_history", 0));
    }

    private List<WatchHistory> read(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Indexes are looked up once by name, so the mapping does not depend on the column
            // order of SELECT *. A missing column throws.
            int videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            int lastPosition = CursorUtil.getColumnIndexOrThrow(cursor, "lastPosition");
            int isWatched = CursorUtil.getColumnIndexOrThrow(cursor, "isWatched");
            int percentage = CursorUtil.getColumnIndexOrThrow(cursor, "percentage");
            int lastUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
            // getCount sizes the list up front.
            List<WatchHistory> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // isWatched is stored as an integer, and any non-zero value reads as true.
                rows.add(new WatchHistory(cursor.getString(videoId), cursor.getLong(lastPosition),
                        cursor.getInt(isWatched) != 0, cursor.getInt(percentage), cursor.getLong(lastUpdated)));
            }
            return rows;
        } finally {
            // The finally block runs on success and on exception, so the cursor is closed and the
            // query goes back to the pool either way.
            cursor.close();
            query.release();
        }
    }
}
