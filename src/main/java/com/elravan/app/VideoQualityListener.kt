package com.elravan.app

import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import java.io.File

class VideoQualityListener(val player: VideoPlayerActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val qualityLabel = item.title.toString()
        // The first word of the title is the quality key, e.g. "720p HD" gives "720p". An empty
        // title gives "".
        val newQuality = qualityLabel.split(" ")[0]
        // Picking the current quality changes nothing, but the click is still reported as handled.
        if (player.currentQuality != newQuality) {
            // Read before the new source is set, then passed to the player afterwards; 0 when
            // there is no player.
            val currentPosition = player.exoPlayer?.y() ?: 0L
            player.currentQuality = newQuality
            (player.binding.c as MaterialButton).text = newQuality
            // With no map entry or no URL for this key, nothing is reloaded.
            player.qualityMap[newQuality]?.url?.let { newUrl ->
                val httpDataSourceFactory = K0.m_2(0)
                httpDataSourceFactory.c = true
                httpDataSourceFactory.e = "Mozilla/5.0 (Linux; Android 13) FundiApp/1.0"
                val cacheDataSourceFactory = A.c_2(5)
                // The on-disk video cache is created once and shared
                if (a.a_2.j == null) {
                    val cacheDir = File(player.cacheDir, "video_cache")
                    a.a_2.j = L0.u_2(cacheDir, L0.r_2(), J0.c_2(player.applicationContext, "exoplayer_internal.db", null, 1, 0))
                }
                cacheDataSourceFactory.b = a.a_2.j!!
                cacheDataSourceFactory.d = httpDataSourceFactory
                val mediaSource = V0.D_2(cacheDataSourceFactory).a(E0.F_2.a(newUrl))
                player.exoPlayer?.apply {
                    Q(mediaSource)
                    M()
                    l(5, currentPosition)
                    S(true)
                }
                Toast.makeText(player, "Ubora umebadilika kuwa $newQuality", Toast.LENGTH_SHORT).show()
            }
        }
        // Every item click is reported as handled.
        return true
    }
}
