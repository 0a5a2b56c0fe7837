/*
 * Plays one video with ExoPlayer and remembers how far it got. onCreate reads the id, the URL and
 * the JSON quality map from the intent, builds the player, and starts VideoLoadCoroutine and
 * PlaybackProgressSaver on IO. onPause records the duration and position through
 * WatchProgressRecorder, and onDestroy releases the player.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import app.databinding.VideoPlayerBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoPlayerActivity : AppCompatActivity() {
    lateinit var binding: VideoPlayerBinding
    @JvmField
    var player: ExoPlayer? = null
    @JvmField
    var videoId: String = ""
    // Quality key ("720p" ...) to its URL and size, as GrandCarsActivity passes them
    var qualities: Map<String, QualityInfo> = emptyMap()
    /**
     * The label on the quality button, starting as "Auto".
     */
    var currentQuality = "Auto"

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        videoId = intent.getStringExtra("video_id") ?: ""
        // Without a qualities extra the map stays empty. The TypeToken lets Gson build QualityInfo
        // values rather than plain maps.
        intent.getStringExtra("qualities")?.let {
            qualities = Gson().fromJson(it, object : TypeToken<Map<String, QualityInfo>>() {}.type)
        }
        binding.qualityButton.text = currentQuality
        binding.backButton.setOnClickListener(VideoActionClickListener(this, 0))
        binding.qualityButton.setOnClickListener(VideoActionClickListener(this, 1))

        val exoPlayer = ExoPlayer.Builder(this).build()
        player = exoPlayer
        binding.playerView.player = exoPlayer
        exoPlayer.addListener(VideoPlayerListener(this))
        // A missing URL extra becomes an empty URI here instead of throwing.
        exoPlayer.setMediaItem(MediaItem.fromUri(intent.getStringExtra("video_url") ?: ""))
        // Seeks to the saved position, then prepares and plays
        lifecycleScope.launch(Dispatchers.IO, block = VideoLoadCoroutine(this, exoPlayer, null) as suspend CoroutineScope.() -> Unit)
        // Both coroutines belong to the lifecycle scope, so they are cancelled when the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { PlaybackProgressSaver(this@VideoPlayerActivity).run(this) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPause() {
        super.onPause()
        // Duration and position are read here on the main thread, because ExoPlayer must be used
        // from its application thread. The IO coroutine only receives the two numbers.
        val p = player ?: return
        lifecycleScope.launch(Dispatchers.IO, block = WatchProgressRecorder(p.duration, p.currentPosition, this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the decoders, and clearing the field makes later null checks skip the
        // dead player.
        player?.release()
        player = null
    }

    companion object {
        // The on-disk video cache, made once by VideoQualityListener and shared
        @JvmStatic
        var videoCache: SimpleCache? = null
    }
}
