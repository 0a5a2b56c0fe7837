/*
 * Reads microphone audio in a loop, converting each read into a little-endian 16-bit PCM byte
 * chunk and tracking its peak amplitude. Each chunk goes into the activity's shared state: it is
 * appended to recordedAudio while isRecording is set, otherwise it replaces lastAudioChunk, and it
 * is echoed to audioTrack when playback is enabled. The loop runs until the caller's scope is
 * cancelled, and the recorder is stopped and released however the loop ends.
 */
package com.elravan.app

import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.core.content.PermissionChecker
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class AudioMonitor(private val activity: SautiMasterActivity) {

    suspend fun run(scope: CoroutineScope) {
        // Without the microphone permission the method returns at once, and no recorder is
        // created.
        if (androidx.core.content.PermissionChecker.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return
        }

        val bufferSize = AudioRecord.getMinBufferSize(activity.sampleRate, activity.channelConfig, activity.audioFormat)
        val rec = AudioRecord(MediaRecorder.AudioSource.MIC, activity.sampleRate, activity.channelConfig, activity.audioFormat, bufferSize)
        val buffer = ShortArray(bufferSize)
        try {
            rec.startRecording()
            while (scope.isActive) {
                val samplesRead = rec.read(buffer, 0, buffer.size)
                if (samplesRead > 0) {
                    var maxAmp = 0
                    // Each sample takes two bytes, so 512 samples read give a 1024-byte chunk.
                    val pcmChunk = ByteBuffer.allocate(samplesRead * 2)
                    pcmChunk.order(ByteOrder.LITTLE_ENDIAN)
                    for (i in 0 until samplesRead) {
                        pcmChunk.putShort(buffer[i])
                        // The sample is widened to Int before abs, so -32768 gives 32768 instead
                        // of overflowing a Short.
                        val amp = abs(buffer[i].toInt())
                        if (amp > maxAmp) {
                            maxAmp = amp
                        }
                    }
                    if (activity.isRecording) {
                        activity.recordedAudio.write(pcmChunk.array())
                        // Stop recording once 10 seconds have been captured
                        if (System.currentTimeMillis() - activity.recordingStartTime >= 10000) {
                            // The flag is cleared before completion is posted, so later chunks go
                            // to lastAudioChunk rather than the recording.
                            activity.isRecording = false
                            withContext(Dispatchers.Main) { activity.onRecordingComplete() }
                        }
                    } else {
                        activity.lastAudioChunk = pcmChunk.array()
                    }
                    if (activity.isPlaybackEnabled) {
                        activity.audioTrack?.write(buffer, 0, samplesRead)
                    }
                    // The level meter is a UI call, so it is switched to the main thread.
                    withContext(Dispatchers.Main) { activity.updateLevelMeter(maxAmp) }
                }
                // The 30 ms pause is also a suspension point, so cancellation of the scope is seen
                // here.
                delay(30)
            }
        } catch (e: Exception) {
            Log.e("SautiMaster", "Audio monitor error", e)
        } finally {
            // Errors during cleanup are swallowed so they cannot hide the error already logged.
            try {
                rec.stop()
                rec.release()
            } catch (ignored: Exception) {}
        }
    }
}
