package com.elravan.app

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Full-system DTC scan using request("03").
 */
suspend fun DiagnosisActivity.runFullSystemScan() {
    DialogHelper.runWithErrorReport(this, "Full System Scan") {
        updateStatus("SCANNING ALL MODULES...", "#FFD700")
        binding.scanProgress.visibility = View.VISIBLE
        binding.scanProgress.isIndeterminate = true
        // The request runs on IO with an 8000 ms timeout; the view updates around it stay on the
        // caller's context.
        val response = withContext(Dispatchers.IO) { request("03", 8000L) }
        binding.scanProgress.visibility = View.GONE
        updateStatus("SCAN COMPLETED", "#4CAF50")
        // A blank reply, or one containing "43" or "NODATA", is shown as no codes found.
        if (!response.isBlank() && !response.contains("43") && !response.contains("NODATA")) {
            binding.dtcResultText.text = response.replace("03", "").trim()
            binding.dtcActions.visibility = View.VISIBLE
        } else {
            binding.dtcResultText.text = "System Healthy. No DTCs found. \u2705"
        }
    }
}
