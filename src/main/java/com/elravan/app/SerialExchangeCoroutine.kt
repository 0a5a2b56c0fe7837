/*
 * Sends one text command through ObdAdapterHelper.sendTextCommand with the argument 2000L, appends
 * a "TX: … -> RX: …" line to the activity log, and returns the raw reply.
 */
package com.elravan.app

import java.io.InputStream
import java.io.OutputStream

internal class SerialExchangeCoroutine(
    private val output: OutputStream,
    private val input: InputStream,
    private val message: String,
    private val activity: LanguageChangerActivity
) {
    suspend fun run(): String {
        val rx = ObdAdapterHelper.sendTextCommand(2000L, this.input, this.output, this.message)
        val exchangeMessage = "TX: ${this.message} -> RX: $rx"
        this.activity.appendLog(exchangeMessage)
        return rx
    }
}
