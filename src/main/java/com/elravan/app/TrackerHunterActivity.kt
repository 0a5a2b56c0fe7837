/*
 * Scans the surroundings for hidden tracking devices using four sources: Bluetooth LE
 * advertisements, the magnetometer, the registered cell towers and the camera. startScan starts
 * all four and stopScan stops them. Bluetooth results fill trackers and the list. Choosing a row
 * makes that device's address signalSource, and from then on its readings, not the magnetometer,
 * drive the signal meter. Cell readings go through processCellInfo, while camera and magnetic
 * readings arrive through TrackerHunterCallback.
 */
package com.elravan.app

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.TelephonyManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityTrackerHunterBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.pow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tasks.TaskRunnable

class TrackerHunterActivity : AppCompatActivity() {
    lateinit var binding: ActivityTrackerHunterBinding
    /**
     * Set by startScan and cleared by stopScan; nothing else in this file changes it.
     */
    @JvmField var isScanning = false
    var telephonyManager: TelephonyManager? = null
    /**
     * One background thread, created with the activity and shut down in onDestroy. It is never
     * recreated, so no work can be given to it after destroy.
     */
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    // The Bluetooth device being followed (its address); while null the magnetometer drives the meter
    var signalSource: Any? = null
    var magneticLevel = 0
    /**
     * Makes processCellInfo warn at most once per activity. Nothing in this file resets it, not
     * even stopScan.
     */
    var cellAlertShown = false

    /**
     * One entry per Bluetooth address, with the newest reading last. The adapter is built over
     * this same list, so every change must be followed by a notify.
     */
    val trackers = mutableListOf<TrackerDevice>()
    lateinit var trackerAdapter: MultiTypeAdapter
    var magneticDetector: MagneticFieldDetector? = null
    /**
     * Kept so stopScan can cancel the polling coroutine.
     */
    var cellJob: Job? = null

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    @JvmField
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallbackDispatcher(this, 10))

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val address = result.device.address
            // From Android 12 (S) on, reading a device name needs BLUETOOTH_CONNECT. Without it
            // the name is null, so the device can only be listed as plain Bluetooth.
            val name = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(this@TrackerHunterActivity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) result.device.name else null
            // Distance from the signal strength at 1 m (-59 dBm), free-space path loss
            val distance = 10.0.pow((-59 - result.rssi) / 20.0)
            // Worked numbers: rssi -79 gives a distance of 10^(20/20) = 10 m and strength 21, and
            // rssi -59 gives 1 m and strength 41. Strength is clamped, to 0 below -100 and to 100
            // above 0.
            val strength = (result.rssi + 100).coerceIn(0, 100)
            // Names containing tag, tile or tracker in any case count as trackers, so "MyTile
            // Mate" becomes "Tracker". A missing name always gives "Bluetooth".
            val category = if (name != null && listOf("tag", "tile", "tracker").any { name.contains(it, ignoreCase = true) }) "Tracker" else "Bluetooth"
            // There are three bands: under 1 m, from 1 m to under 5 m, and 5 m or more. The 10 m
            // from rssi -79 falls in the last band.
            val proximity = if (distance < 1.0) "KARIBU SANA" else if (distance < 5.0) "KARIBU" else "MBALI"
            // Old rows are matched through deviceType, the same field the row click copies into
            // signalSource. Each address therefore keeps a single row holding its latest reading.
            trackers.removeAll { it.deviceType == address }
            trackers.add(TrackerDevice(name, address, category, proximity, distance))
            // Every advertisement redraws the whole list.
            trackerAdapter.notifyDataSetChanged()
            // Only the followed device moves the meter. signalSource is compared with the address
            // by equals.
            if (signalSource == address) {
                TrackerSignalUpdate(this@TrackerHunterActivity, distance, strength).invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrackerHunterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast is nullable because getSystemService can return null on devices without
        // telephony.
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        binding.btnBack.setOnClickListener(TrackerHunterClickListener(this, 0))
        binding.scanButton.setOnClickListener(TrackerHunterClickListener(this, 1))
        binding.btnGuide.setOnClickListener(TrackerHunterClickListener(this, 2))

        // Tapping a row starts following that device. Nothing in this file sets signalSource back
        // to null, so the magnetometer no longer moves the meter after the first tap.
        trackerAdapter = MultiTypeAdapter.forTrackers(trackers) { signalSource = (it as TrackerDevice).deviceType }
        binding.trackerList.layoutManager = LinearLayoutManager(this)
        binding.trackerList.adapter = trackerAdapter
    }

    fun onPermissionsGranted() {
        startScan()
    }

    fun startScan() {
        isScanning = true
        binding.scanButton.text = "SIMAMISHA SCAN"
        binding.statusText.text = "INASKANI..."
        lifecycleScope.launch { clearTrackerResults(this@TrackerHunterActivity) }
        showTrackerGuide(this)

        // The magnetometer learns the surrounding field for 3 s, then reports deviations from it
        val detector = MagneticFieldDetector(this, TrackerHunterCallback(this, 0))
        // calibrating is set before the listener is registered, so even the first sensor event
        // goes into the baseline.
        detector.calibrating = true
        // Without a magnetometer, sensor is null and registration is skipped, but the detector is
        // still stored.
        detector.sensor?.let { detector.sensorManager.registerListener(detector, it, SensorManager.SENSOR_DELAY_UI) }
        binding.root.postDelayed(TaskRunnable(detector, 22), 3000)
        // Stored so stopScan unregisters the very same listener object.
        magneticDetector = detector

        cellJob = lifecycleScope.launch(block = CellTowerPollingTask(this))
        // A missing adapter or scanner, for example with Bluetooth off, just skips the Bluetooth
        // part.
        bluetoothScanner()?.startScan(scanCallback)
        val future = ProcessCameraProvider.getInstance(this)
        // The camera provider arrives asynchronously. Its listener runs on the main executor and
        // is given the future and this activity.
        future.addListener(app.support.TaskRunnable(23, future, this), ContextCompat.getMainExecutor(this))
    }

    fun stopScan() {
        isScanning = false
        binding.scanButton.text = "ANZA SCAN"
        binding.statusText.text = "SCAN IMESIMAMA"
        // Unregistering needs the same detector instance that was registered. The field is then
        // cleared so a later start builds a fresh one.
        magneticDetector?.let { it.sensorManager.unregisterListener(it) }
        magneticDetector = null
        cellJob?.cancel()
        // Stopping needs the same scanCallback object that startScan passed in.
        bluetoothScanner()?.stopScan(scanCallback)
        // get() blocks until the provider is ready. unbindAll then releases whatever camera use
        // cases are bound.
        ProcessCameraProvider.getInstance(this).get().unbindAll()
    }

    /**
     * The scanner is looked up again on every call rather than cached.
     */
    private fun bluetoothScanner() = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeScanner

    /**
     * Reached on the main thread from TrackerHunterCallback's camera branch.
     */
    fun showDetection(name: String) {
        TrackerAlertUpdate(this, name).run()
    }

    /** Moves the signal meter with the magnetometer while no Bluetooth device is followed. */
    fun updateSignalVisual(level: Float, color: Int) {
        // Returns early while a Bluetooth device is followed, so the two sources never both move
        // the meter.
        if (signalSource != null) return
        // level is scaled by 100 and clamped, so 0.734 becomes 73 and 1.5 becomes 100.
        binding.signalProgress.progress = (level * 100).toInt().coerceIn(0, 100)
        binding.signalProgress.setIndicatorColor(color)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queued camera work may still finish; new work is rejected from now on.
        cameraExecutor.shutdown()
    }

    companion object {
        /** Warns once when the phone is held by a tower far stronger than a normal mast (a possible fake base station). */
        @JvmStatic
        fun processCellInfo(activity: TrackerHunterActivity, cells: List<CellInfo>) {
            // Only cells the phone is registered on count, and only LTE or GSM. Other types map to
            // null and are dropped. With no such cell, the method returns and nothing happens.
            val dbm = cells.filter { it.isRegistered }.mapNotNull {
                when (it) {
                    is CellInfoLte -> it.cellSignalStrength.dbm
                    is CellInfoGsm -> it.cellSignalStrength.dbm
                    else -> null
                }
            }.maxOrNull() ?: return
            // dBm closer to zero is stronger. The strongest cell at -45 passes the -50 threshold
            // and warns; -50 itself and -70 do not.
            if (dbm > -50 && !activity.cellAlertShown) {
                // The flag is set before posting, so a later poll cannot queue a second warning.
                activity.cellAlertShown = true
                // runOnUiThread lets this method be called from any thread while the message is
                // still shown on the UI thread.
                activity.runOnUiThread(app.support.TaskRunnable(22, activity,
                    "Mnara wa simu wenye nguvu isiyo ya kawaida ($dbm dBm) umeonekana karibu nawe. Huenda ni kifaa cha kunasa mawasiliano (IMSI catcher)."))
            }
        }
    }
}
