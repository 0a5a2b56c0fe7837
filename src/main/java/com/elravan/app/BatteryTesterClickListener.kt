/*
 * Handles clicks for a battery-test screen; the action code chosen at construction decides whether
 * a click closes the activity or runs the check. The check reads three voltage fields from the
 * activity's binding and grades the battery and alternator readings against fixed thresholds. It
 * then writes one advice line and shows the result card, or shows a toast when any field is
 * unusable.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast

internal class BatteryTesterClickListener(
    private val activity: BatteryTesterActivity,
    private val action: Int
) : View.OnClickListener {
    override  fun onClick(view: View?) {
        // An action of 0 finishes the activity; every other value runs the voltage check.
        when (this.action) {
            0 -> {
                activity.finish()
            }
            else -> {
                val batteryVolts = activity.binding.batteryInput.text.toString().toDoubleOrNull()
                val crankVolts = activity.binding.crankInput.text.toString().toDoubleOrNull()
                val alternatorVolts = activity.binding.alternatorInput.text.toString().toDoubleOrNull()

                if (batteryVolts != null && crankVolts != null && alternatorVolts != null) {
                    activity.binding.resultCard.visibility = View.VISIBLE

                    // Thresholds are tried top-down and the first match wins: 12.4 fails 12.6 but
                    // passes 12.2, while 11.9 falls through to the replace message.
                    val batStatus = when {
                        batteryVolts >= 12.6 -> "Battery ipo vizuri (Full Charge)"
                        batteryVolts >= 12.2 -> "Battery haina chaji ya kutosha (Charge it)"
                        batteryVolts >= 12.0 -> "Battery inaanza kuchoka (Weak)"
                        else -> "Battery imekufa au imechoka sana (Replace)"
                    }
                    activity.binding.batteryResultText.text = "Battery: $batStatus ($batteryVolts V)"

                    val alternatorStatus = when {
                        // The closed range includes both ends, so 13.5 and 14.8 count as healthy,
                        // 14.9 as overcharging, and anything below 13.5 reaches the else branch.
                        alternatorVolts in 13.5..14.8 -> "Alternator inachaji vizuri (Healthy)"
                        alternatorVolts > 14.8 -> "Alternator inazidisha moto (Overcharging - Check Regulator)"
                        else -> "Alternator haichaji (Low/No Charging - Repair Alternator)"
                    }
                    activity.binding.alternatorResultText.text = "Alternator: $alternatorStatus ($alternatorVolts V)"

                    // Only one advice line is shown, with priority battery, then alternator, then
                    // crank; battery 11.8 with crank 9.0 yields only the battery advice. Crank
                    // voltage is read only here.
                    val advice = when {
                        batteryVolts < 12.0 -> "Pendekezo: Badilisha Battery mapema."
                        alternatorVolts < 13.5 -> "Pendekezo: Rekebisha Alternator au angalia mikanda (belts)."
                        crankVolts < 9.6 -> "Pendekezo: Angalia Carbon Brushes za Starter au afya ya Battery."
                        else -> "Mifumo yote ipo sawa. Endelea na safari."
                    }
                    activity.binding.adviceText.text = "Ushauri: $advice"
                } else {
                    // The result card keeps whatever visibility and text it had before.
                    Toast.makeText(activity, "Jaza vipimo vyote vitatu", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
