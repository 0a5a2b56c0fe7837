/*
 * Drives the OBD diagnosis screen. Each button and the connection-mode radio group routes to a
 * listener chosen by an index, and connect runs DiagnosisCoroutine under
 * DiagnosisExceptionHandler. The link fields are null while disconnected, and disconnect clears
 * all of them. sendCommand and sendClearCodes both hold linkLock for a whole command-and-reply
 * exchange, so two exchanges never interleave on the same streams.
 */
package com.elravan.app

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityDiagnosisBinding
import app.dispatch.TaskDispatcher
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tasks.TaskRunnable

class DiagnosisActivity : AppCompatActivity() {
    lateinit var binding: ActivityDiagnosisBinding

    // Bluetooth devices shown in the picker, and the one picked
    val deviceList = mutableListOf<BluetoothDevice>()
    var deviceAdapter: MultiTypeAdapter2? = null
    var selectedDevice: BluetoothDevice? = null

    // The scanner link (Bluetooth, Wi-Fi socket or USB); both streams are null while disconnected
    var socket: Socket? = null
    var connectionHolder: ConnectionHolder? = null
    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null
    var pollJob: Job? = null
    // One command at a time on the link: the poll loop and the scans share it
    val linkLock = Mutex()

    /**
     * Each row starts with -- as its value, in the order RPM, SPEED, COOLANT.
     */
    val liveData = mutableListOf(
        ObdSensor(Color.GREEN, "RPM", "--", "rpm"),
        ObdSensor(Color.CYAN, "SPEED", "--", "km/h"),
        ObdSensor(Color.YELLOW, "COOLANT", "--", "°C")
    )
    lateinit var liveDataAdapter: MixedListAdapter2

    /**
     * The launcher is registered as a field because the result API requires registration before
     * the activity starts.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallbackDispatcher(this, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiagnosisBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener(DiagnosisClickListener(this, 0))
        binding.connectButton.setOnClickListener(DiagnosisClickListener(this, 1))
        binding.btnHardwareInfo.setOnClickListener(DiagnosisClickListener(this, 2))
        binding.bluetoothButton.setOnClickListener(DiagnosisClickListener(this, 3))
        binding.scanButton.setOnClickListener(DiagnosisClickListener(this, 4))
        binding.btnClearCodes.setOnClickListener(DiagnosisClickListener(this, 5))
        binding.btnToggleDetails.setOnClickListener(DiagnosisClickListener(this, 6))
        binding.connectionGroup.setOnCheckedChangeListener(ConnectionModeListener(this, 0))

        liveDataAdapter = MixedListAdapter2(liveData, 6)
        binding.liveDataList.layoutManager = LinearLayoutManager(this)
        binding.liveDataList.adapter = liveDataAdapter

        // Below Android 12 these runtime permissions do not exist, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionLauncher.launch(arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN))
        }
    }

    /** Runs the connect sequence; a failure anywhere in it shows the disconnected state. */
    fun connect() {
        // Because the sequence runs on the lifecycle scope, leaving the screen cancels it.
        lifecycleScope.launch(DiagnosisExceptionHandler(this)) { DiagnosisCoroutine(this@DiagnosisActivity).run() }
    }

    fun disconnect() {
        // Both stop signals, the job cancel and the cleared running flag, are given before the
        // streams close.
        pollJob?.cancel()
        connectionHolder?.running?.set(false)
        // Close errors are ignored, and the fields below are cleared either way.
        try {
            inputStream?.close()
            outputStream?.close()
            socket?.close()
        } catch (e: IOException) {
        }
        inputStream = null
        outputStream = null
        socket = null
        connectionHolder = null
        // runOnUiThread runs TaskRunnable 20 at once on the main thread, or posts it there from
        // any other thread.
        runOnUiThread(TaskRunnable(this, 20))
    }

    fun showStatus(text: String, colorHex: String) {
        runOnUiThread(TaskDispatcher(this, text, colorHex, 10))
    }

    suspend fun sendCommand(command: String, timeoutMs: Int): String = linkLock.withLock {
        // Precondition: the link must be connected, or the !! on a null stream throws. The lock is
        // held until the reply is read, so a concurrent sendClearCodes waits for it.
        ObdAdapterHelper.sendTextCommand(timeoutMs.toLong(), inputStream!!, outputStream!!, command)
    }

    /** Sends mode 04 on the shared link and reads its reply off it, so the next command gets its own reply. */
    suspend fun sendClearCodes() = linkLock.withLock {
        ClearCodesRequest(this)()
        // No bytes are passed to send. The step is skipped when inputStream is null, but once it
        // is set, outputStream must be set too.
        inputStream?.let { ObdAdapterHelper.sendBytesCommand(outputStream!!, it, 5000, ByteArray(0)) }
    }

    companion object {
        @JvmStatic
        fun clearFaultCodes(activity: DiagnosisActivity) {
            // The coroutine is launched on the activity's lifecycle scope, so it ends with the
            // screen. @JvmStatic lets Java call this as a static method.
            activity.lifecycleScope.launch { DiagnosisModuleResetCoroutine(activity)() }
        }
    }
}
