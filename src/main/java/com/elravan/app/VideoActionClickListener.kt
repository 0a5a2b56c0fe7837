/*
 * Handles clicks on video player controls: action 0 closes the player, and any other value opens a
 * quality menu.
 */
package com.elravan.app

import android.view.View
import android.widget.PopupMenu

class VideoActionClickListener(
    private val playerActivity: VideoPlayerActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                playerActivity.finish()
            }
            else -> {
                // Offer every available quality with its size
                val popup = PopupMenu(playerActivity, playerActivity.binding.qualityButton)
                // Each entry becomes a title such as "A (45MB)" for key A with size 45, in the
                // map's iteration order.
                for ((key, value) in playerActivity.qualities) {
                    popup.menu.add("$key (${value.size}MB)")
                }
                // VideoQualityListener gets the activity, and the clicked item reaches it through
                // the menu callback.
                popup.setOnMenuItemClickListener(VideoQualityListener(playerActivity))
                popup.show()
            }
        }
    }
}
