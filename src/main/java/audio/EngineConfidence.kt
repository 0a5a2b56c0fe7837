/*
 * Merges PCM loudness, plus vibration readings when there are any, into one clamped score.
 */
package audio

import kotlin.math.sqrt

object EngineConfidence {
    /**
     * How sure a recording holds a running engine, 0..1: the loudness (RMS) of the 16-bit
     * little-endian PCM, averaged with the strength of the vibration samples when there are any.
     */
    @JvmStatic
    fun computeConfidence(samples: List<Float>, pcm: ByteArray): Float {
        var sum = 0.0
        val count = pcm.size / 2
        for (i in 0 until count) {
            // Builds each signed 16-bit sample from two bytes, masking the low byte so its sign
            // bit does not spread. The bytes 0x00, 0x40 give 0x4000 = 16384, which is 0.5.
            val sample = ((pcm[2 * i + 1].toInt() shl 8) or (pcm[2 * i].toInt() and 0xFF)).toShort() / 32768.0
            sum += sample * sample
        }
        // An RMS of 0.05 or more scores 1, and 0.025 scores 0.5. Because count is size / 2, an odd
        // trailing byte is skipped.
        val loudness = if (count > 0) (sqrt(sum / count) / 0.05).coerceIn(0.0, 1.0).toFloat() else 0f
        if (samples.isEmpty()) return loudness
        // A vibration average of 0.25 gives 0.5, and 0.5 or more gives 1.
        val vibration = (samples.average() / 0.5).coerceIn(0.0, 1.0).toFloat()
        return (loudness + vibration) / 2f
    }
}
