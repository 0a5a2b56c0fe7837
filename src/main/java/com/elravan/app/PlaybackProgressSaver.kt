/*
 * Every 5 seconds, while the scope is active and a player exists, reads the playback position and
 * duration on the main thread. It then saves a WatchHistory row for the current video through the
 * database DAO.
 */
package com.elravan.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class PlaybackProgressSaver(private val activity: VideoPlayerActivity) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive && activity.player != null) {
            var currentPosition: Long
            var duration: Long
            
            withContext(Dispatchers.Main, PlayerPositionReader(activity, null) as suspend CoroutineScope.() -> Pair<Long, Long>).apply {
                currentPosition = first
                duration = second
            }
            
            // Nothing is saved at position 0 or when no videoId is set.
            if (currentPosition > 0 && activity.videoId.isNotEmpty()) {
                // For example, position 95000 of duration 100000 gives 95, which marks the video
                // as watched because it is above 90. A zero duration gives 0.
                val percent = if (duration > 0) ((currentPosition * 100) / duration).toInt() else 0
                
                val db = ImageUtils.instance.getDatabase(activity)
                val history = WatchHistory(activity.videoId, currentPosition, percent > 90, percent)
                db.watchHistoryDao().saveProgress(history)
            }
            
            // Wait 5 seconds before next update
            delay(5000)
        }
    }
}
