/*
 * Takes readings from the tracker screen's detectors and moves every view change onto the main
 * thread.
 */
package com.elravan.app

import android.view.View

/**
 * The tracker screen's readings: kind 2 gets the bright-pixel count of a front-camera frame (a
 * hidden lens reflects the screen's light), any other kind the magnetometer's deviation.
 */
class TrackerHunterCallback(private val activity: TrackerHunterActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> {
                // More than 50 bright pixels shows the result card and image and raises the alert,
                // so 51 triggers it and 50 does not. The value must be an Int or the cast throws.
                if (value as Int > 50) {
                    activity.runOnUiThread {
                        activity.binding.resultCard.visibility = View.VISIBLE
                        activity.binding.resultImage.visibility = View.VISIBLE
                        activity.showDetection("Camera Lens")
                    }
                }
            }
            else -> activity.runOnUiThread { TrackerMagneticUpdate(activity, value as Double, null).invoke() }
        }
    }
}
