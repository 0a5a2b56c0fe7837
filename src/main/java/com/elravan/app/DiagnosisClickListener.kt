/*
 * Routes the diagnosis screen's buttons through one listener, with the action number choosing the
 * branch: close, connect or disconnect, a hardware info dialog, a Bluetooth device picker, a full
 * system scan, a confirmed fault-code reset, or a toggle of the details card. It works on state
 * held by DiagnosisActivity (binding, device list, device adapter and streams) and on the adapter
 * level and fingerprint held by ObdAdapterHelper. Picking a device in the picker runs
 * DeviceSelectedHandler first and then connect.
 */
package com.elravan.app

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

class DiagnosisClickListener(
    val activity: DiagnosisActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // action selects which of the activity's buttons this listener serves
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // The button label doubles as the connection state: only this exact text leads to
                // connect, and any other text leads to disconnect.
                if (activity.binding.connectButton.text == "UNGANISHA") {
                    // connect is passed as a callback, so it runs only if checkBattery calls it
                    // back.
                    ImageUtils.checkBattery(activity, 15) { activity.connect() }
                } else {
                    activity.disconnect()
                }
            }
            2 -> {
                val level = ObdAdapterHelper.adapterLevel
                val fingerprint = ObdAdapterHelper.scannerFingerprint
                
                // Underscores in the level's name become spaces, so a constant named A_B is shown
                // as A B.
                val hardwareInfo = "CLASSIFICATION: ${level.name.replace("_", " ")}\n\n" +
                        "IDENTITY:\n$fingerprint\n\n" +
                        "STATUS: Authenticated Professional Instrument"

                AlertDialog.Builder(activity)
                    .setTitle("Hardware DNA Audit")
                    .setMessage(hardwareInfo)
                    .setPositiveButton("CLOSE", null)
                    .show()
            }
            3 -> {
                val btDialogView = android.view.LayoutInflater.from(activity).inflate(R.layout.dialog_device_picker, null)
                val rvDevices = btDialogView.findViewById<RecyclerView>(R.id.rvDevices)
                val scanProgress = btDialogView.findViewById<android.widget.ProgressBar>(R.id.scanProgress)
                
                val deviceList = activity.deviceList
                // The shared list is cleared before refilling, so opening the picker again does
                // not repeat devices from the previous time.
                deviceList.clear()

                val manager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val adapter = manager.adapter

                // With no Bluetooth adapter the dialog still opens, showing an empty list and with
                // no discovery started.
                if (adapter != null) {
                    // Paired devices are listed only when BLUETOOTH_CONNECT is granted, or when
                    // the device runs below Android 12, where that runtime permission does not
                    // exist.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        deviceList.addAll(adapter.bondedDevices)
                    }
                    adapter.startDiscovery()
                    scanProgress?.visibility = View.VISIBLE
                }

                // The dialog is built before the device adapter so that the selection lambda can
                // capture it.
                val btDialog = AlertDialog.Builder(activity).setView(btDialogView).create()
                
                activity.deviceAdapter = MultiTypeAdapter2(activity, deviceList) { device ->
                    DeviceSelectedHandler(activity, adapter, btDialog)(device)
                    activity.connect()
                }

                rvDevices.layoutManager = LinearLayoutManager(activity)
                rvDevices.adapter = activity.deviceAdapter
                
                btDialogView.findViewById<View>(R.id.btnCancelScan).setOnClickListener { 
                    // The safe call is needed because adapter is null on a device without
                    // Bluetooth.
                    adapter?.cancelDiscovery()
                    btDialog.dismiss() 
                }
                btDialog.show()
            }
            4 -> {
                val inputStream = activity.inputStream
                val outputStream = activity.outputStream
                // Both streams must be present; if either is null, the click does nothing.
                if (inputStream != null && outputStream != null) {
                    val scope = activity.lifecycleScope
                    // Runs under lifecycleScope, so the scan is cancelled when the activity is
                    // destroyed; the scan itself sends its request on IO.
                    scope.launch { activity.runFullSystemScan() }
                }
            }
            5 -> {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("RESET ALL MODULES")
                    .setMessage("Clear all stored fault codes?")
                    .setPositiveButton("EXECUTE") { _, _ -> DiagnosisActivity.clearFaultCodes(activity) }
                    .setNegativeButton("CANCEL", null)
                    .show()
            }
            else -> {
                if (activity.binding.cardDetails.visibility == View.VISIBLE) {
                    // The button text names what the next click will do.
                    activity.binding.cardDetails.visibility = View.GONE
                    activity.binding.btnToggleDetails.text = "SHOW"
                } else {
                    activity.binding.cardDetails.visibility = View.VISIBLE
                    activity.binding.btnToggleDetails.text = "HIDE"
                }
            }
        }
    }
}
