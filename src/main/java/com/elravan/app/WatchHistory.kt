package com.elravan.app

/**
 * lastUpdated defaults to the time of construction; copy() keeps the old value unless it is passed
 * again.
 */
data class WatchHistory(
    val videoId: String,
    val lastPosition: Long,
    val isWatched: Boolean,
    val percentage: Int,
    val lastUpdated: Long = System.currentTimeMillis()
)
