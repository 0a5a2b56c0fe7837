/*
 * Drives the bus portal screens against the class-wide ApiServer and checks both the UI and what
 * reached the server. Tests seed rows with server.table(...).add and sign in through FirebaseAuth.
 * They open screens with Robolectric and follow started intents through MarketUi.next. sent() then
 * reads the parameters of the last request to an endpoint from server.received(). The app_prefs
 * file carries the seller or manager identity from screen to screen, and the helpers bundle the
 * steps every scenario repeats.
 */
package com.elravan.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The bus portal: a seller's door through the company password, a manager's company, buses and seats. */
@RunWith(RobolectricTestRunner::class)
class BusPortalTest : ServerTest() {
    /**
     * Runs before every test, so each screen finds an internet-capable network.
     */
    @Before
    fun connect() = AndroidHost.online()

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * Takes the latest request to that endpoint; last throws if none was received, which fails the
     * test.
     */
    private fun sent(endpoint: String) = server.received().last { it.endpoint == endpoint }.params

    private fun signIn(email: String): String {
        val auth = FirebaseAuth.getInstance()
        // Signing out first stops a user from an earlier test from staying current.
        auth.signOut()
        auth.signInWithEmailAndPassword(email, "secret1")
        // Sign-in is tried first, and the account is created only if no user results, so the same
        // email works whether or not an earlier test made it; currentUser is read straight after,
        // without waiting on the returned tasks.
        if (auth.currentUser == null) auth.createUserWithEmailAndPassword(email, "secret1")
        return auth.currentUser!!.uid
    }

    /** A picked file (a photo when [name] is null), as a picker hands it back to the screen that asked. */
    private fun pick(activity: Activity, name: String?) {
        // With no name, an app resource URI is used as the photo; otherwise a three-byte file is
        // written to the cache directory, so the screen has real content to read.
        val uri = if (name == null) Uri.parse("android.resource://com.elravan.app/drawable/app_icon")
        else Uri.fromFile(File(activity.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) })
        // Answers the screen's latest start-for-result with RESULT_OK and the URI; the caller must
        // first click the control that starts the pick, or there is no request to answer.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** A manager signed in with the company [id] on the server, on the dashboard. */
    private fun managerDashboard(email: String, id: Int, name: String): BusSellerDashboardActivity {
        val uid = signIn(email)
        // manager_id is the signed-in uid, so the dashboard takes this user as the company's
        // manager.
        server.table("bus_companies").add(JsonObject().apply {
            addProperty("id", id); addProperty("name", name); addProperty("manager_id", uid)
            addProperty("seller_password", "old"); addProperty("is_verified", 0)
        })
        val dash = Robolectric.buildActivity(BusSellerDashboardActivity::class.java, Intent()).setup().get()
        // Waits until the dashboard is in manager mode and shows a fleet count of 0, since the new
        // company has no buses.
        AndroidHost.idleUntil { dash.isManager && dash.binding.fleetCountText.text.toString() == "0" }
        return dash
    }

    private fun chooseItem(label: String) {
        val dialog = MarketUi.dialog()
        // Finds the item by its label in the latest list dialog, so the test does not depend on
        // menu order.
        val labels = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        dialog.listView.performItemClick(null, labels.indexOf(label), 0)
        // Idles so the item's action, posted to the main looper, runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sellerSignsInWithTheCompanyPasswordAndSellsASeat() {
        signIn("bus-seller@test.local")
        val portal = Robolectric.buildActivity(BusPortalSelectionActivity::class.java, Intent()).setup().get()
        portal.binding.sellerCard.performClick()
        val companies = MarketUi.next(portal, BusCompaniesActivity::class.java)
        AndroidHost.idleUntil { companies.adapter.itemCount > 0 }
        assertEquals(listOf("Kilimanjaro Express"), companies.adapter.items.map { (it as BusCompany).name })
        MarketUi.row(companies.binding.recyclerView, 0).performClick()
        val login = MarketUi.next(companies, BusSellerAuthActivity::class.java)
        login.binding.loginButton.performClick()
        // An empty password is refused before any request, so the toast can be read without
        // idling.
        assertEquals("Ingiza password", ShadowToast.getTextOfLatestToast())
        login.binding.passwordInput.setText("mbeya2024")
        login.binding.loginButton.performClick()
        // A wrong password goes to the server, so the test waits for the refusal to come back.
        AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Password siyo sahihi" }
        login.binding.passwordInput.setText("tiketi123")
        login.binding.loginButton.performClick()
        AndroidHost.idleUntil { login.isFinishing }
        // A correct password stores company id 1 and the guest-seller flag in app_prefs for the
        // dashboard that opens next.
        assertEquals(1, prefs().getInt("seller_company_id", 0))
        assertTrue(prefs().getBoolean("is_guest_seller", false))

        val dash = MarketUi.next(login, BusSellerDashboardActivity::class.java)
        // The seeded company shows one bus and one ticket today; as a seller the user sees no
        // reset button and is refused when adding a bus.
        AndroidHost.idleUntil { dash.adapter.itemCount == 1 && dash.binding.fleetCountText.text.toString() == "1" }
        assertEquals("1", dash.binding.ticketsTodayText.text.toString())
        val bus = MarketUi.row(dash.binding.recyclerView, 0)
        assertEquals(View.GONE, bus.findViewById<View>(R.id.btnResetSeats).visibility)
        dash.binding.addBusButton.performClick()
        assertEquals("Meneja tu anaweza kuongeza basi", ShadowToast.getTextOfLatestToast())

        bus.findViewById<View>(R.id.btnManageSeats).performClick()
        val seats = MarketUi.next(dash, BusSeatActivity::class.java)
        // The seeded bus has five cells; tapping cell 1 sells it, and toggle_seat carries seat_id
        // 2, status 1 and company_id 1.
        AndroidHost.idleUntil { seats.seats.size == 5 }
        MarketUi.row(seats.binding.seatsRecycler, 1).performClick()
        AndroidHost.idleUntil { seats.seats[1].isSold == 1 }
        assertEquals(listOf("2", "1", "1"), sent("bus_api.php?action=toggle_seat").let { listOf(it["seat_id"], it["status"], it["company_id"]) })
        // The aisle cell is not a seat
        assertEquals(View.INVISIBLE, MarketUi.row(seats.binding.seatsRecycler, 2).visibility)

        // A seller's profile menu only signs out
        dash.binding.bottomNavigation.selectedItemId = R.id.nav_bus_profile
        // The only menu item a seller needs is Logout, which signs out of Firebase and starts
        // MainActivity.
        chooseItem("Logout")
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertEquals(MainActivity::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
    }

    @Test
    fun newManagerRegistersTheCompanyAndGetsTheManagersDashboard() {
        // While signed out, the manager card opens LoginActivity with the target portal in an
        // extra instead of the dashboard.
        FirebaseAuth.getInstance().signOut()
        val portal = Robolectric.buildActivity(BusPortalSelectionActivity::class.java, Intent()).setup().get()
        portal.binding.managerCard.performClick()
        val login = shadowOf(portal).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("bus_system_manager", login.getStringExtra("target_portal"))

        val uid = signIn("bus-new-manager@test.local")
        portal.binding.managerCard.performClick()
        val first = MarketUi.next(portal, BusSellerDashboardActivity::class.java)
        // This manager has no company yet, so the dashboard finishes and starts the registration
        // screen.
        AndroidHost.idleUntil { first.isFinishing }
        val register = MarketUi.next(first, RegisterBusCompanyActivity::class.java)
        register.binding.nameInput.setText("Safari Njema")
        register.binding.phoneInput.setText("0755123456")
        register.binding.submitButton.performClick()
        // Submitting without both documents attached is refused by a toast, before any request.
        assertEquals("Jaza maelezo yote na ambatanisha nyaraka zote 2", ShadowToast.getTextOfLatestToast())
        register.binding.firstDocumentButton.performClick()
        pick(register, "leseni.pdf")
        register.binding.secondDocumentButton.performClick()
        pick(register, "tin.pdf")
        register.binding.submitButton.performClick()
        AndroidHost.idleUntil { register.isFinishing }
        val setup = sent("bus_api.php?action=setup_company")
        // setup_company sends the uid as manager_id, and the phone typed above goes as
        // seller_password.
        assertEquals(listOf(uid, "Safari Njema", "0755123456"), listOf(setup["manager_id"], setup["name"], setup["seller_password"]))
        // The uploaded documents' names begin with doc1_ and doc2_.
        assertTrue(setup["doc1"]!!.startsWith("doc1_") && setup["doc2"]!!.startsWith("doc2_"))

        val dash = MarketUi.next(register, BusSellerDashboardActivity::class.java)
        AndroidHost.idleUntil { dash.isManager }
        // After registration the dashboard opens in manager mode, with the new name as its title,
        // and the role is saved in app_prefs.
        assertEquals("Safari Njema", dash.binding.toolbar.title)
        assertEquals(View.VISIBLE, dash.binding.managerPanel.visibility)
        assertEquals("bus_manager", prefs().getString("user_role", null))
    }

    @Test
    fun managerAddsABusThenSalesShowInTheStatsUntilTheSeatsAreCleared() {
        val dash = managerDashboard("bus-manager@test.local", 10, "Test Line")
        dash.binding.addBusButton.performClick()
        val dialog = MarketUi.dialog()
        dialog.findViewById<EditText>(R.id.etVehicleBrand)!!.setText("Dar - Mwanza 02")
        dialog.findViewById<EditText>(R.id.etVehiclePlate)!!.setText("T 456 DEF")
        // The year field's value 4 is sent as total_seats, which is why the seat screen below
        // opens with four cells.
        dialog.findViewById<EditText>(R.id.etVehicleYear)!!.setText("4")
        dialog.findViewById<View>(R.id.imgAddVehiclePhoto)!!.performClick()
        // The photo control on the dialog started the picker from the dashboard, so the result
        // goes to dash.
        pick(dash, null)
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        AndroidHost.idleUntil { dash.adapter.itemCount == 1 }
        val added = sent("bus_api.php?action=register_bus")
        assertEquals(listOf("10", "Dar - Mwanza 02", "T 456 DEF", "4"), listOf(added["company_id"], added["bus_name"], added["plate_number"], added["total_seats"]))
        assertTrue(added["photo"]!!.endsWith(".jpg"))
        val bus = MarketUi.row(dash.binding.recyclerView, 0)
        assertEquals(View.VISIBLE, bus.findViewById<View>(R.id.btnResetSeats).visibility)

        bus.findViewById<View>(R.id.btnManageSeats).performClick()
        val seats = MarketUi.next(dash, BusSeatActivity::class.java)
        AndroidHost.idleUntil { seats.seats.size == 4 }
        MarketUi.row(seats.binding.seatsRecycler, 0).performClick()
        AndroidHost.idleUntil { seats.seats[0].isSold == 1 }
        // In edit mode a tap changes the cell's kind and sends nothing
        seats.binding.editLayoutButton.performClick()
        assertEquals("Kamilisha", seats.binding.editLayoutButton.text.toString())
        MarketUi.row(seats.binding.seatsRecycler, 1).performClick()
        assertEquals(1, seats.seats[1].seatType)
        // The aisle it became goes on to the next kind when tapped
        MarketUi.row(seats.binding.seatsRecycler, 1).performClick()
        assertEquals(2, seats.seats[1].seatType)
        // Only the first tap sent toggle_seat for company 10; the taps in edit mode changed
        // seatType locally.
        assertEquals(1, server.received().count { it.endpoint == "bus_api.php?action=toggle_seat" && it.params["company_id"] == "10" })

        // A parcel is registered with its bus and both phones
        MarketUi.opens(MarketUi.row(dash.binding.recyclerView, 0).findViewById(R.id.btnSendLuggage))
        // The dialog's text fields are filled in order; the toast echoes all four values after the
        // bus name.
        val parcel = Dash.edits(MarketUi.dialog().window!!.decorView)
        listOf("0711000001", "0711000002", "Katoni 2", "5000").forEachIndexed { i, text -> parcel[i].setText(text) }
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Mzigo umesajiliwa (Dar - Mwanza 02): Katoni 2 - TSh 5000, 0711000001 kwa 0711000002", ShadowToast.getTextOfLatestToast())

        // A manual refresh reloads the stats: the seat sold above counts as one ticket, and sales
        // are formatted with the default locale, so the expected string is built the same way.
        MarketUi.refresh(dash.binding.swipeRefreshLayout)
        AndroidHost.idleUntil { dash.binding.ticketsTodayText.text.toString() == "1" }
        assertEquals(String.format("TZS %,.0f", 45000.0), dash.binding.todaySalesText.text.toString())
        assertEquals(1, dash.binding.recentLogsContainer.childCount)
        // After confirming, reset_seats is sent for company 10 and today's ticket count goes back
        // to 0.
        MarketUi.opens(MarketUi.row(dash.binding.recyclerView, 0).findViewById(R.id.btnResetSeats))
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        AndroidHost.idleUntil { dash.binding.ticketsTodayText.text.toString() == "0" }
        assertEquals("10", sent("bus_api.php?action=reset_seats")["company_id"])
    }

    @Test
    fun managerChangesTheSellerPasswordAndTheCompanyProfile() {
        val dash = managerDashboard("bus-profile@test.local", 11, "Old Name")
        dash.binding.bottomNavigation.selectedItemId = R.id.nav_bus_profile
        chooseItem("Update Seller Password")
        MarketUi.input().setText("mpya2025")
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Password imesasishwa!" }
        // The new seller password is checked in the server's row for company 11.
        assertEquals("mpya2025", server.rowWhere("bus_companies", "id", "11").get("seller_password").asString)

        dash.binding.bottomNavigation.selectedItemId = R.id.nav_bus_list
        // Moving to the bus list and back selects the profile item again, which shows its menu a
        // second time.
        dash.binding.bottomNavigation.selectedItemId = R.id.nav_bus_profile
        chooseItem("Edit Company Profile")
        val profile = MarketUi.next(dash, BusCompanyProfileActivity::class.java)
        // Waits until the company's stored name has loaded into the form before editing it.
        AndroidHost.idleUntil { profile.binding.nameInput.text.toString() == "Old Name" }
        profile.binding.nameInput.setText("New Name")
        profile.binding.logoImage.performClick()
        pick(profile, null)
        profile.binding.saveButton.performClick()
        AndroidHost.idleUntil { profile.isFinishing }
        // update_company sends image as logo_ plus the company id, here logo_11.jpg; the new name
        // is also kept in app_prefs.
        assertEquals(listOf("11", "New Name", "logo_11.jpg"), sent("bus_api.php?action=update_company").let { listOf(it["company_id"], it["name"], it["image"]) })
        assertEquals("New Name", prefs().getString("seller_company_name", null))
    }
}
