/*
 * Opens an RFCOMM connection to an OBD scanner on the IO dispatcher. connectBluetoothSocket first
 * tries the service-record socket, then the channel-1 socket through reflection. It sets
 * ObdAdapterHelper.adapterLevel by the path that worked and throws one IOException if both fail.
 * BluetoothConnector takes the adapter and the selected device from DiagnosisActivity and stores
 * the connected socket's streams on it.
 */
package com.elravan.app

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.IOException

suspend fun connectBluetoothSocket(adapter: BluetoothAdapter?, device: BluetoothDevice): BluetoothSocket = withContext(Dispatchers.IO) {
    // Discovery is cancelled first because an ongoing discovery slows connections; then the code
    // waits 500 ms.
    adapter?.cancelDiscovery()
    delay(500)

    // Holds the most recently created socket so each catch block can close it.
    var socket: BluetoothSocket? = null
    val level1Socket: BluetoothSocket = try {
        device.createRfcommSocketToServiceRecord(ObdAdapterHelper.SPP_UUID).also { s ->
            socket = s
            s.connect()
            // The level chosen here decides which voltage command the diagnosis sends.
            ObdAdapterHelper.adapterLevel = if (ObdAdapterHelper.isClone(device.name)) AdapterLevel.LEVEL_4_DEALERSHIP_STM32 else AdapterLevel.LEVEL_1_ELM327
        }
    } catch (e: Exception) {
        // Fall back to the hidden channel-based socket on channel 1
        try {
            // The failed first socket is closed before the second one is opened.
            socket?.close()
            // Runs when the service-record connect throws; the int parameter needs the primitive
            // type for the lookup.
            val channelMethod = device.javaClass.getMethod(
                "createRfcommSocket", Int::class.javaPrimitiveType
            )
            // The 1 is boxed for invoke, and the result is cast to BluetoothSocket.
            val s = channelMethod.invoke(device, 1) as BluetoothSocket
            socket = s
            s.connect()
            // A fallback connection is always treated as LEVEL_1_ELM327.
            ObdAdapterHelper.adapterLevel = AdapterLevel.LEVEL_1_ELM327
            s
        } catch (fallbackEx: java.lang.Exception) {
            socket?.close()
            // The original cause is dropped; callers see only this message.
            throw IOException("Imeshindwa kuunganishwa na Scanner.")
        }
    }

    level1Socket
}

/** Connects the picked device and gives the screen the socket's streams. */
class BluetoothConnector(private val activity: DiagnosisActivity) {
    suspend fun run(scope: CoroutineScope) {
        val manager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // With no selected device the IOException is thrown before any connection attempt.
        val socket = connectBluetoothSocket(manager.adapter, activity.selectedDevice ?: throw IOException("Chagua scanner kwanza."))
        // Only the two streams are stored on the activity.
        activity.inputStream = socket.inputStream
        activity.outputStream = socket.outputStream
    }
}
