/*
 * Replaces the activity's socket with a fresh RFCOMM connection opened on the IO dispatcher. It
 * then sends the setup commands one by one through the activity's own exchange. On any exception
 * the socket field is cleared and the error message is logged.
 */
package com.elravan.app

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Connects LanguageChangerActivity to the chosen OBD adapter and readies it (reset, echo off,
 * CAN).
 */
class DeviceConnectTask(private val activity: LanguageChangerActivity, private val device: BluetoothDevice) {
    @SuppressLint("MissingPermission")
    suspend operator fun invoke() {
        activity.appendLog("Inaunganisha na ${device.name ?: device.address}...")
        try {
            activity.socket?.close()
            activity.socket = withContext(Dispatchers.IO) {
                // connect blocks until the link is up or fails, which is why it runs off the main
                // thread.
                device.createRfcommSocketToServiceRecord(ObdAdapterHelper.SPP_UUID).also { it.connect() }
            }
            activity.appendLog("Imeunganishwa")
            for (command in listOf("ATZ", "ATE0", "ATSP6")) activity.exchange(command)
        } catch (e: Exception) {
            activity.socket = null
            activity.appendLog("Imeshindwa kuunganisha: ${e.message}")
        }
    }
}
