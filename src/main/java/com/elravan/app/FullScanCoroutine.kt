package com.elravan.app

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Full-system DTC scan using sendCommand("03").
 */
suspend fun DiagnosisActivity.runFullSystemScan() {
    ImageUtils.instance.runWithErrorReport(this, "Full System Scan") {
        showStatus("SCANNING ALL MODULES...", "#FFD700")
        binding.scanProgress.visibility = View.VISIBLE
        binding.scanProgress.isIndeterminate = true
        // The request runs on IO with an 8000 ms timeout; the view updates around it stay on the
        // caller's context.
        val response = withContext(Dispatchers.IO) { sendCommand("03", 8000) }
        binding.scanProgress.visibility = View.GONE
        showStatus("SCAN COMPLETED", "#4CAF50")
        // A blank reply, "NO DATA", or the "43" header followed only by zeros is shown as no
        // codes found; otherwise the codes after the header are shown.
        val codes = response.replace(" ", "")
        if (!codes.isBlank() && codes.trimEnd('0') != "43" && !codes.contains("NODATA")) {
            binding.dtcResultText.text = response.removePrefix("43").trim()
            binding.dtcActions.visibility = View.VISIBLE
        } else {
            binding.dtcResultText.text = "System Healthy. No DTCs found. \u2705"
        }
    }
}
