/*
 * Extension that sends the clear-codes command off the main thread, then shows a toast once
 * withContext returns to the caller's context.
 */
package com.elravan.app

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DiagnosisActivity.resetModules() {
    // Sending runs on the IO dispatcher; the toast follows only once it returns.
    withContext(Dispatchers.IO) {
        sendClearCodes()
    }

    Toast.makeText(this, "Amri imetumwa kwa gari.", Toast.LENGTH_SHORT).show()
}
