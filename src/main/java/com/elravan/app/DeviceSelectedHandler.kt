/*
 * Called with the Bluetooth device the user picks from a dialog: it records the device on the
 * activity, shows its name, stops discovery and closes the dialog.
 */
package com.elravan.app

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

class DeviceSelectedHandler(
    private val activity: DiagnosisActivity,
    private val adapter: BluetoothAdapter?,
    private val dialog: AlertDialog
) : (BluetoothDevice) -> Unit {
    override fun invoke(device: BluetoothDevice) {
        activity.selectedDevice = device
        // The name is read only when BLUETOOTH_CONNECT is granted or the device runs below Android
        // 12 (API S), where that permission does not exist; otherwise, or when the name is null,
        // "Unknown" is shown.
        val name = if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) ==
            PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) device.name ?: "Unknown" else "Unknown"
        activity.binding.instrumentText.text = "Instrument Selected: $name"
        // With a null adapter, discovery is simply not cancelled, but the dialog is still
        // dismissed.
        adapter?.cancelDiscovery()
        dialog.dismiss()
    }
}
