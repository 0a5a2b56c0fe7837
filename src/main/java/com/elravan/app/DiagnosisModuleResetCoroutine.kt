package com.elravan.app

/**
 * Runs the reset block (resetModules) through ImageUtils's error reporting, labelled "Module Reset".
 */
class DiagnosisModuleResetCoroutine(val activity: DiagnosisActivity) {
    suspend operator fun invoke() {
        ImageUtils.instance.runWithErrorReport(activity, "Module Reset") { activity.resetModules() }
    }
}
