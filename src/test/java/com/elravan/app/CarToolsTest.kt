/*
 * Exercises the car tools that reach an OBD scanner over Wi-Fi, Bluetooth or USB, that post to the
 * test server, or that compute results from typed values. Each tool is driven through Robolectric,
 * which launches the screen and operates its views. Scanner tests connect to an Elm327Stub, or to
 * a hand-written socket on the loopback address, and check both the commands the screen sends and
 * what it shows. Screens that use the server are checked through the requests recorded in server.
 * Tests wait on background work with AndroidHost.idleUntil and on posted UI work with idle.
 * Firebase sign-in state outlives a test, so a test that signs in signs out in its finally block.
 */
package com.elravan.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elravan.stubs.Elm327Stub
import com.google.firebase.auth.FirebaseAuth
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The car tools that talk to a scanner or the server, or compute from what the user types. */
@RunWith(RobolectricTestRunner::class)
class CarToolsTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun connect() = AndroidHost.online()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The list shown in the latest dialog (the brand grid, the device picker). */
    private fun dialogList(): RecyclerView {
        // Lets the dialog opened by the last click attach before its view tree is searched; the !!
        // fails if the dialog holds no RecyclerView.
        idle()
        fun find(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(latestDialog().window!!.decorView)!!
    }

    private fun pickBrand(name: String) {
        val list = dialogList()
        // An unknown brand name gives -1, and the holder lookup below then fails.
        val position = CarBrands.brands.indexOfFirst { it.name == name }
        // Rows far down the grid are not bound until scrolled to and laid out, so the lookup would
        // otherwise return null.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The user refuses the permissions the screen asked for last. */
    private fun deny(screen: Activity) {
        // Fails if the screen never called requestPermissions; otherwise it holds that call's
        // request code and permission names.
        val asked = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        idle()
    }

    /**
     * also runs after setup, so the adapter level is set on a resumed screen and before any
     * connect click.
     */
    private fun diagnosis() = launch(DiagnosisActivity::class.java).also { ObdAdapterHelper.adapterLevel = AdapterLevel.LEVEL_1_ELM327 }

    @Test
    fun wifiDiagnosisReadsTheCarScansAndClearsItsCode() {
        // Creating the user also signs it in, and its uid is later matched against the tool-usage
        // log.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cartools.diag@example.com", "siri123")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val elm = Elm327Stub()
        // The stub is stopped in finally, so a failed assertion does not leave its port bound for
        // the next test.
        elm.start()
        try {
            val screen = diagnosis()
            val b = screen.binding
            b.rbWifi.performClick()
            assertEquals(View.VISIBLE, b.wifiLayout.visibility)
            assertEquals(View.GONE, b.bluetoothButton.visibility)
            b.ipAddressInput.setText("127.0.0.1")
            b.connectButton.performClick()
            AndroidHost.idleUntil { b.connectButton.text == "KATA" }
            assertEquals("DIAGNOSTIC LINK ESTABLISHED \u2705", b.statusText.text.toString())
            // The setup sequence uses standard ELM327 and OBD-II commands in this order: reset,
            // echo off, spaces off, automatic protocol, identity, supported mode-01 PIDs, VIN
            // request (0902) and battery voltage. take(8) leaves out the live-data polling that
            // follows.
            assertEquals(listOf("ATZ", "ATE0", "ATS0", "ATSP0", "ATI", "0100", "0902", "ATRV"), elm.received().take(8))
            assertEquals("1G1JC5444R7252367", b.vinText.text.toString())
            assertEquals("12.6 V", b.voltageText.text.toString())
            b.btnHardwareInfo.performClick()
            assertTrue(latestDialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("IDENTITY:\nELM327 v1.5"))
            latestDialog().dismiss()
            // Live polling starts after the link is up, so the test waits until RPM holds a value
            // instead of the placeholder.
            AndroidHost.idleUntil { screen.liveData.first { it.label == "RPM" }.value != "--" }
            assertEquals(listOf("1726", "60", "50"), screen.liveData.map { it.value })
            // The usage log is sent in the background and carries the signed-in mechanic's uid.
            AndroidHost.idleUntil { server.received().any { it.endpoint == "log_tool_usage.php" } }
            val usage = server.received().first { it.endpoint == "log_tool_usage.php" }.params
            assertEquals(uid, usage["mechanic_id"])
            assertEquals("Vehicle Diagnosis", usage["tool_name"])

            b.scanButton.performClick()
            AndroidHost.idleUntil { b.dtcActions.visibility == View.VISIBLE }
            assertTrue(b.dtcResultText.text.startsWith("0133"))
            assertEquals("SCAN COMPLETED", b.statusText.text.toString())

            b.btnClearCodes.performClick()
            // Confirming the dialog sends mode 04, the OBD-II command that clears stored trouble
            // codes.
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Amri imetumwa kwa gari.", ShadowToast.getTextOfLatestToast())
            assertTrue(elm.received().contains("04"))
            b.scanButton.performClick()
            // The reset's own reply was read off the link, so the scan gets the scan's reply
            AndroidHost.idleUntil { b.scanProgress.visibility == View.GONE }
            assertEquals("System Healthy. No DTCs found. \u2705", b.dtcResultText.text.toString())

            // A second press of the connect button disconnects and drops the output stream.
            b.connectButton.performClick()
            idle()
            assertEquals("UNGANISHA", b.connectButton.text.toString())
            assertEquals("SYSTEM DISCONNECTED", b.statusText.text.toString())
            assertNull(screen.outputStream)
        } finally {
            elm.stop()
            FirebaseAuth.getInstance().signOut()
        }
    }

    @Test
    fun kataWhileLiveDataWaitsForTheAdapterEndsTheLinkAndTheAppGoesOn() {
        FirebaseAuth.getInstance().signOut() // no tool-usage log that the Wi-Fi test would read as its own
        // An adapter that answers the set-up, then holds back its reply to the first live-data command
        val adapter = ServerSocket(Elm327Stub.DEFAULT_PORT, 1, InetAddress.getByName("127.0.0.1"))
        // The latch opens when the first engine RPM request (010C) arrives, which means the
        // live-data poll is now waiting for a reply.
        val held = CountDownLatch(1)
        thread(isDaemon = true) {
            adapter.accept().use { socket ->
                val commands = socket.getInputStream().bufferedReader()
                while (true) {
                    val command = commands.readLine() ?: break
                    // 010C is never answered, so the screen's read stays blocked.
                    if (command == "010C") held.countDown()
                    else socket.getOutputStream().write((if (command == "0100") "4100BE1FA813\r\r>" else "OK\r\r>").toByteArray())
                }
            }
        }
        val crashes = mutableListOf<Throwable>()
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions thrown on any thread, because a crash in the background read when
        // the socket closes would otherwise go unseen. The previous handler is restored in
        // finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            val screen = diagnosis()
            val b = screen.binding
            b.rbWifi.performClick()
            b.ipAddressInput.setText("127.0.0.1")
            b.connectButton.performClick()
            AndroidHost.idleUntil { held.count == 0L }
            assertEquals("KATA", b.connectButton.text.toString())
            b.connectButton.performClick()
            // The poll job can only complete once the blocked read has ended after the disconnect.
            AndroidHost.idleUntil { screen.pollJob!!.isCompleted }
            idle()
            // An empty list means no thread threw while the link was torn down.
            assertEquals(emptyList<Throwable>(), synchronized(crashes) { crashes.toList() })
            assertEquals("SYSTEM DISCONNECTED", b.statusText.text.toString())
            assertEquals("UNGANISHA", b.connectButton.text.toString())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            adapter.close()
        }
    }

    @Test
    fun diagnosisWithoutAScannerEndsDisconnectedAndScansNothing() {
        val screen = diagnosis()
        val b = screen.binding
        // Wi-Fi with no adapter listening
        b.rbWifi.performClick()
        b.ipAddressInput.setText("127.0.0.1")
        b.connectButton.performClick()
        AndroidHost.idleUntil { b.statusText.text == "SYSTEM DISCONNECTED" }
        assertEquals("SYSTEM DISCONNECTED", b.statusText.text.toString())
        assertNull(screen.outputStream)
        b.scanButton.performClick()
        idle()
        assertEquals(View.GONE, b.scanProgress.visibility)
        // USB: the mode is named, and with no scanner plugged in the link fails the same way
        b.statusText.text = ""
        b.rbUsb.performClick()
        assertEquals("Kifaa: USB (OTG)", b.deviceText.text.toString())
        assertEquals(View.GONE, b.wifiLayout.visibility)
        b.connectButton.performClick()
        AndroidHost.idleUntil { b.statusText.text == "SYSTEM DISCONNECTED" }
        assertEquals("SYSTEM DISCONNECTED", b.statusText.text.toString())
        // The details card toggles with its button
        b.btnToggleDetails.performClick()
        assertEquals(View.VISIBLE, b.cardDetails.visibility)
        assertEquals("HIDE", b.btnToggleDetails.text.toString())
        b.btnToggleDetails.performClick()
        assertEquals(View.GONE, b.cardDetails.visibility)
    }

    @Test
    fun lowPhoneBatteryAsksBeforeConnecting() {
        // The sticky broadcast describes a battery at 20 of 100 and discharging, which makes the
        // connect press ask first.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING))
        val screen = diagnosis()
        screen.binding.connectButton.performClick()
        idle()
        val warning = latestDialog()
        assertTrue(warning.isShowing)
        // Declining the warning leaves the screen in its ready state without connecting.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("SYSTEM READY", screen.binding.statusText.text.toString())
        // Charging, the same battery level connects at once
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        // While charging, the same 20% connects without a warning; the attempt fails because no
        // adapter is listening.
        screen.binding.connectButton.performClick()
        AndroidHost.idleUntil { screen.binding.statusText.text == "SYSTEM DISCONNECTED" }
        assertEquals("SYSTEM DISCONNECTED", screen.binding.statusText.text.toString())
        // The latest dialog is still the dismissed warning, so no new warning was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun bluetoothPickerListsThePairedScanners() {
        val adapter = app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter
        // One paired device, which the picker must list once it is allowed to read paired devices.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55")))
        val screen = diagnosis()
        assertEquals(View.VISIBLE, screen.binding.bluetoothButton.visibility)
        // The diagnosis screen asks for its permissions at launch; the test refuses them all.
        deny(screen)
        assertEquals("Ruhusa zinahitajika", ShadowToast.getTextOfLatestToast())
        // Without BLUETOOTH_CONNECT the paired devices cannot be read
        screen.binding.bluetoothButton.performClick()
        assertEquals(0, dialogList().adapter!!.itemCount)
        latestDialog().dismiss()
        // Granting BLUETOOTH_CONNECT alone is enough for the picker to read the paired devices.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT)
        screen.binding.bluetoothButton.performClick()
        assertEquals(1, dialogList().adapter!!.itemCount)
        assertEquals("00:11:22:33:44:55", screen.deviceList.single().address)
    }

    @Test
    fun keyMasterLogsEachOperationForThePickedCar() {
        val screen = launch(KeyMasterActivity::class.java)
        pickBrand("Nissan")
        val b = screen.binding
        assertEquals("Nissan", b.brandNameText.text.toString())
        // Reading the ID while unconnected logs the link status first, then the operation with the
        // brand.
        b.btnReadId.performClick()
        idle()
        assertEquals("SYSTEM DISCONNECTED\nSOMA ID: Nissan\n", b.logText.text.toString())
        b.btnConnect.performClick()
        deny(screen)
        assertEquals("Ruhusa zinahitajika kutumia Key Master", ShadowToast.getTextOfLatestToast())
        b.root.findViewById<View>(R.id.rbKeyMasterUsb).performClick()
        assertEquals("Hali: USB (OTG)", b.modeLabel.text.toString())
        // Without a car picked, an operation opens the picker again; FUNGA closes the screen
        screen.selectedBrand = null
        b.btnEraseKeys.performClick()
        idle()
        assertFalse(b.logText.text.contains("FUTA FUNGUO"))
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun batteryTesterJudgesBatteryAlternatorAndStarter() {
        val screen = launch(BatteryTesterActivity::class.java)
        val b = screen.binding
        fun analyse(battery: String, crank: String, alternator: String) {
            b.batteryInput.setText(battery)
            b.crankInput.setText(crank)
            b.alternatorInput.setText(alternator)
            b.btnAnalyze.performClick()
        }
        // The resting voltage of 12.4 is reported as needing a charge, while 14.8 on the
        // alternator counts as healthy; with crank 10.0 the overall advice is that all is well.
        analyse("12.4", "10.0", "14.8")
        assertEquals(View.VISIBLE, b.resultCard.visibility)
        assertEquals("Battery: Battery haina chaji ya kutosha (Charge it) (12.4 V)", b.batteryResultText.text.toString())
        assertEquals("Alternator: Alternator inachaji vizuri (Healthy) (14.8 V)", b.alternatorResultText.text.toString())
        assertEquals("Ushauri: Mifumo yote ipo sawa. Endelea na safari.", b.adviceText.text.toString())
        // With a good battery and crank 9.0, an alternator at 13.4 gives alternator advice.
        analyse("12.7", "9.0", "13.4")
        assertEquals("Ushauri: Pendekezo: Rekebisha Alternator au angalia mikanda (belts).", b.adviceText.text.toString())
        // The same inputs with the alternator at 14.0 shift the advice to the starter and battery.
        analyse("12.7", "9.0", "14.0")
        assertEquals("Ushauri: Pendekezo: Angalia Carbon Brushes za Starter au afya ya Battery.", b.adviceText.text.toString())
        // A battery at 11.5 with the alternator at 15.0 is flagged as overcharging, and the advice
        // is to replace the battery.
        analyse("11.5", "9.0", "15.0")
        assertTrue(b.alternatorResultText.text.contains("Overcharging"))
        assertEquals("Ushauri: Pendekezo: Badilisha Battery mapema.", b.adviceText.text.toString())
        // One blank field stops the analysis with a toast.
        analyse("12.7", "", "14.0")
        assertEquals("Jaza vipimo vyote vitatu", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun colorCodeListsThePaintCodesAndCloses() {
        val screen = launch(ColorCodeActivity::class.java)
        idle()
        assertEquals(screen.paintCodes.size, screen.binding.colorList.adapter!!.itemCount)
        screen.binding.btnBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun wiringHubOpensTheServersDiagramAndAsksForAMissingOne() {
        val hub = launch(WiringHubActivity::class.java)
        // The hub loads its list from the server, which provides two diagrams.
        AndroidHost.idleUntil { hub.adapter.itemCount == 2 }
        val list = hub.binding.wiringList
        // Under Robolectric the list has no size until it is measured and laid out, and without
        // that findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = ItemWiringInfoBindingOf(list.findViewHolderForAdapterPosition(0)!!)
        assertEquals("Toyota Hilux ECU (Engine)", row.txtWiringTitle.text.toString())
        row.btnViewWiring.performClick()
        val open = shadowOf(hub).nextStartedActivity
        assertEquals(WiringPdfActivity::class.java.name, open.component!!.className)
        // The intent carries the diagram's path relative to the server and its title.
        assertEquals("wiring/toyota_hilux_ecu.pdf", open.getStringExtra("url"))

        assertEquals("Toyota Hilux ECU", open.getStringExtra("title"))
        // (The downloaded diagram is drawn by PdfRenderer, which does not run under Robolectric.)

        // A diagram still in the cloud is not on the server: the screen offers a WhatsApp request
        ItemWiringInfoBindingOf(list.findViewHolderForAdapterPosition(1)!!).btnViewWiring.performClick()
        // Launches the PDF screen with the intent the hub sent for the second row, whose file the
        // server does not have.
        val missing = launch(WiringPdfActivity::class.java, shadowOf(hub).nextStartedActivity)
        // The error shows only after the download fails in the background.
        AndroidHost.idleUntil { missing.binding.errorText.visibility == View.VISIBLE }
        assertTrue(missing.binding.errorText.text.contains("WhatsApp"))
        missing.binding.errorText.performClick()
        // Tapping the error opens a chat link whose text names the missing diagram, with spaces
        // replaced by underscores.
        assertEquals("https://wa.me/255000000000?text=Naomba_mchoro_wa_Nissan_X-Trail_Fuse_Box",
            shadowOf(missing).nextStartedActivity.dataString)
    }

    /**
     * The cast fails if the row at that position is not a wiring row.
     */
    private fun ItemWiringInfoBindingOf(holder: RecyclerView.ViewHolder) = (holder as MultiTypeAdapter.WiringViewHolder).binding

    @Test
    fun tripPlannerShowsTheDistanceOnceBothEndsArePicked() {
        val screen = launch(TripPlannerActivity::class.java)
        val b = screen.binding
        fun pick(button: View, lat: Double, lng: Double) {
            button.performClick()
            // Each end button starts the map picker for a result, and the test answers as the
            // picker would, with lat and lng extras.
            val sent = shadowOf(screen).nextStartedActivityForResult
            assertEquals(MapPickerActivity::class.java.name, sent.intent.component!!.className)
            shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, Intent().putExtra("lat", lat).putExtra("lng", lng))
        }
        pick(b.startButton, -6.8, 39.28)
        assertEquals("ANZA: Map Selected ✓", b.startButton.text.toString())
        // With only the start picked, no route is shown.
        assertEquals("", b.routeText.text.toString())
        pick(b.endButton, -3.37, 36.68)
        assertEquals("FIKA: Map Selected ✓", b.endButton.text.toString())
        // Once both ends are set, the distance must read between 400.0 and 499.9 km with one
        // decimal place; the actual text is passed as the failure message.
        assertTrue(b.routeText.text.toString(), b.routeText.text.matches(Regex("Umbali: 4\\d\\d\\.\\d km")))
        // A cancelled pick changes nothing
        b.startButton.performClick()
        // A cancelled result with no data leaves the earlier start point in place.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(-6.8, screen.startLat!!, 0.0)
    }
}
