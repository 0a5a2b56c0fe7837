package com.elravan.app

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

/**
 * Camera image analyzer — counts bright pixels (value > 240) on each frame.
 */
class BrightPixelAnalyzer(
    private val callback: (Int) -> Unit
) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        val buffer = image.planes[0].buffer   // Y plane
        // Start from position 0 in case the buffer was read before.
        buffer.rewind()
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        var bright = 0
        for (b in bytes) {
            // Mask the signed byte, so -1 becomes 255.
            if ((b.toInt() and 0xFF) > 240) bright++
        }
        callback(bright)
        // Each frame must be closed before the next one is delivered.
        image.close()
    }
}
