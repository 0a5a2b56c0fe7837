/*
 * Restyles the engine-detection panel from a confidence value in 0–1: above the threshold it shows
 * a green locked state, otherwise a red searching state. Both branches set the same views, so each
 * call fully replaces the previous look.
 */
package com.elravan.app

import android.graphics.Color
import java.util.Locale

class EngineStatusUpdate(
    private val confidence: Float,
    private val activity: SautiMasterActivity
) {
    fun update() {
        activity.binding.apply {
            when {
                // The check is strictly greater, so 0.65 falls to the else branch and shows "NO
                // ENGINE 65%", while 0.66 shows "ENGINE LOCKED 66%".
                confidence > 0.65f -> {
                    statusText.text = String.format(Locale.US, "ENGINE LOCKED %.0f%%", confidence * 100)
                    statusText.setTextColor(Color.parseColor("#4CAF50"))
                    outerCard.strokeColor = Color.parseColor("#4CAF50")
                    innerCard.setCardBackgroundColor(Color.parseColor("#1A2E1A"))
                    innerCard.strokeColor = Color.parseColor("#4CAF50")
                    titleText.text = "SAUTI MASTER: INJINI IMENASWA 🔒"
                    // While recording, the scan button is left as it is, so a change in confidence
                    // never enables or disables it mid-recording.
                    if (!activity.isRecording) {
                        activity.binding.scanButton.isEnabled = true
                        activity.binding.scanButton.alpha = 1.0f
                    }
                }
                else -> {
                    statusText.text = String.format(Locale.US, "NO ENGINE %.0f%%", confidence * 100)
                    statusText.setTextColor(Color.RED)
                    outerCard.strokeColor = Color.RED
                    innerCard.setCardBackgroundColor(Color.parseColor("#2A1A1A"))
                    innerCard.strokeColor = Color.RED
                    titleText.text = "SAUTI MASTER: INATAFUTA PIGO... 🔍"
                    // Outside recording the button is disabled and dimmed to half opacity until
                    // confidence rises above 0.65 again.
                    if (!activity.isRecording) {
                        activity.binding.scanButton.isEnabled = false
                        activity.binding.scanButton.alpha = 0.5f
                    }
                }
            }
        }
    }
}
