/*
 * Writes one fixed command to the diagnosis screen's output stream and flushes it; the result is
 * null when no stream is open.
 */
package com.elravan.app

class ClearCodesRequest(private val activity: DiagnosisActivity) {
    suspend operator fun invoke(): Unit? {
        // Sends "04" followed by a carriage return, and does nothing when no stream is open.
        activity.outputStream?.write("04\r".toByteArray())
        return activity.outputStream?.flush()
    }
}
