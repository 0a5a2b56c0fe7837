/*
 * Disables the scan button, runs activateNeuralLink through runWithErrorReport, then enables the
 * button again.
 */
package com.elravan.app

suspend fun scanGlobally(activity: DiagnosisActivity) {
    activity.binding.scanButton.isEnabled = false
    AppUtils.runWithErrorReport(activity, "Global Scan Engine") {
        activity.activateNeuralLink()
    }
    activity.binding.scanButton.isEnabled = true
}
