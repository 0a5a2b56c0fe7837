/*
 * Reads the vehicle's VIN and then the battery voltage over the adapter connection, on the IO
 * dispatcher, and posts each to the diagnosis screen. Both go through activity.sendCommand, with
 * 8000 ms allowed for the VIN and 2000 ms for the voltage. An exception in either step leaves that
 * step's view unchanged.
 */
package com.elravan.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each step has its own try, so a failed VIN read does not stop the voltage read.
 */
suspend fun readVinAndVoltage(activity: DiagnosisActivity) = withContext(Dispatchers.IO) {
    var raw: String

    try {
        // 1. VIN
        raw = activity.sendCommand("0902", 8000)
        // Keeps only what follows the 4902 header.
        if (raw.contains("4902")) raw = raw.substringAfter("4902")

        // A long all-hex reply is decoded byte by byte; anything else is stripped to A-Z/0-9
        val vin = if (raw.length >= 34 && raw.all { it.isDigit() || it in 'A'..'F' }) {
            val list = mutableListOf<Char>()

            // The loop steps through character pairs. A trailing odd character is skipped because
            // the last pair starts at length - 2, so with 35 characters the final pair is 32..34.
            for (i in 0 until raw.length - 1 step 2) {
                // Each hex pair becomes one character, e.g. "57" -> 'W'; bytes that are not
                // letters or digits are dropped.
                val char = raw.substring(i, i + 2).toInt(16).toChar()
                if (char.isLetterOrDigit()) list += char
            }

            list.joinToString("")
        } else {
            // The fallback keeps only uppercase letters and digits, so "ab AB 12-3" becomes
            // "AB123".
            raw.replace("[^A-Z0-9]".toRegex(), "")
        }


        // A VIN has 17 characters, so longer results are cut to the first 17 and shorter ones are
        // shown as they are.
        activity.runOnUiThread(Runnable {
            activity.binding.vinText.text =
                if (vin.length > 17) vin.substring(0, 17) else vin
        })

    } catch (e: Exception) {
    }

    try {
        // 2. Voltage
        val level = ObdAdapterHelper.adapterLevel
        // The command depends on the adapter level set when the socket connected.
        raw = if (level == AdapterLevel.LEVEL_4_DEALERSHIP_STM32) {
            activity.sendCommand("0142", 2000)
        } else {
            activity.sendCommand("ATRV", 2000)
        }

        val voltage = if (level == AdapterLevel.LEVEL_4_DEALERSHIP_STM32) {
            val b = parseHexBytes(raw)

            // (A*256+B)/1000, e.g. 0x30, 0x39 -> 12345 -> 12.345 V; fewer than two bytes give 0.0.
            if (b.size >= 2)
                (b[0].toInt() * 256 + b[1].toInt()) / 1000.0
            else
                0.0
        } else {
            // The reply keeps only digits and dots, so "12.6V" becomes 12.6. An empty result or
            // several dots give 0.0.
            raw.replace("[^0-9.]".toRegex(), "").toDoubleOrNull() ?: 0.0
        }


        // This coroutine runs on IO, so the display task is posted to the UI thread.
        activity.runOnUiThread(
            VoltageDisplayTask(activity, voltage)
        )

    } catch (e: Exception) {
    }
}
