/*
 * Robolectric tests that drive the login, registration, profile, settings, service and
 * language-changer screens against the server inherited from ServerTest. That server holds tables
 * of rows and records each request with its endpoint and params. Each test seeds accounts with
 * account(), fills views and clicks them, runs the main looper, and then checks started intents,
 * the "app_prefs" preferences, recorded requests and toasts. The FirebaseAuth instance, the
 * preferences and the server are shared, so @Before starts every test online and signed out.
 */
package com.elravan.app

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.elravan.stubs.Elm327Stub
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.Socket
import javax.imageio.ImageIO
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
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The account screens: login, registration, profile editing, settings, and the providers' service. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val auth get() = FirebaseAuth.getInstance()
    /**
     * Tests read the same preference file and keys that the screens write, such as user_id,
     * user_role and user_address.
     */
    private fun prefs() = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    private fun email(who: String) = "$who${System.nanoTime()}@account.test"

    @Before
    fun connect() {
        AndroidHost.online()
        // Starts signed out because account() leaves its user signed in and several tests assert
        // that currentUser is null.
        auth.signOut()
    }

    /** An account that can sign in, with its profile on the server; it is left signed in. */
    private fun account(email: String, role: String, extra: Map<String, String> = emptyMap()): String {
        // Creating the user also signs it in, which is why currentUser is read on the next line.
        // "siri123" is the password the login tests type.
        auth.createUserWithEmailAndPassword(email, "siri123")
        val uid = auth.currentUser!!.uid
        val row = JsonObject()
        // Map.plus lets extra overwrite any base key, so passing "role" or "name" in extra would
        // replace the default value.
        mapOf("id" to uid, "name" to "Hamisi Juma", "email" to email, "phone" to "0713111222", "role" to role, "status" to "success")
            .plus(extra).forEach { (k, v) -> row.addProperty(k, v) }
        // Holds the server's lock while adding, so this add does not interleave with other code
        // that locks the same object.
        synchronized(server) { server.table("mechanics").add(row) }
        return uid
    }

    /**
     * Runs every task already queued on the main looper, so results that click handlers post there
     * are applied before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Each call takes the next recorded intent off Robolectric's queue, so calling it twice
     * returns two different starts.
     */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity
    /**
     * Keeps the order in which requests arrived, so last() is the newest call to that endpoint.
     */
    private fun received(endpoint: String) = server.received().filter { it.endpoint == endpoint }

    /**
     * Builds a fresh LoginActivity on each call and idles once. Checks made right after this, such
     * as for blank fields, are visible on return, while asynchronous sign-in still needs
     * idleUntil.
     */
    private fun login(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.emailInput.setText(email)
        login.binding.passwordInput.setText(password)
        login.binding.loginButton.performClick()
        idle()
        return login
    }

    @Test
    fun providerLoginOpensMainStartsTheServiceAndSendsTheToken() {
        val email = email("fundi")
        val uid = account(email, "mechanic")
        // Signs out so that the login screen performs a real sign-in instead of finding a current
        // user.
        auth.signOut()
        val login = login(email, "siri123")
        AndroidHost.idleUntil { login.isFinishing }
        val next = started(login)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Both flags must be set, which clears the task so that Back does not return to the login
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertEquals(uid, prefs().getString("user_id", null))
        assertEquals("mechanic", prefs().getString("user_role", null))
        assertEquals("Hamisi Juma", prefs().getString("user_name", null))
        // Only a provider role starts AppService. The customer case in the next test expects no
        // service at all.
        assertEquals(AppService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The token is sent after navigation, so the test waits for the request and then checks
        // that fcm_token is not empty.
        AndroidHost.idleUntil { received("update_token.php").any { it.params["id"] == uid } }
        assertTrue(received("update_token.php").any { it.params["id"] == uid && !it.params["fcm_token"].isNullOrEmpty() })
    }

    @Test
    fun loginRefusesBlankFieldsAndWrongPasswordsAndStartsNoServiceForCustomers() {
        val email = email("mteja")
        account(email, "customer")
        auth.signOut()
        // An empty password is refused before any sign-in is attempted.
        var login = login(email, "")
        assertEquals("Jaza barua pepe na nenosiri", ShadowToast.getTextOfLatestToast())

        login = login(email, "kosa123")
        // The toast shows the sign-in service's own error text unchanged, and the progress bar is
        // hidden again afterwards.
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, login.binding.progressBar.visibility)
        assertNull(auth.currentUser)

        // A customer is not a provider: no service
        login = login(email, "siri123")
        AndroidHost.idleUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, started(login).component!!.className)
        // The queue of started services is still empty, because nothing in this test has started
        // one.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun googleSignInSyncsTheChosenRoleAndTheBusPortalSendsOthersToItsChoice() {
        // The role already saved in preferences is the one sent with the Google account, as the
        // "role" assertion below shows.
        prefs().edit().putString("user_role", "mechanic").apply()
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra("target_portal", "bus_system")).setup().get()
        login.binding.googleButton.performClick()
        val picker = shadowOf(login).nextStartedActivityForResult
        val email = email("neema")
        // Plays the picker's result back to the screen with the email and display name that the
        // sync request must carry.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra("email", email).putExtra("displayName", "Neema Said"))
        AndroidHost.idleUntil { login.isFinishing }
        val sync = received("sync_user.php").last()
        assertEquals(auth.currentUser!!.uid, sync.params["id"])
        assertEquals(email, sync.params["email"])
        assertEquals("Neema Said", sync.params["name"])
        assertEquals("mechanic", sync.params["role"])
        assertEquals(BusPortalSelectionActivity::class.java.name, started(login).component!!.className)
        assertEquals(auth.currentUser!!.uid, prefs().getString("user_id", null))
    }

    @Test
    fun registrationCreatesTheAccountWithTheChosenRole() {
        // The registration screen takes its role from this saved preference.
        prefs().edit().putString("user_role", "customer").apply()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.registerLink.performClick()
        assertEquals(RegisterActivity::class.java.name, started(login).component!!.className)

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val email = email("baraka")
        with(register.binding) {
            nameInput.setText("Baraka Ali"); emailInput.setText(email); phoneInput.setText("0755000111")
            addressInput.setText("Mbezi"); passwordInput.setText("12345")
        }
        // With a five-character password the registration is refused with the required-fields
        // toast and no user is created. The six-character password below is accepted.
        register.binding.registerButton.performClick()
        assertEquals("Jaza sehemu zote muhimu", ShadowToast.getTextOfLatestToast())
        assertNull(auth.currentUser)

        register.binding.passwordInput.setText("123456")
        register.binding.registerButton.performClick()
        AndroidHost.idleUntil { register.isFinishing }
        val sync = received("sync_user.php").last()
        // profileImage is sent empty because no photo was chosen, and the address is not part of
        // the sync. It is only stored in preferences, as the next assertions show.
        assertEquals(mapOf("id" to auth.currentUser!!.uid, "name" to "Baraka Ali", "email" to email, "phone" to "0755000111",
            "profileImage" to "", "role" to "customer"), sync.params)
        assertEquals(MainActivity::class.java.name, started(register).component!!.className)
        assertEquals(auth.currentUser!!.uid, prefs().getString("user_id", null))
        assertEquals("Mbezi", prefs().getString("user_address", null))

        // The same email again is refused by the sign-in service
        auth.signOut()
        val again = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        with(again.binding) {
            // No address is filled here, so a missing address does not stop the request from
            // reaching the sign-in service.
            nameInput.setText("Baraka"); emailInput.setText(email); phoneInput.setText("0755"); passwordInput.setText("123456")
        }
        again.binding.registerButton.performClick()
        idle()
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast())
        // After a refusal the button is enabled again so the user can retry.
        assertTrue(again.binding.registerButton.isEnabled)
    }

    @Test
    fun providerEditsTheLoadedProfileAndSavesIt() {
        // The extra fields give the stored row a provider profile, which the edit screen loads
        // from the server.
        val uid = account(email("bima"), "insurance", mapOf("category" to "insurance", "bio" to "Bima za magari",
            "region" to "Arusha", "whatsapp_number" to "255713111222"))
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // The profile arrives asynchronously, and the form is only filled once mechanic is set.
        AndroidHost.idleUntil { edit.mechanic != null }
        with(edit.binding) {
            assertEquals(View.VISIBLE, businessSection.visibility)
            assertEquals("Hamisi Juma", nameInput.text.toString())
            assertEquals("Bima za magari", bioInput.text.toString())
            assertEquals("insurance", categorySpinner.selectedItem)
            assertEquals("Arusha", regionSpinner.selectedItem)
            // The name field's hint follows the loaded category, which here is insurance.
            assertEquals("Jina la Kampuni/Wakala", nameLayout.hint.toString())
            editProfileImage.performClick()
            val picker = shadowOf(edit).nextStartedActivityForResult
            // Writes a real 64x48 PNG into memory so that the screen can decode the picked image.
            val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
            val photo = Uri.parse("content://gallery.test/picha/7")
            // The content resolver serves these bytes for the URI, and the picker result hands
            // that URI back to the screen.
            shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { png.toByteArray().inputStream() }
            shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
            nameInput.setText("Bima Bora")
            bioInput.setText("Bima kamili")
            insuranceTypesLayout.editText!!.setText("Comprehensive, Third Party")
            saveButton.performClick()
        }
        AndroidHost.idleUntil { edit.isFinishing }
        val upload = received("upload_image.php").last().params
        // The upload names the file "profile.jpg", and the server stores it under the user id, so
        // uid "abc" becomes "abc_profile.jpg" in both later requests.
        assertEquals(mapOf("image" to "profile.jpg", "user_id" to uid), upload)
        assertEquals("${uid}_profile.jpg", received("sync_user.php").last().params["profileImage"])
        val update = received("update_profile.php").last().params
        assertEquals(uid, update["id"])
        assertEquals("${uid}_profile.jpg", update["profileImage"])
        assertEquals("Bima Bora", update["name"])
        // The insurance types text is sent as the services field, exactly as typed.
        assertEquals("Comprehensive, Third Party", update["services"])
        assertEquals("Arusha", update["region"])
        // Reads the stored row back to confirm that the server applied the update and did not
        // merely receive it.
        assertEquals("Bima Bora", server.rowWhere("mechanics", "id", uid)["name"].asString)
        assertEquals("Bima kamili", server.rowWhere("mechanics", "id", uid)["bio"].asString)
        assertEquals("insurance", prefs().getString("fundi_category", null))
        assertEquals("Wasifu umehifadhiwa kikamilifu! ✅", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customersSaveOnlyNameAndPhoneAndANameIsRequired() {
        val uid = account(email("asha"), "customer")
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        AndroidHost.idleUntil { edit.mechanic != null }
        assertEquals(View.GONE, edit.binding.businessSection.visibility)
        // A name made only of spaces counts as missing.
        edit.binding.nameInput.setText("  ")
        edit.binding.saveButton.performClick()
        assertEquals("Jaza jina", ShadowToast.getTextOfLatestToast())

        edit.binding.nameInput.setText("Asha Musa")
        edit.binding.phoneInput.setText("0788999000")
        edit.binding.saveButton.performClick()
        AndroidHost.idleUntil { edit.isFinishing }
        val update = received("update_profile.php").last().params
        // The exact map shows that a customer's save sends only id, name and phone, with no
        // business fields.
        assertEquals(mapOf("id" to uid, "name" to "Asha Musa", "phone" to "0788999000"), update)
        assertEquals("customer", server.rowWhere("mechanics", "id", uid)["role"].asString)
    }

    @Test
    fun logoutSignsOutClearsTheUserAndReturnsToMain() {
        account(email("toka"), "mechanic")
        // Seeds values that logout must remove; their content does not matter.
        prefs().edit().putString("user_id", "x").putString("user_role", "mechanic").putString("fundi_name", "x").apply()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.binding.logoutButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Nothing happens until the confirmation dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(auth.currentUser)
        assertFalse(prefs().contains("user_id") || prefs().contains("user_role") || prefs().contains("fundi_name"))
        // Logout stops AppService as well as signing out and clearing the three keys.
        assertEquals(AppService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        val next = started(settings)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun serviceNotifiesEachNewRequestOnceAndStopsOnSignOut() {
        val uid = account(email("huduma"), "mechanic")
        // create() alone, without a start command, is enough for the service to pick up the
        // signed-in user and begin listening under that uid.
        val controller = Robolectric.buildService(AppService::class.java).create()
        val service = controller.get()
        AndroidHost.idleUntil { service.listeningUid == uid }
        val requests = FirebaseDatabase.getInstance().getReference("notifications").child(uid)
        // A request is a plain string written under notifications/<uid>.
        requests.setValue("Ombi jipya kutoka kwa Juma")
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Keeps only texts that begin with "Ombi", so any other notification the app posts does
        // not affect the count.
        fun requestsNotified() = manager.allNotifications.mapNotNull { it.extras.getString("android.text") }.filter { it.startsWith("Ombi") }
        AndroidHost.idleUntil { requestsNotified().isNotEmpty() }
        // Exactly one entry shows that the request was notified once.
        assertEquals(listOf("Ombi jipya kutoka kwa Juma"), requestsNotified())
        // The request is cleared once notified
        val seen = mutableListOf<String?>()
        requests.addValueEventListener(object : com.google.firebase.database.ValueEventListener {
            override fun onDataChange(s: com.google.firebase.database.DataSnapshot) { seen += s.getValue(String::class.java) }
            override fun onCancelled(e: com.google.firebase.database.DatabaseError) {}
        })
        AndroidHost.idleUntil { seen.isNotEmpty() }
        // The service overwrites the handled request with an empty string, which is the last value
        // the listener sees.
        assertEquals("", seen.last())

        auth.signOut()
        // Signing out makes the service stop itself without any outside stop call.
        AndroidHost.idleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /** The car's side: the Bluetooth link of the chosen device is relayed to the ELM327 stand-in. */
    private fun relay(socket: BluetoothSocket, port: Int) {
        val tcp = Socket("127.0.0.1", port)
        val link = shadowOf(socket)
        // Two daemon threads copy bytes each way in 64-byte chunks. What the app writes to the
        // socket goes to TCP, and what TCP returns is fed back for the app to read. runCatching
        // ends a thread quietly once either side closes, and being daemons they never keep the
        // test JVM alive.
        thread(isDaemon = true) { runCatching { link.outputStreamSink.copyTo(tcp.getOutputStream(), 64) } }
        thread(isDaemon = true) { runCatching { tcp.getInputStream().copyTo(link.inputStreamFeeder, 64) } }
    }

    @Test
    fun languageChangerTalksToTheChosenScannerAndLogsEachStep() {
        val car = Elm327Stub(0)
        // start() returns the port that relay later connects the socket to.
        val port = car.start()
        // Without this permission the screen cannot list the phone's bonded devices.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val screen = Robolectric.buildActivity(LanguageChangerActivity::class.java).setup().get()
        // Carriage returns are stripped, so the expected log text can use "\n" alone.
        fun log() = screen.binding.tvConsoleLog.text.toString().replace("\r", "")
        screen.binding.btnReadLanguage.performClick()
        // Reading before connecting only logs an error.
        AndroidHost.idleUntil { "Hitilafu: Unganisha scanner kwanza" in log() }
        screen.binding.btnConnect.performClick()
        idle()
        // With no bonded devices, connecting logs a message and opens no picker.
        assertTrue(log(), log().endsWith("> Hakuna scanner ya Bluetooth iliyounganishwa na simu"))

        val scanner = ShadowBluetoothDevice.newInstance("00:1D:A5:68:98:8B")
        shadowOf(scanner).setName("OBDII")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(scanner))
        screen.binding.btnConnect.performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the first bonded device from the chooser dialog, which opens the socket that relay
        // then connects.
        picker.listView.performItemClick(null, 0, 0)
        AndroidHost.idleUntil { screen.socket != null }
        relay(screen.socket!!, port)
        AndroidHost.idleUntil { "TX: ATSP6" in log() }
        // After connecting, the screen sends three setup commands in order and logs each command
        // with its reply.
        assertTrue(log(), log().endsWith("> Inaunganisha na OBDII...\n> Imeunganishwa\n> TX: ATZ -> RX: ATZELM327 v1.5" +
            "\n> TX: ATE0 -> RX: OK\n> TX: ATSP6 -> RX: OK"))

        screen.binding.btnReadLanguage.performClick()
        AndroidHost.idleUntil { "Lugha ya sasa" in log() }
        screen.binding.spinnerLanguage.setSelection(0)
        screen.binding.btnApplyLanguage.performClick()
        AndroidHost.idleUntil { "Gari limekataa" in log() }
        screen.binding.btnRestore.performClick()
        AndroidHost.idleUntil { "nakala" in log() }
        // The commands arrive in this order: the three setup commands, one from the read, and two
        // from the apply. Restore adds none, because no backup was saved.
        assertEquals(listOf("ATZ", "ATE0", "ATSP6", "22A001", "1003", "2EA00101"), car.received())
        // the worker's exchange lines and the screen's verdicts interleave as the threads run
        for (line in listOf("Lugha ya sasa: haijulikani", "TX: 1003 -> RX: NO DATA", "TX: 2EA00101 -> RX: NO DATA",
                "Gari limekataa kubadilisha lugha", "Hakuna nakala iliyohifadhiwa")) {
            assertTrue(log(), log().contains("> $line"))
        }
        screen.finish()
        // Finishes the screen and stops the Elm327Stub so that no socket or thread outlives the
        // test.
        car.stop()
    }
}
