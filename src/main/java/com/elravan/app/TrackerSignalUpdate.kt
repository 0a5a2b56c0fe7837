/*
 * Shows one distance and signal-strength estimate on TrackerHunterActivity's signal card and
 * colours the text and progress bar by strength.
 */
package com.elravan.app

import android.graphics.Color
import android.view.View

// Updates the UI with distance and signal strength
class TrackerSignalUpdate(
    private val activity: TrackerHunterActivity,
    private val distance: Double,
    private val signalStrength: Int,
) {
    fun invoke() {
        activity.binding.signalCard.visibility = View.VISIBLE

        // The distance fills the tracker_distance_est format string.
        val distanceText = activity.getString(R.string.tracker_distance_est, distance)
        activity.binding.distanceText.text = distanceText

        val signalText = activity.getString(R.string.tracker_signal_strength, signalStrength)
        activity.binding.signalStrengthText.text = signalText

        // The raw strength becomes the bar progress.
        activity.binding.signalProgress.progress = signalStrength

        // The bounds are strict: 81 and above is red, 51 to 80 is yellow, and 50 or below is
        // green.
        val color = when {
            signalStrength > 80 -> Color.RED
            signalStrength > 50 -> Color.YELLOW
            else -> Color.GREEN
        }
        activity.binding.signalStrengthText.setTextColor(color)
        activity.binding.signalProgress.setIndicatorColor(color)
    }
}
