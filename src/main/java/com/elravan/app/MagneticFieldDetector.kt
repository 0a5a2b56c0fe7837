/*
 * Turns magnetometer readings into one number for TrackerHunterCallback: the field's strength as a
 * vector length. While calibrating is true, readings build a running baseline. Otherwise each
 * reading reports how far its strength lies from that baseline.
 */
package com.elravan.app

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class MagneticFieldDetector(context: Context, val listener: TrackerHunterCallback) : SensorEventListener {
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * getDefaultSensor returns null on devices without a magnetometer.
     */
    val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    /**
     * 0.0 marks "no sample yet", so the next calibrating reading becomes the baseline instead of
     * being averaged with zero.
     */
    var smoothedMagnitude = 0.0
    var calibrating = false
    var active = false

    override fun onSensorChanged(event: SensorEvent) {
        // Ignores events from any other sensor this listener may be registered for.
        if (event.sensor.type != Sensor.TYPE_MAGNETIC_FIELD) return
        val (x, y, z) = event.values
        // The strength is the length of the x, y, z vector in microtesla; a reading of (3, 4, 0)
        // gives 5.
        val v = sqrt((x * x + y * y + z * z).toDouble())
        // While calibrating, average the field strength; afterwards report the deviation from it
        if (calibrating) {
            // The first sample is the baseline, and each later one halves the gap. 40, then 50,
            // gives 45; then 60 gives 52.5.
            smoothedMagnitude = if (smoothedMagnitude == 0.0) v else (smoothedMagnitude + v) / 2.0
        } else {
            // If calibration never ran, the baseline stays 0 and this reports the raw magnitude.
            listener.invoke(Math.abs(v - smoothedMagnitude))
        }
    }

    /**
     * Accuracy changes are ignored, so every reading is used whatever its accuracy.
     */
    override fun onAccuracyChanged(s: Sensor?, a: Int) {}
}
