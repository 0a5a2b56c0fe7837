/*
 * Room DAO for per-video watch progress. saveProgress replaces any row it conflicts with,
 * getHistory returns null when the video has no row, and getAll returns every row.
 */
package com.elravan.app

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WatchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveProgress(history: WatchHistory)

    @Query("SELECT * FROM watch_history WHERE videoId = :videoId")
    fun getHistory(videoId: String): WatchHistory?

    @Query("SELECT * FROM watch_history")
    fun getAll(): List<WatchHistory>
}
