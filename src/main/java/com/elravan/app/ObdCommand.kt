/*
 * Sends one text command to the scanner and returns the cleaned reply, keeping the shared link
 * state in ObdAdapterHelper current. The line ending follows the current level. An empty reply
 * raises errorCount and may drop the level to 1. At level 2, a NOT_ALLOWED or PACM reply runs
 * initAdapter again before the reply is returned.
 */
package com.elravan.app

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.io.OutputStream

/**
 * Downtime Detector: Watchdog that switches to ELM327 if the adapter becomes unresponsive.
 */
suspend fun sendObdCommand(command: String, output: OutputStream, input: InputStream, timeout: Long): String
{
    // Level-2 gateway commands end with CR LF; every other level gets CR alone.
    val bytes = if (ObdAdapterHelper.adapterLevel === AdapterLevel.LEVEL_2_MTK_GATEWAY)
    {
        (command + "\r\n").toByteArray(Charsets.UTF_8)
    }
    else
        (command + "\r").toByteArray(Charsets.UTF_8)
    // sendBytesCommand blocks with Thread.sleep, so the calling coroutine's thread is held for up
    // to timeout ms.
    val resp = ObdAdapterHelper.sendBytesCommand(output, input, timeout, bytes)
    // The ">" prompt is stripped, and an empty result counts as an error.
    val s = resp.toString(Charsets.UTF_8).trim().replace(">", "")
    // A reply made only of ">" or whitespace also comes out empty here.
    if (s.length == 0)
    {
        val errorCount = ObdAdapterHelper.errorCount + 1
        ObdAdapterHelper.errorCount = errorCount
        // After three empty replies the adapter drops to Level 1 for all later commands. This
        // function never resets errorCount.
        if (errorCount >= 3 && ObdAdapterHelper.adapterLevel !== AdapterLevel.LEVEL_1_ELM327)
        {
            Log.w("ObdConnection", "Initiating hardware fallback to Level 1 (Universal Mode)")
            ObdAdapterHelper.adapterLevel = AdapterLevel.LEVEL_1_ELM327
        }
    }
    if (ObdAdapterHelper.adapterLevel === AdapterLevel.LEVEL_2_MTK_GATEWAY)
    {
        if (s.contains("NOT_ALLOWED") || s.contains("PACM"))
        {
            // reinitializing is held true during init, so a NOT_ALLOWED or PACM reply seen meanwhile
            // does not start a second init.
            if (!ObdAdapterHelper.reinitializing)
            {
                ObdAdapterHelper.reinitializing = true
                // initAdapter sends its four set-up commands back through this same function, so
                // those nested calls are the ones that find reinitializing true.
                withContext(Dispatchers.IO) { initAdapter(output, input) }
                ObdAdapterHelper.reinitializing = false
            }
        }
    }
    // The cleaned reply is returned as is; nothing is retried after a fallback or re-init.
    return s
}
