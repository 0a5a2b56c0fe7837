/*
 * Samples one pixel from each camera frame and hands the colour to the UI thread.
 */
package com.elravan.app

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.dispatch.DispatchTask

/** Reads the colour at the centre of each frame and shows it on the scanner screen (DispatchTask kind 3). */
class ColorScannerAnalyzer(private val activity: ColorScannerActivity) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        val bitmap = image.toBitmap()
        // Only the centre pixel is read, with no averaging. For example, a 640×480 frame samples
        // (320, 240).
        val color = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        activity.runOnUiThread(DispatchTask(activity, color, 3))
        // Closing the frame lets the analyzer receive the next one; without it, the frame stream
        // stalls.
        image.close()
    }
}
