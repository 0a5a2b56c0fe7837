/*
 * Shows a voltage strictly between 3 and 18 with one decimal, so 12.34 becomes "12.3 V"; any other
 * value, including 18.0, shows "N/A".
 */
package com.elravan.app

import java.util.Locale

class VoltageDisplayTask(
    private val activity: DiagnosisActivity,
    private val voltage: Double
) : Runnable {

    override fun run() {
        val display = if (voltage > 3.0 && voltage < 18.0) {
            String.format(Locale.US, "%.1f V", voltage)
        } else {
            "N/A"
        }
        activity.binding.voltageText.text = display
    }
}
