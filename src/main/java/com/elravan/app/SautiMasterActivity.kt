/*
 * Records engine sound and phone vibration for a chosen brand and rates how likely an engine is
 * heard. While the activity is resumed, an accelerometer listener runs, and so does an
 * AudioMonitor job on the IO dispatcher. The scan button only resets the buffers and raises
 * isRecording. The sensor listener then stores one sample per event until isRecording drops.
 * updateLevelMeter draws a level bar for each amplitude it is given and, outside a recording,
 * shows a live confidence. onRecordingComplete passes control to analyseRecording.
 */
package com.elravan.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivitySautiMasterBinding
import audio.EngineConfidence
import java.io.ByteArrayOutputStream
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SautiMasterActivity : AppCompatActivity() {
    lateinit var binding: ActivitySautiMasterBinding
    var selectedBrand: AlignmentItem? = null
    var purpose = "ENGINE"
    var confidence = 0f

    // Microphone set-up: 44.1 kHz mono 16-bit PCM
    val sampleRate = 44100
    val channelConfig = AudioFormat.CHANNEL_IN_MONO
    val audioFormat = AudioFormat.ENCODING_PCM_16BIT

    // A 10-second recording, and the vibration samples taken meanwhile
    @Volatile var isRecording = false
    var recordingStartTime = 0L
    val recordedAudio = ByteArrayOutputStream()
    val samples = mutableListOf<Float>()
    var lastAudioChunk = ByteArray(0)

    val isPlaybackEnabled = false
    var audioTrack: AudioTrack? = null
    var monitorJob: Job? = null

    val micPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), MicrophonePermissionCallback(this))

    private val vibrationListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (!isRecording) return
            val (x, y, z) = event.values
            // Sample is the acceleration magnitude minus standard gravity, made positive. A phone
            // at rest gives about 0; a reading of (0, 0, 10.81) gives about 10.81 − 9.81 ≈ 1.0.
            samples.add(abs(sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH))
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySautiMasterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.brandCard.setOnClickListener { showBrandPicker(this, 2, DialogClickListener(this, 6)) }
        binding.scanButton.setOnClickListener {
            // A tap during a recording is ignored. A new scan starts from empty audio and sample
            // buffers and records its start time.
            if (!isRecording) {
                recordedAudio.reset()
                samples.clear()
                recordingStartTime = System.currentTimeMillis()
                isRecording = true
                binding.scanButton.text = "INAREKODI..."
                binding.statusText.text = "INAREKODI SEKUNDE 10..."
                binding.resultCard.visibility = View.GONE
            }
        }

        // The permission is only requested here; the answer goes to MicrophonePermissionCallback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
        // The brand picker opens as soon as the screen is created, as well as from the brand card.
        showBrandPicker(this, 2, DialogClickListener(this, 6))
    }

    override fun onResume() {
        super.onResume()
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // On a device without an accelerometer nothing is registered and samples stays empty.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(vibrationListener, it, SensorManager.SENSOR_DELAY_GAME)
        }
        // A new job starts on each resume, and onPause cancels it together with the sensor
        // listener.
        monitorJob = lifecycleScope.launch(Dispatchers.IO) { AudioMonitor(this@SautiMasterActivity).run(this) }
    }

    override fun onPause() {
        super.onPause()
        monitorJob?.cancel()
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(vibrationListener)
    }

    fun onRecordingComplete() {
        analyseRecording()
    }

    /** Adds one bar for the chunk's peak amplitude (the newest 50 are kept), and while idle shows whether an engine is heard. */
    fun updateLevelMeter(amplitude: Int) {
        // Dispatching to Main lets this be called from any thread, since adding a bar changes
        // views.
        lifecycleScope.launch(Dispatchers.Main, block = WaveBarAdder(binding.visualizerContainer, this, amplitude, null) as suspend CoroutineScope.() -> Unit)
        if (!isRecording) {
            // Samples are only added while recording, so outside a scan this rates the last scan's
            // data until the next scan clears it.
            EngineStatusUpdate(EngineConfidence.computeConfidence(samples, lastAudioChunk), this).update()
        }
    }
}
