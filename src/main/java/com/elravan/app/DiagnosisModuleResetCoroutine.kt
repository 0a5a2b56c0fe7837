package com.elravan.app

/**
 * Runs the reset block through DialogHelper's error reporting, labelled "Module Reset".
 */
class DiagnosisModuleResetCoroutine(val activity: DiagnosisActivity) { suspend operator fun invoke() { DialogHelper.instance.runWithErrorReport(activity, "Module Reset", ModuleResetBlock(activity)) } }
