/*
 * Applies one magnetic reading to TrackerHunterActivity: it shows the value, flags values above 50
 * as an anomaly, sets magneticLevel only while signalSource is null, and drives the signal visual.
 */
package com.elravan.app

import android.graphics.Color
import java.util.Locale

// Updates the UI with the latest magnetic field reading
class TrackerMagneticUpdate(
    private val activity: TrackerHunterActivity,
    private val magneticValue: Double,
    private val event: Any?,
) {
    fun invoke() {
        val value = magneticValue
        // One decimal, with the Locale.US dot separator.
        val formatted = String.format(Locale.US, "%.1f", value)
        activity.binding.magneticValueText.text = formatted

        // Detection of high magnetic field (anomaly detection)
        if (value > 50.0) {
            activity.binding.magneticValueText.setTextColor(Color.RED)
            activity.showDetection("Magnetic Field Anomaly")
            activity.binding.anomalyIndicator.setBackgroundColor(Color.RED)
            if (activity.signalSource == null) {
                // Half the reading, capped to 0..100: 120 gives 60, and 300 gives 150, which
                // becomes 100.
                activity.magneticLevel = (value * 0.5).toInt().coerceIn(0, 100)
            }
        } else {
            activity.binding.magneticValueText.setTextColor(Color.parseColor("#FFD700"))
            activity.binding.anomalyIndicator.setBackgroundColor(Color.parseColor("#303050"))
            if (activity.signalSource == null) {
                // A normal reading resets the level unless a signal source is set.
                activity.magneticLevel = 0
            }
        }
        // Scales the reading by 200, so 100 gives 0.5; no clamp is applied here.
        activity.updateSignalVisual(value.toFloat() / 200f, Color.YELLOW)
    }
}
