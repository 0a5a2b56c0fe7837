/*
 * Drives the camera, microphone and sensor screens under Robolectric and checks what each one
 * shows. Each test feeds its screen simulated inputs: permissions, sensor events, audio samples,
 * Bluetooth scan results and cell info. Each test grants what its screen needs, launches the
 * screen through setup and steps the main looper with idle or AndroidHost.idleUntil, so that
 * posted work and background results reach the views before any assertion. Brand pickers are
 * dialogs holding a RecyclerView, which pickBrand finds by walking the dialog's view tree. Within
 * a test, microphone installs the audio source once, and the test switches a simulated engine on
 * or off by changing amplitude.
 */
package com.elravan.app

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

/** The car tools that read the camera, the microphone and the phone's sensors. */
@RunWith(RobolectricTestRunner::class)
class CarToolsSensorsTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun connect() = AndroidHost.online()

    /**
     * Runs every task already due on the paused main looper, such as dialogs being shown and
     * posted click results. It does not advance the clock, so delayed tasks stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails if no dialog has been shown yet, or if the latest one is not an AppCompat AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The title view is looked up by AppCompat's id; the !! fails for a dialog shown without a
     * title.
     */
    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /**
     * Granting at application level makes permission checks pass, so a screen launched afterwards
     * does not need to ask.
     */
    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /**
     * setup() takes the screen through create, start, post-create, resume and visible, so its
     * views and first dialog are in place before the test touches it.
     */
    private fun <T : Activity> launch(cls: Class<T>): T = Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()

    private fun pickBrand(name: String) {
        // Lets the picker dialog that the screen posted during launch attach to a window before
        // its views are searched.
        idle()
        // Depth-first search that returns the first RecyclerView in the dialog's view tree, or
        // null if there is none.
        fun find(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val list = find(latestDialog().window!!.decorView)!!
        // The position in CarBrands.brands is taken as the adapter position; an unknown name gives
        // -1, and the lookup below then fails.
        val position = CarBrands.brands.indexOfFirst { it.name == name }
        // A RecyclerView only binds rows near its visible area, so scrolling and idling first
        // keeps findViewHolderForAdapterPosition from returning null for a brand far down the
        // grid.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Runs the click's posted work, which dismisses the picker and updates the screen.
        idle()
    }

    /**
     * Must be called before the screen is launched, so that the screen finds the sensor when it
     * registers its listener.
     */
    private fun sensor(type: Int): Sensor = ShadowSensor.newInstance(type).also {
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(it)
    }

    /**
     * Delivers one reading to every registered listener synchronously, so the screen has handled
     * it when this returns.
     */
    private fun sense(sensor: Sensor, x: Float, y: Float, z: Float) =
        shadowOf(app.getSystemService(SensorManager::class.java))
            .sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(x, y, z)).build())

    @Test
    fun alignmentShowsTheModelsRangesAndMeasuresCaster() {
        grant(Manifest.permission.CAMERA)
        val screen = launch(AlignmentActivity::class.java)
        pickBrand("Toyota")
        // Picks the third entry of the model list that opens after the brand; for Toyota the test
        // expects that entry to be the Crown.
        latestDialog().listView.performItemClick(null, 2, 2)
        idle()
        val b = screen.binding
        assertEquals("Toyota Crown", b.brandText.text.toString())
        assertTrue(b.readingsText.text.endsWith("Kiwango: camber -0.5..0.5°, caster 2.0..4.0°"))
        // The wheel prompt arrives asynchronously, so the test waits for it instead of reading it
        // straight after the pick.
        AndroidHost.idleUntil { b.statusText.text.isNotEmpty() }
        assertEquals("Weka simu kwenye gurudumu la FL", b.statusText.text.toString())

        b.root.findViewById<RadioButton>(R.id.rbWheelFR).performClick()
        assertTrue(b.readingsText.text.contains("▶ FR"))
        // The camera reads the wheel's camber at each steering lock
        b.btnCaster.performClick()
        // The camber is written straight into the FR reading before each confirmation. The three
        // steps therefore see 0.00 (reported in the toast as the starting camber), then -0.5, then
        // 1.5.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        screen.wheelReadings["FR"]!!.camber = -0.5f
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        screen.wheelReadings["FR"]!!.camber = 1.5f
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // From those readings the screen is expected to compute 2.864°, which it displays rounded
        // to 2.86°, and it displays the last camber signed as +1.50°.
        assertEquals(2.864f, screen.wheelReadings["FR"]!!.caster, 0.001f)
        assertTrue(b.readingsText.text.contains("FR  Camber: +1.50°  Caster: 2.86°"))
        assertEquals("Caster: 2.86° (camber ya awali 0.00°)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun alignmentBrandPickerClosesTheScreen() {
        // No camera permission is granted here; the brand picker still opens, and cancelling it
        // finishes the screen.
        val screen = launch(AlignmentActivity::class.java)
        idle()
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun colorScannerNamesTheColourInTheMiddleOfTheFrame() {
        grant(Manifest.permission.CAMERA)
        val screen = launch(ColorScannerActivity::class.java)
        // The hex text keeps its placeholder until the first frame has been analysed in the
        // background.
        AndroidHost.idleUntil { screen.binding.hexText.text != "#------" }
        // The camera stand-in's frame is plain #607D8B, which is no listed factory paint
        assertEquals("#607D8B", screen.binding.hexText.text.toString())
        assertEquals("Ushauri: Inafanana na Rangi Maalum (Angalia kadi)", screen.binding.adviceText.text.toString())
    }

    /** The microphone gives [amplitude] as a 200 Hz tone (0 for silence). */
    @Volatile private var amplitude = 0.0

    private fun microphone() {
        grant(Manifest.permission.RECORD_AUDIO)
        // t counts samples across calls and is never reset, so the tone continues without phase
        // jumps from one read to the next.
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // Sample n is amplitude·sin(2π·200·n/44100): one 200 Hz period spans 220.5
                // samples, an amplitude of 8000 stays inside the Short range, and an amplitude of
                // 0 writes silence.
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (amplitude * sin(2 * Math.PI * 200 * t++ / 44100)).toInt().toShort()
                // Reporting every requested sample as filled means the recorder never sees a short
                // read.
                return sizeInShorts
            }
        })
    }

    private fun record(screen: SautiMasterActivity, shake: () -> Unit) {
        screen.binding.scanButton.performClick()
        assertEquals("INAREKODI SEKUNDE 10...", screen.binding.statusText.text.toString())
        shake()
        // Moving the start time back by 10,000 ms makes the recorder's elapsed-time check see the
        // full ten seconds at once instead of the test waiting for them in real time.
        screen.recordingStartTime -= 10_000 // ten seconds pass
        // Waits for the recording to stop; the idle after it runs the UI updates posted on stop.
        AndroidHost.idleUntil { !screen.isRecording }
        idle()
    }

    @Test
    fun sautiMasterDiagnosesARecordedEngine() {
        microphone()
        val accelerometer = sensor(Sensor.TYPE_ACCELEROMETER)
        // The tone is switched on before launch, so engine detection locks from its first readings
        // and enables the scan button.
        amplitude = 8000.0
        val screen = launch(SautiMasterActivity::class.java)
        pickBrand("Toyota")
        val b = screen.binding
        assertEquals("Toyota", b.brandNameText.text.toString())
        AndroidHost.idleUntil { b.statusText.text.startsWith("ENGINE LOCKED") }
        assertTrue(b.scanButton.isEnabled)
        record(screen) {
            // Twenty readings alternate 0.2 and 0.4 m/s² above gravity on z, so the recording
            // carries vibration as well as sound.
            for (i in 0 until 20) sense(accelerometer, 0f, 0f, SensorManager.GRAVITY_EARTH + if (i % 2 == 0) 0.2f else 0.4f)
        }
        assertEquals(View.VISIBLE, b.resultCard.visibility)
        assertEquals("Fundi Issa anachambua sauti na mitetemo...", b.detailText.text.toString())
        // The head mechanic merges the panel's opinions (Gemini's among them) into the one answer shown
        AndroidHost.idleUntil { b.resultBody.text.isNotEmpty() }
        assertEquals("UCHAMBUZI UMEKAMILIKA ✅", b.resultTitle.text.toString())
        // Takes the last request made to the chat-completion endpoint, which is the one that
        // merges the panel's answers.
        val head = server.received().last { it.endpoint == "openrouter/api/v1/chat/completions" }.params["messages"]!!
        assertTrue(head.contains("WEWE NI MKUU WA MAFUNDI") && head.contains("Kagua KISWAHILI"))
        // The answer comes from this recording's measurements
        AndroidHost.idleUntil { b.resultBody.text.contains("(Confidence): ") }
        assertTrue(b.resultBody.text.startsWith("OpenRouter: Kuhusu \"Mtetemo wa wastani (Avg): 0."))
        // Another panel member's prompt must name the picked brand and its engine type.
        assertTrue(server.received().any { it.endpoint == "mistral/v1/chat/completions" && it.params["messages"]!!.contains("Gari: Toyota, Engine: Petrol") })
    }

    @Test
    fun sautiMasterWaitsForAnEngineAndRejectsARecordingWithoutVibration() {
        microphone()
        val accelerometer = sensor(Sensor.TYPE_ACCELEROMETER)
        val screen = launch(SautiMasterActivity::class.java)
        pickBrand("Nissan")
        val b = screen.binding
        // With amplitude still 0 the microphone hears silence, so the screen reports no engine and
        // keeps scanning disabled.
        AndroidHost.idleUntil { b.statusText.text.startsWith("NO ENGINE") }
        assertEquals("NO ENGINE 0%", b.statusText.text.toString())
        assertFalse(b.scanButton.isEnabled)
        // Turning the tone on while the screen is already listening is enough to flip it to
        // locked; no restart is needed.
        amplitude = 8000.0
        AndroidHost.idleUntil { b.scanButton.isEnabled }
        assertEquals("ENGINE LOCKED 100%", b.statusText.text.toString())
        // The phone lies still: the engine is heard but not felt
        record(screen) { for (i in 0 until 20) sense(accelerometer, 0f, 0f, SensorManager.GRAVITY_EARTH) }
        // Sound without vibration caps the confidence at 50% and gives the engine-not-found
        // message.
        assertEquals("CONFIDENCE: 50% ⚠️", b.confidenceText.text.toString())
        assertEquals(app.getString(R.string.error_engine_not_found), b.detailText.text.toString())
        assertEquals("SCAN", b.scanButton.text.toString())
    }

    @Test
    fun trackerHunterFollowsABluetoothTagAndStops() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val screen = launch(TrackerHunterActivity::class.java)
        val b = screen.binding
        b.scanButton.performClick()
        idle()
        assertEquals("INASKANI...", b.statusText.text.toString())
        assertEquals(View.GONE, b.trackerImage.visibility)
        assertEquals(app.getString(R.string.tracker_guide_rotate), b.guideText.text.toString())

        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val tag = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF")
        shadowOf(tag).setName("Tile Tag")
        // single() asserts that the scan registered exactly one callback. The result carries no
        // scan record, an RSSI of -59 dBm and a timestamp of 0.
        scanner.scanCallbacks.single().onScanResult(1, ScanResult(tag, null, -59, 0))
        idle()
        assertEquals(listOf("KARIBU"), screen.trackers.map { it.proximity })
        val row = b.trackerList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Tile Tag\n(Tracker)", row.findViewById<TextView>(android.R.id.text1).text.toString())
        // Selecting the row makes this device the one whose signal the card follows.
        row.performClick()
        // A second result for the same device at -40 dBm updates its entry instead of adding one,
        // so the list size stays 1.
        scanner.scanCallbacks.single().onScanResult(1, ScanResult(tag, null, -40, 0))
        idle()
        assertEquals(1, screen.trackers.size)
        assertEquals(View.VISIBLE, b.signalCard.visibility)
        // At -40 dBm the screen is expected to show 60%, a distance of 0.1 m and a progress bar of
        // 60.
        assertEquals("Nguvu ya ishara: 60%", b.signalStrengthText.text.toString())
        assertEquals("Umbali (makadirio): 0.1 m", b.distanceText.text.toString())
        assertEquals(60, b.signalProgress.progress)

        b.scanButton.performClick()
        assertEquals("SCAN IMESIMAMA", b.statusText.text.toString())
        assertEquals("ANZA SCAN", b.scanButton.text.toString())
        // The callback list empties only once the screen stops its LE scan.
        assertTrue(scanner.scanCallbacks.isEmpty())
    }

    @Test
    fun trackerHunterWarnsOfAMagneticAnomalyAndAFakeCellTower() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val magnetometer = sensor(Sensor.TYPE_MAGNETIC_FIELD)
        // A registered LTE cell with an RSRP of -45 dBm, reported through the cell-info callback,
        // triggers the fake-tower alert.
        val strong = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-45).build()).build()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallbackCellInfos(listOf(strong))
        val screen = launch(TrackerHunterActivity::class.java)
        val b = screen.binding
        b.scanButton.performClick()
        // Cell info reaches the screen asynchronously, so the test waits for the alert dialog to
        // appear.
        AndroidHost.idleUntil { ShadowDialog.getLatestDialog() != null }
        val alert = latestDialog()
        assertEquals("\u26a0\ufe0f Infrastructure Security Alert", title(alert))
        assertTrue(alert.findViewById<TextView>(android.R.id.message)!!.text.contains("(-45 dBm)"))

        // The field of the first 3 s is the baseline; then a deviation over 50 µT is an anomaly
        sense(magnetometer, 30f, 0f, 40f)
        // Advancing the clock by 3 s closes the baseline window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // A magnitude of 70 deviates by 20 from the baseline, so the screen shows 20.0 and the
        // status stays scanning.
        sense(magnetometer, 0f, 0f, 70f)
        assertEquals("20.0", b.magneticValueText.text.toString())
        assertEquals("INASKANI...", b.statusText.text.toString())
        // A magnitude of 120 deviates by 70, which is over the 50 µT limit. The screen reports
        // detection and sets the level, and the progress bar, to 35.
        sense(magnetometer, 0f, 0f, 120f)
        assertEquals("70.0", b.magneticValueText.text.toString())
        assertEquals(app.getString(R.string.tracker_status_detected), b.statusText.text.toString())
        assertEquals("Tishio: Magnetic Field Anomaly", b.threatText.text.toString())
        assertEquals(35, screen.magneticLevel)
        assertEquals(35, b.signalProgress.progress)
    }

    @Test
    fun trackerHunterNeedsItsPermissionsAndShowsTheGuide() {
        val screen = launch(TrackerHunterActivity::class.java)
        val b = screen.binding
        // Nothing is granted, so the click makes the screen request its permissions instead of
        // scanning.
        b.scanButton.performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // The test answers the request as if the user refused everything, which makes the screen
        // toast and stay idle.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals("Ruhusa inahitajika", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isScanning)
        b.btnGuide.performClick()
        assertEquals("Guide ya Kitalaamu \ud83d\uddfa\ufe0f", title(latestDialog()))
        b.btnBack.performClick()
        assertTrue(screen.isFinishing)
    }
}
