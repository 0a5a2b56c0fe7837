/*
 * Runs as a CameraX analyzer for AlignmentActivity. Each frame yields at most one camber value,
 * which is posted to the UI thread, stored under the activity's currentWheel and followed by a
 * redraw. The frame is closed whether or not a value was found.
 */
package com.elravan.app

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import kotlin.math.atan2

/**
 * Reads the current wheel's camber from the frame: the tilt of the bright rim edge, from where the
 * bright pixels (value > 200) lie in the top half against the bottom half.
 */
class AlignmentCameraHandler(private val activity: AlignmentActivity) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        val plane = image.planes[0]
        val buffer = plane.buffer
        val half = image.height / 2
        var topX = 0L
        var topCount = 0
        var bottomX = 0L
        var bottomCount = 0
        // Samples every fourth row and column; row * rowStride + col indexes the first plane, and
        // "and 0xFF" turns the signed byte into 0..255.
        for (row in 0 until image.height step 4) {
            for (col in 0 until image.width step 4) {
                if ((buffer.get(row * plane.rowStride + col).toInt() and 0xFF) > 200) {
                    if (row < half) {
                        topX += col
                        topCount++
                    } else {
                        bottomX += col
                        bottomCount++
                    }
                }
            }
        }
        // With no bright pixel in one of the halves the frame gives no reading, and the wheel
        // keeps its last camber.
        if (topCount > 0 && bottomCount > 0) {
            // Example: for height 480, a top mean column of 340 and a bottom mean of 300 give dx =
            // 40, and atan2(40, 240) ≈ 9.46°.
            val dx = topX.toDouble() / topCount - bottomX.toDouble() / bottomCount
            val camber = Math.toDegrees(atan2(dx, half.toDouble())).toFloat()
            activity.runOnUiThread {
                activity.wheelReadings[activity.currentWheel]?.camber = camber
                activity.refreshDisplay()
            }
        }
        image.close()
    }
}
