/*
 * Switches a VideoPlayerActivity's stream when a quality is picked from a popup menu, keeping the
 * playback position. The first space-separated word of the item title is the quality key, and
 * picking the current quality does nothing. The new source is fetched over HTTP through a shared
 * on-disk cache, then prepared, seeked to the old position and played.
 */
package com.elravan.app

import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import java.io.File

class VideoQualityListener(val activity: VideoPlayerActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val qualityLabel = item.title.toString()
        // Example: the title "720p (HD)" gives the key "720p"; a title with no space is used
        // whole.
        val newQuality = qualityLabel.split(" ")[0]
        if (activity.currentQuality != newQuality) {
            // The position is captured before the source is swapped, because setMediaSource resets
            // it. With no player, it is 0.
            val currentPosition = activity.player?.currentPosition ?: 0L
            // The label and current quality change even when the key has no URL; in that case the
            // stream stays as it is.
            activity.currentQuality = newQuality
            activity.binding.qualityButton.text = newQuality
            activity.qualities[newQuality]?.url?.let { newUrl ->
                val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                httpDataSourceFactory.setAllowCrossProtocolRedirects(true)
                httpDataSourceFactory.setUserAgent("Mozilla/5.0 (Linux; Android 13) FundiApp/1.0")
                val cacheDataSourceFactory = CacheDataSource.Factory()
                // The on-disk video cache is created once and shared
                if (VideoPlayerActivity.videoCache == null) {
                    val cacheDir = File(activity.cacheDir, "video_cache")
                    // Kept in a static field so later switches reuse it, since SimpleCache allows
                    // only one instance per directory. NoOpCacheEvictor removes nothing on its
                    // own.
                    VideoPlayerActivity.videoCache = SimpleCache(cacheDir, NoOpCacheEvictor(), StandaloneDatabaseProvider(activity.applicationContext))
                }
                cacheDataSourceFactory.setCache(VideoPlayerActivity.videoCache!!)
                cacheDataSourceFactory.setUpstreamDataSourceFactory(httpDataSourceFactory)
                val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(newUrl))
                activity.player?.apply {
                    setMediaSource(mediaSource)
                    prepare()
                    seekTo(currentPosition)
                    playWhenReady = true
                }
                Toast.makeText(activity, "Ubora umebadilika kuwa $newQuality", Toast.LENGTH_SHORT).show()
            }
        }
        // Returns true even when nothing changed, marking the click as handled.
        return true
    }
}
