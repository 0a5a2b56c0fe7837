/*
 * Holds the Dash helpers shared by the dashboard tests and the dashboard-screen tests, and drives
 * DashboardActivity for each provider role and for customers against the test server. Dash.signIn
 * seeds the signed-in account's profile row plus the role and broadcast id in app_prefs, and
 * Dash.row seeds the other tables. Tests open the dashboard the way MainActivity's button does and
 * act through the binding, dialogs and RecyclerView rows. Results are read from the server's
 * received-call log through Dash.calls and Dash.lastCall, from server tables, from toasts and from
 * views. Because the dashboard loads its data asynchronously and some answers trigger further
 * reloads, many steps wait on AndroidHost.idleUntil before acting.
 */
package com.elravan.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elravan.stubs.ApiServer
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonArray
import com.google.gson.JsonObject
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

/** Shared by the dashboard tests and the tests of the screens the dashboard opens. */
object Dash {
    /**
     * The same preferences file the app reads and writes, opened in private mode.
     */
    fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** A fresh account signed in, with its profile on the server (as the login leaves it). */
    fun signIn(server: ApiServer, role: String, category: String, products: List<String> = emptyList()): String {
        // Signing out first makes the new account the current user. The nanoTime-based address
        // gives every call its own account and uid.
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        auth.createUserWithEmailAndPassword("dash${System.nanoTime()}@fundi.local", "siri123")
        val uid = auth.currentUser!!.uid
        // The profile row starts unverified with the shop open. Products go in as a JSON array of
        // strings in the given order, empty by default.
        server.table("mechanics").add(JsonObject().apply {
            addProperty("id", uid); addProperty("name", "Fundi Test"); addProperty("role", role); addProperty("category", category)
            addProperty("phone", "0712999999"); addProperty("fundiId", "F-9"); addProperty("isVerified", 0); addProperty("shop_status", "open")
            add("products", JsonArray().apply { products.forEach { add(it) } })
        })
        // apply() writes to disk in the background but updates the in-memory values at once, so
        // the app sees them on launch. The stored broadcast id 99 is what
        // newBroadcastIsShownOnceAcknowledged removes in order to get a broadcast dialog.
        prefs().edit().putString("user_role", role).putInt("last_broadcast_id", 99).apply()
        return uid
    }

    fun row(server: ApiServer, table: String, vararg fields: Pair<String, Any>) = server.table(table).add(JsonObject().apply {
        // Numbers stay numeric JSON properties, and everything else is stored as its string form.
        // For example, 50000.0 stays a number while a uid is a string.
        for ((k, v) in fields) if (v is Number) addProperty(k, v) else addProperty(k, v.toString())
    })

    /** A picture as a gallery app hands it over (a resource URI: Robolectric cannot show a file URI on this JDK). */
    fun photo(): Uri = Uri.parse("android.resource://com.elravan.app/" + R.drawable.app_icon)

    /** Answers the picker the screen just opened. */
    fun pick(activity: Activity, uri: Uri) {
        // Answers the most recent request for a result, so it must follow directly the click that
        // opened the picker.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * The cast fails if the latest dialog is not an androidx AlertDialog.
     */
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Walks the view tree depth first in child order. The EditTexts come back in layout order,
     * which is the order the tests zip their values into.
     */
    fun edits(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { edits(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun chooseItem(dialog: AlertDialog, index: Int) {
        // Clicks the list entry at index with a null view, the same path a tap on that entry takes
        // through the list's item-click listener.
        dialog.listView.performItemClick(null, index, index.toLong())
    }

    fun positive(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs what the click posted, such as a follow-up dialog, before
        // the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the server received so far (a copy: the server adds to it meanwhile). */
    fun calls(server: ApiServer) = server.received().toList()

    /** The parameters of the last call to [endpoint] (of the user [uid], when given). */
    fun lastCall(server: ApiServer, endpoint: String, uid: String? = null) =
        calls(server).last { it.endpoint == endpoint && (uid == null || it.params.values.contains(uid)) }.params

    fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // A 0 measure spec means unspecified size. The layout into 1000×2000 then creates the
        // visible holders, and the !! fails if the position is not among them.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!
    }
}

/**
 * Each test signs in a fresh account of one role and checks what the dashboard shows and sends for
 * it.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest : ServerTest() {
    /**
     * Runs before every test, so each dashboard is built with AndroidHost.online() applied.
     */
    @Before
    fun connect() = AndroidHost.online()

    /** The dashboard as MainActivity's dashboard button opens it. */
    private fun open(): DashboardActivity {
        // The dashboard is built from the intent the main screen's button actually started, so it
        // gets exactly those extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        main.binding.btnGoToDashboard.performClick()
        val dash = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Returns only after the profile has loaded and a get_latest_broadcast request has reached
        // the server, so tests start from a settled screen.
        AndroidHost.idleUntil { dash.mechanic != null && Dash.calls(server).count { it.endpoint.startsWith("get_latest_broadcast") } > 0 }
        return dash
    }

    @Test
    fun providerSeesItsTradeToolsStatsAndNewTasksThenCompletesOne() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        // Seeds one stats row, plus one new and one completed task for this provider.
        Dash.row(server, "biz_stats", "provider_id" to uid, "monthlyRevenue" to 450000.0, "activeItems" to 2)
        Dash.row(server, "tasks", "id" to "a$uid", "mechanicId" to uid, "mechanicName" to "Fundi Test", "customerId" to "c1", "customerName" to "Asha", "status" to "new")
        Dash.row(server, "tasks", "id" to "b$uid", "mechanicId" to uid, "customerId" to "c1", "customerName" to "Baraka", "status" to "completed")
        val dash = open()
        AndroidHost.idleUntil { dash.binding.errorText.text == "2" && dash.taskAdapter.itemCount > 0 }
        val b = dash.binding
        assertEquals("Karibu, Fundi Test", b.priceText.text.toString())
        assertEquals("auto-mechanic | F-9", b.countText.text.toString())
        assertEquals("MENU KAZI", b.nameText.text.toString())
        assertEquals(View.VISIBLE, b.settingsGrid.visibility)
        assertEquals(View.GONE, b.iconGrid.visibility)
        assertEquals(View.VISIBLE, b.eleventhButton.visibility)
        // Revenue is shown with thousands separators: 450000.0 becomes "TSh 450,000".
        assertEquals("TSh 450,000", b.hintText.text.toString())
        // The first tab lists only the new task; the completed one appears once tab 1 is selected.
        assertEquals(listOf("Asha"), dash.taskAdapter.items.map { (it as Task).customerName })

        // The provider's row offers "complete", not "delete".
        val row = Dash.holder(b.listRecycler, 0) as TaskViewHolder
        assertEquals(View.GONE, row.deleteButton.visibility)
        // Completing the row sets the task's status to completed on the server. Tab 1 then lists
        // both tasks.
        row.completeButton.performClick()
        AndroidHost.idleUntil { server.rowWhere("tasks", "id", "a$uid").get("status").asString == "completed" }
        b.tabLayout.getTabAt(1)!!.select()
        AndroidHost.idleUntil { dash.taskAdapter.itemCount == 2 }
        assertEquals(setOf("Asha", "Baraka"), dash.taskAdapter.items.map { (it as Task).customerName }.toSet())
    }

    @Test
    fun rescueRequestShowsItsPlaceAndChatOpensWithTheCustomer() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        // A task of type rescue carries coordinates, which is what makes its row offer a location
        // button.
        Dash.row(server, "tasks", "id" to "r$uid", "mechanicId" to uid, "customerId" to "c1", "customerName" to "Asha",
            "status" to "new", "task_type" to "rescue", "latitude" to -6.79, "longitude" to 39.21)
        val dash = open()
        AndroidHost.idleUntil { dash.taskAdapter.itemCount == 1 }
        val row = Dash.holder(dash.binding.listRecycler, 0) as TaskViewHolder
        assertEquals(View.VISIBLE, row.locationButton.visibility)
        // The location button shows the map with exactly one Marker at the task's position, titled
        // with the customer's name. The latitude is compared within 0.001.
        row.locationButton.performClick()
        assertEquals(View.VISIBLE, dash.binding.mapView.visibility)
        val pin = dash.binding.mapView.overlays.filterIsInstance<org.osmdroid.views.overlay.Marker>().single()
        assertEquals(-6.79, pin.position.latitude, 0.001)
        assertEquals("Asha", pin.title)
        // The chat button opens ChatActivity with the task's customer id and name as receiverId
        // and receiverName, the extras ChatActivity reads.
        row.chatButton.performClick()
        val chat = shadowOf(dash).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("c1", chat.getStringExtra("receiverId"))
        assertEquals("Asha", chat.getStringExtra("receiverName"))
    }

    @Test
    fun customerNameOnATaskRowOpensTheCustomersProfile() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        Dash.row(server, "tasks", "id" to "p$uid", "mechanicId" to uid, "customerId" to "c1", "customerName" to "Customer One", "status" to "new")
        val dash = open()
        AndroidHost.idleUntil { dash.taskAdapter.itemCount == 1 }
        (Dash.holder(dash.binding.listRecycler, 0) as TaskViewHolder).customerName.performClick()
        // The profile screen is built from the intent the name click started, so it gets the
        // customer id the row passed.
        val profile = Robolectric.buildActivity(CustomerProfileActivity::class.java, shadowOf(dash).nextStartedActivity).setup().get()
        AndroidHost.idleUntil { profile.binding.nameText.text.isNotEmpty() }
        assertEquals(listOf("Customer One", "0712000009"), listOf(profile.binding.nameText.text.toString(), profile.binding.phoneText.text.toString()))
    }

    @Test
    fun aPushReloadsTheTasksOfTheShownDashboard() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        val dash = open()
        // The task row is added only after the dashboard has loaded, so it can appear only through
        // a reload.
        drainAnswers()
        Dash.row(server, "tasks", "id" to "n$uid", "mechanicId" to uid, "customerId" to "c1", "customerName" to "Zawadi", "status" to "new")
        // Starting the messaging service with the MESSAGING_EVENT intent leads to a task reload in
        // the dashboard that is showing.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent("com.google.firebase.MESSAGING_EVENT")).create().startCommand(0, 1)
        AndroidHost.idleUntil { dash.taskAdapter.itemCount == 1 }
        assertEquals(listOf("Zawadi"), dash.taskAdapter.items.map { (it as Task).customerName })
    }

    @Test
    fun customerSeesGarageAndRequestsAddsAndRemovesACarAndDeletesARequest() {
        val uid = Dash.signIn(server, "customer", "")
        // A request made by this customer to another provider, so the customer's view of a task
        // row is exercised.
        Dash.row(server, "tasks", "id" to "c$uid", "mechanicId" to "m1", "mechanicName" to "Juma Mussa", "customerId" to uid, "customerName" to "Mimi", "status" to "new")
        val dash = open()
        AndroidHost.idleUntil { dash.taskAdapter.itemCount == 1 && dash.binding.featuredCard.visibility == View.VISIBLE }
        val b = dash.binding
        assertEquals(View.VISIBLE, b.detailScroll.visibility)
        assertEquals(View.GONE, b.gridPanel.visibility)
        // The address line shows the phone number Dash.signIn stored in the profile.
        assertEquals("0712999999", b.addressText.text.toString())
        assertEquals("1", b.ratingText.text.toString())
        assertEquals(15, dash.notesAdapter.itemCount)

        b.modelPanel.performClick()
        val form = Dash.dialog()
        // The vehicle form's five EditTexts are filled in the order Dash.edits finds them.
        Dash.edits(form.window!!.decorView).zip(listOf("Toyota", "Vitz", "T 555 XYZ", "2010", "Nyeupe")).forEach { (e, v) -> e.setText(v) }
        Dash.positive(form)
        // dateText goes to "1" after the add and back to "0" after the delete below, following the
        // number of this user's vehicles.
        AndroidHost.idleUntil { b.dateText.text == "1" }
        assertEquals(View.VISIBLE, b.gridRecycler.visibility)
        assertEquals("T 555 XYZ", Dash.lastCall(server, "add_vehicle.php")["plate_number"])

        // A long press on the car asks before deleting it.
        Dash.holder(b.gridRecycler, 0).itemView.performLongClick()
        Dash.positive(Dash.dialog())
        AndroidHost.idleUntil { b.dateText.text == "0" }
        // After the confirmed delete, the server keeps no vehicle for this user.
        assertEquals(0, server.rowsWhere("vehicles", "user_id", uid).size())

        // The customer's request row offers "delete".
        val row = Dash.holder(b.listRecycler, 0) as TaskViewHolder
        // On a customer's row, the name field shows the provider's name with a prefix instead of
        // the customer's.
        assertEquals("Fundi: Juma Mussa", row.customerName.text.toString())
        row.deleteButton.performClick()
        Dash.positive(Dash.dialog())
        AndroidHost.idleUntil { dash.taskAdapter.itemCount == 0 }
        // The confirmed delete removes the task row from the server, so rowWhere returns null.
        assertNull(server.rowWhere("tasks", "id", "c$uid"))
    }

    @Test
    fun newBroadcastIsShownOnceAcknowledged() {
        Dash.signIn(server, "mechanic", "auto-mechanic")
        // Without a stored id, the latest broadcast counts as unseen, so the dashboard shows it.
        Dash.prefs().edit().remove("last_broadcast_id").apply()
        open()
        AndroidHost.idleUntil { ShadowDialog.getLatestDialog() != null }
        val alert = Dash.dialog()
        assertEquals("Karibu Fundi! Huduma mpya za dharura sasa zinapatikana.", alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        Dash.positive(alert)
        // Confirming the broadcast stores its id, 3 here, so it is not shown again.
        assertEquals(3, Dash.prefs().getInt("last_broadcast_id", -1))
    }

    @Test
    fun shopSwitchesSendOpenStatusAndMobileService() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        val dash = open()
        // The switch turns on from the open shop status Dash.signIn stored.
        AndroidHost.idleUntil { dash.binding.smsSwitch.isChecked }
        // Turning the switch on sent "open", whose answer reloads the profile too: that reload ends first
        AndroidHost.idleUntil {
            val calls = Dash.calls(server)
            // Dropping the calls before the status update means only a profile fetch made after it
            // satisfies the wait.
            val opened = calls.indexOfFirst { it.endpoint == "update_shop_status.php" && it.params["id"] == uid }
            opened >= 0 && calls.drop(opened).any { it.endpoint == "get_profile.php" && it.params["id"] == uid } &&
                !dash.binding.refreshLayout.isRefreshing
        }
        // Baseline count of profile fetches, so the wait below can detect the reload that follows
        // closing the shop.
        val profiles = Dash.calls(server).count { it.endpoint == "get_profile.php" }
        dash.binding.smsSwitch.isChecked = false
        AndroidHost.idleUntil { server.rowWhere("mechanics", "id", uid).get("shop_status").asString == "closed" }
        // The shop status reloads the profile, which sets the switches again: the next toggle waits for it
        AndroidHost.idleUntil { Dash.calls(server).count { it.endpoint == "get_profile.php" } > profiles && !dash.binding.refreshLayout.isRefreshing }
        dash.binding.notifySwitch.isChecked = true
        AndroidHost.idleUntil { Dash.calls(server).any { it.endpoint == "update_profile.php" && it.params["id"] == uid } }
        // The mobile-service switch sends is_mobile as "1" with the profile update.
        assertEquals("1", Dash.lastCall(server, "update_profile.php", uid)["is_mobile"])
    }

    @Test
    fun pricesAndPackagesAreListedAndAdded() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        // Seeds one price, so the list dialog starts with a single entry.
        Dash.row(server, "professional_prices", "provider_id" to uid, "serviceName" to "Breki", "price" to 25000.0)
        val dash = open()
        dash.binding.mediaPanel.performClick()
        AndroidHost.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.count == 1 }
        // A price entry reads "name: TSh amount", with thousands separators.
        assertEquals("Breki: TSh 25,000", Dash.dialog().listView.adapter.getItem(0).toString())
        // The list dialog's positive button opens the add form, with its name and price fields in
        // that order.
        Dash.positive(Dash.dialog())
        val form = Dash.dialog()
        Dash.edits(form.window!!.decorView).zip(listOf("Alignment", "40000")).forEach { (e, v) -> e.setText(v) }
        Dash.positive(form)
        AndroidHost.idleUntil { (ShadowDialog.getLatestDialog() as AlertDialog).listView?.count == 2 }
        assertEquals("Bei imehifadhiwa!", ShadowToast.getTextOfLatestToast())

        dash.binding.ratingPanel.performClick()
        // With no packages, the list shows a single placeholder entry.
        AndroidHost.idleUntil { (ShadowDialog.getLatestDialog() as AlertDialog).listView?.adapter?.getItem(0) == "Huna vifurushi bado." }
        Dash.positive(Dash.dialog())
        val pack = Dash.dialog()
        Dash.edits(pack.window!!.decorView).zip(listOf("Service Kubwa", "Oil na filters", "150000")).forEach { (e, v) -> e.setText(v) }
        Dash.positive(pack)
        // A package is listed as "name (price)" with the price as typed, without separators. The
        // category sent is the profile's own.
        AndroidHost.idleUntil { (ShadowDialog.getLatestDialog() as AlertDialog).listView?.adapter?.getItem(0) == "Service Kubwa (150000)" }
        assertEquals("auto-mechanic", Dash.lastCall(server, "professional_api.php?action=add_package")["category"])
    }

    @Test
    fun shopAddsAProductWithPhotoAndRemovesOne() {
        val uid = Dash.signIn(server, "duka", "spea-duka", listOf("[a.jpg]Filter - 8000"))
        val dash = open()
        // The shop starts with its one seeded product, and the status text shows 1.
        AndroidHost.idleUntil { dash.productMiniAdapter.itemCount == 1 }
        val b = dash.binding
        assertEquals(View.VISIBLE, b.tabContentPanel.visibility)
        assertEquals("1", b.statusText.text.toString())

        // The shop's "add product" tile opens the sheet; its photo comes from the picker.
        b.tabContentPanel.getChildAt(1).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet's EditTexts are filled in layout order, with the price last.
        val fields = Dash.edits(sheet.window!!.decorView)
        fields.zip(listOf("Brake Pad", "Toyota", "IST", "2008", "35000")).forEach { (e, v) -> e.setText(v) }
        // Without a photo the sheet asks for one and stays open with what was typed
        sheet.findViewById<View>(R.id.btnSaveProduct).performClick()
        assertEquals("Chagua picha ya bidhaa", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.imgProductPreview).performClick()
        Dash.pick(dash, Dash.photo())
        sheet.findViewById<View>(R.id.btnSaveProduct).performClick()
        AndroidHost.idleUntil { dash.productMiniAdapter.itemCount == 2 }
        val sent = Dash.lastCall(server, "add_spare_product.php")
        assertEquals("Brake Pad", sent["name"])
        assertEquals("35000", sent["price"])
        // On this path the product is sent with the category Soko, whatever was typed in the
        // sheet.
        assertEquals("Soko", sent["category"])

        // Deleting the first product sends the rest of the list with the profile.
        (Dash.holder(b.suggestionRecycler, 0) as MultiTypeAdapter.ProductMiniViewHolder).binding.btnDeleteProduct.performClick()
        Dash.positive(Dash.dialog())
        AndroidHost.idleUntil { Dash.calls(server).any { it.endpoint == "update_profile.php" && it.params["id"] == uid } }
        assertFalse(Dash.lastCall(server, "update_profile.php", uid)["products"]!!.contains("Filter"))
    }

    @Test
    fun rentalOwnerConfirmsABooking() {
        val uid = Dash.signIn(server, "car-rental", "car-rental")
        // One pending booking with id 500 for this owner.
        Dash.row(server, "rental_bookings", "id" to 500, "provider_id" to uid, "customerName" to "Neema", "status" to "pending")
        val dash = open()
        // For a rental owner the menu heading differs from the one a mechanic sees.
        assertEquals("VIFURUSHI", dash.binding.nameText.text.toString())
        dash.binding.tagGrid.getChildAt(1).performClick()
        AndroidHost.idleUntil { ShadowDialog.getLatestDialog()?.let { (it as AlertDialog).listView?.count == 1 } == true }
        // A booking entry reads "customer name - STATUS", with the status in upper case.
        assertEquals("Neema - PENDING", Dash.dialog().listView.adapter.getItem(0))
        // The first choice picks the booking. Dash.dialog() is read again for the second choice,
        // which picks the first option of the dialog that follows and sets the booking to
        // confirmed.
        Dash.chooseItem(Dash.dialog(), 0)
        Dash.chooseItem(Dash.dialog(), 0)
        AndroidHost.idleUntil { server.rowWhere("rental_bookings", "id", "500").get("status").asString == "confirmed" }
        AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Hali imesasishwa!" }
    }

    @Test
    fun specialisationRequestAndBusinessBioAreSent() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        val dash = open()
        dash.binding.twelfthButton.performClick()
        // Entry 1 of the specialisation list sends the brand BMW.
        Dash.chooseItem(Dash.dialog(), 1)
        AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Ombi limetumwa ✅" }
        assertEquals("BMW", Dash.lastCall(server, "request_specialization.php")["car_brand"])

        dash.binding.fifthButton.performClick()
        val form = Dash.dialog()
        // The form's first field is saved as bio and its second as business_hours on the mechanics
        // row.
        Dash.edits(form.window!!.decorView)[0].setText("Gereji ya kisasa")
        Dash.edits(form.window!!.decorView)[1].setText("8am - 6pm")
        Dash.positive(form)
        AndroidHost.idleUntil { server.rowWhere("mechanics", "id", uid).get("bio")?.asString == "Gereji ya kisasa" }
        assertEquals("8am - 6pm", server.rowWhere("mechanics", "id", uid).get("business_hours").asString)
        AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Mabadiliko yamehifadhiwa!" }
    }

    @Test
    fun galleryPhotoIsUploaded() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        val dash = open()
        // The promo card opens the picker. The picked photo is uploaded under a name starting with
        // gallery_.
        dash.binding.promoCard.performClick()
        Dash.pick(dash, Dash.photo())
        AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Mabadiliko yamehifadhiwa!" }
        assertTrue(Dash.lastCall(server, "upload_image.php")["image"]!!.startsWith("gallery_"))
    }

    @Test
    fun bodyShopPanelAndAcHealthEstimates() {
        Dash.signIn(server, "mechanic", "body-shop")
        val dash = open()
        dash.binding.iconGrid.getChildAt(2).performClick()
        val panels = Dash.dialog()
        // Entry 1 is tapped twice, which toggles it off again, so panels 0 and 4 stay chosen. Two
        // panels give the total checked below.
        for (i in listOf(0, 1, 4, 1)) Dash.chooseItem(panels, i)
        Dash.positive(panels)
        assertEquals("Kadirio la Panel 2: TZS 300000", ShadowToast.getTextOfLatestToast())

        dash.binding.chipGrid.getChildAt(0).performClick()
        val ac = Dash.dialog()
        // An ambient temperature of 32 and a vent temperature of 22 give the 80% shown in the
        // toast.
        ac.findViewById<EditText>(R.id.etAmbientTemp)!!.setText("32")
        ac.findViewById<EditText>(R.id.etVentTemp)!!.setText("22")
        Dash.positive(ac)
        assertEquals("AC Efficiency: 80%", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun towingAndInsuranceEstimatesAreShownInAToast() {
        Dash.signIn(server, "mechanic", "towing")
        open().binding.statsGrid.getChildAt(1).performClick()
        // 12.5 km gives an estimate of 37,500, with thousands separators.
        Dash.dialog().findViewById<EditText>(R.id.etTowingKm)!!.setText("12.5")
        Dash.positive(Dash.dialog())
        assertEquals("Makadirio: TSh 37,500", ShadowToast.getTextOfLatestToast())

        // Signing in again as an insurance provider changes the stored role, and open() then
        // builds a new dashboard for it.
        Dash.signIn(server, "mechanic", "insurance")
        open().binding.galleryGrid.getChildAt(0).performClick()
        val form = Dash.dialog()
        form.findViewById<EditText>(R.id.etVehicleValue)!!.setText("20000000")
        // With the third-party option unchecked, a vehicle value of 20,000,000 gives the 700,000
        // estimate.
        form.findViewById<android.widget.RadioButton>(R.id.rbThirdParty)!!.isChecked = false
        Dash.positive(form)
        assertEquals("Makadirio ya Bima: TSh 700,000", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun buttonsOpenTheProvidersScreens() {
        Dash.signIn(server, "mechanic", "auto-mechanic")
        val dash = open()
        val b = dash.binding
        // Clicks the view and returns the class name of the activity the click started.
        fun opens(view: View) = view.performClick().let { shadowOf(dash).nextStartedActivity.component!!.className }
        assertEquals(AdvertiseActivity::class.java.name, opens(b.thirdButton))
        assertEquals(VerificationActivity::class.java.name, opens(b.eleventhButton))
        assertEquals(InventoryActivity::class.java.name, opens(b.footerPanel))
        assertEquals(DiagnosisActivity::class.java.name, opens(b.settingsGrid.getChildAt(0)))
    }

    @Test
    fun logoutClearsTheSessionAndReturnsToMain() {
        Dash.signIn(server, "mechanic", "auto-mechanic")
        val dash = open()
        dash.binding.firstButton.performClick()
        // Entry 1 of the first button's list signs out, clears the stored role, starts
        // MainActivity and finishes the dashboard.
        Dash.chooseItem(Dash.dialog(), 1)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(Dash.prefs().getString("user_role", null))
        assertEquals(MainActivity::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
        assertTrue(dash.isFinishing)
    }
}
