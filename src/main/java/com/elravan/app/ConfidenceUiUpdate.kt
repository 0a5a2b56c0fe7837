/*
 * Puts the scan screen into a warning state: it resets the scan button, shows the confidence in
 * red and reveals the result card with the engine-not-found message.
 */
package com.elravan.app

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import java.util.Locale

class ConfidenceUiUpdate(
    private val activity: SautiMasterActivity,
    private val confidence: Float
) {
    fun update() {
        activity.binding.apply {
            scanButton.text = "SCAN"
            scanButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#9D50BB"))
            // Confidence is a 0–1 fraction shown as a whole percent, e.g. 0.42 gives "CONFIDENCE:
            // 42% ⚠️"; Locale.US keeps the number format fixed across devices.
            confidenceText.text = String.format(Locale.US, "CONFIDENCE: %.0f%% \u26a0\ufe0f", confidence * 100)
            confidenceText.setTextColor(Color.RED)
            resultCard.visibility = View.VISIBLE
            resultCard.setCardBackgroundColor(Color.parseColor("#330000"))
            detailText.text = activity.getString(R.string.error_engine_not_found)
            // Posted rather than run directly, so the scroll happens after the card's visibility
            // change has been handled.
            scrollView.post(ScrollToEnd(activity))
        }
    }
}
