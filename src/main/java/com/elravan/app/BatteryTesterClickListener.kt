package com.elravan.app

import android.view.View
import android.widget.Toast

internal class BatteryTesterClickListener(
    private val activity: BatteryTesterActivity,
    private val action: Int
) : View.OnClickListener {
    override  fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                activity.finish()
            }
            else -> {
                // A blank or non-numeric field gives null. All three readings must parse before
                // any result is shown; otherwise only the toast appears.
                val bt = activity.binding.batteryInput.text.toString().toDoubleOrNull()
                val cr = activity.binding.crankInput.text.toString().toDoubleOrNull()
                val au = activity.binding.alternatorInput.text.toString().toDoubleOrNull()

                if (bt != null && cr != null && au != null) {
                    activity.binding.resultCard.visibility = View.VISIBLE

                    // Thresholds are checked from highest down, so the first match wins. For
                    // example, 12.4 V reports "Charge it".
                    val batStatus = when {
                        bt >= 12.6 -> "Battery ipo vizuri (Full Charge)"
                        bt >= 12.2 -> "Battery haina chaji ya kutosha (Charge it)"
                        bt >= 12.0 -> "Battery inaanza kuchoka (Weak)"
                        else -> "Battery imekufa au imechoka sana (Replace)"
                    }
                    activity.binding.batteryResultText.text = "Battery: $batStatus ($bt V)"

                    val alternatorStatus = when {
                        // Both ends of the range are inclusive: 13.5 and 14.8 V count as healthy,
                        // 14.9 V is overcharging and 13.4 V is not charging.
                        au in 13.5..14.8 -> "Alternator inachaji vizuri (Healthy)"
                        au > 14.8 -> "Alternator inazidisha moto (Overcharging - Check Regulator)"
                        else -> "Alternator haichaji (Low/No Charging - Repair Alternator)"
                    }
                    activity.binding.alternatorResultText.text = "Alternator: $alternatorStatus ($au V)"

                    // Only the first failing check gives advice. A battery under 12.0 V hides
                    // alternator and crank findings. Crank voltage is used only here.
                    val advice = when {
                        bt < 12.0 -> "Pendekezo: Badilisha Battery mapema."
                        au < 13.5 -> "Pendekezo: Rekebisha Alternator au angalia mikanda (belts)."
                        cr < 9.6 -> "Pendekezo: Angalia Carbon Brushes za Starter au afya ya Battery."
                        else -> "Mifumo yote ipo sawa. Endelea na safari."
                    }
                    activity.binding.adviceText.text = "Ushauri: $advice"
                } else {
                    Toast.makeText(activity, "Jaza vipimo vyote vitatu", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
