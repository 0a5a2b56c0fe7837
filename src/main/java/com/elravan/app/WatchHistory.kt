/*
 * Room entity for the watch_history table, one row per videoId. It holds the playback position, a
 * watched flag and a percentage, and lastUpdated defaults to the creation time.
 */
package com.elravan.app

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "watch_history")
data class WatchHistory @JvmOverloads constructor(
    @PrimaryKey val videoId: String,
    val lastPosition: Long,
    val isWatched: Boolean,
    val percentage: Int,
    val lastUpdated: Long = System.currentTimeMillis()
)
