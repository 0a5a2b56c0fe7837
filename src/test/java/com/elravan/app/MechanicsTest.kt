/*
 * Robolectric tests that open the mechanics screens against the fake server from ServerTest. They
 * check what each action sent to that server, by endpoint and parameters, along with the intents
 * started, the latest toast and the view state. The helpers build an activity, wait for its data
 * with AndroidHost.idleUntil, force a RecyclerView layout to reach a row's view holder, and drive
 * the latest AlertDialog by list position or by its positive button. Request counts are taken just
 * before an action, so calls made while the screen loaded are not counted.
 */
package com.elravan.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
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

/** The mechanics' rows of the main list, a mechanic's profile, search, brand specialists, the map picker. */
@RunWith(RobolectricTestRunner::class)
class MechanicsTest : ServerTest() {
    @Before
    fun connect() = AndroidHost.online()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The account creation's result is not checked, so a second call in the same run still goes on
     * to sign in with the same email and password.
     */
    private fun signIn(): String {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("mechanics-test@fundi.local", "siri123")
        auth.signInWithEmailAndPassword("mechanics-test@fundi.local", "siri123")
        // Relies on the sign-in having taken effect by the time currentUser is read; the !! fails
        // the test otherwise.
        return auth.currentUser!!.uid
    }

    /**
     * Each round runs everything queued on the main looper, then sleeps 20 ms so work on other
     * threads can post its results back; 25 rounds give about 500 ms of waiting.
     */
    private fun settle() = repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * Filters the server's log of received calls; tests compare its size before and after an
     * action to count the new calls.
     */
    private fun sent(endpoint: String) = server.received().filter { it.endpoint == endpoint }

    /**
     * Robolectric lays out nothing by itself, so an exact measure and layout at 1080 by 6000 px
     * binds the rows; the !! fails for a position that does not fit in that height or is past the
     * adapter's end.
     */
    private fun row(rv: RecyclerView, pos: Int): RecyclerView.ViewHolder {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(pos)!!
    }

    /**
     * Assumes the latest dialog is a list AlertDialog; the index is passed as both position and
     * id, with no clicked view.
     */
    private fun pick(index: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Consumes the intent, so repeated calls return later starts in order, and null once none is
     * left.
     */
    private fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    private fun mainRow(): Pair<MainActivity, MechanicViewHolder> {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        AndroidHost.idleUntil { main.mechanicAdapter.itemCount > 0 }
        // Drops any start made while the screen loaded, so the test's next call sees only the one
        // its click makes.
        next(main)
        return main to row(main.binding.mechanicsRecyclerView, 0) as MechanicViewHolder
    }

    private fun profile(id: String): MechanicProfileActivity {
        val p = Robolectric.buildActivity(MechanicProfileActivity::class.java,
            Intent(app, MechanicProfileActivity::class.java).putExtra("mechanicId", id)).setup().get()
        // The name being set shows that the profile's data arrived; settle then lets the loads
        // that follow it finish.
        AndroidHost.idleUntil { p.binding.contentScroll.visibility == View.VISIBLE && p.mechanicName != null }
        settle()
        return p
    }

    @Test
    fun mechanicRowOpensTheProfileAndDialsTheMechanic() {
        val (main, h) = mainRow()
        val m = main.mechanicAdapter.items[0] as Mechanic
        h.itemView.performClick()
        val open = next(main)!!
        assertEquals(MechanicProfileActivity::class.java.name, open.component!!.className)
        assertEquals(m.id, open.getStringExtra("mechanicId"))
        h.callButton.performClick()
        val dial = next(main)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:${m.phone}", dial.dataString)
    }

    @Test
    fun requestAndWhatsAppContactFromARowSendATaskAndMarkTheRow() {
        val uid = signIn()
        val (main, h) = mainRow()
        val m = main.mechanicAdapter.items[0] as Mechanic
        // The name is saved before the click, and the request is expected to carry it as
        // customerName.
        val prefs = main.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        prefs.edit().putString("user_name", "Neema").apply()
        val before = sent("create_task.php").size
        h.requestButton.performClick()
        // Waits for the per-mechanic requested_<id> flag in app_prefs before reading the sent
        // task.
        AndroidHost.idleUntil { prefs.getBoolean("requested_${m.id}", false) }
        val task = sent("create_task.php").last().params
        assertEquals(listOf(m.id, uid, "Neema", m.specialty, "standard"),
            listOf(task["mechanicId"], task["customerId"], task["customerName"], task["serviceType"], task["taskType"]))
        assertEquals("Ombi limetumwa!", ShadowToast.getTextOfLatestToast())
        assertNull(next(main))
        // Laid out again, the row is rebound and now shows the requested icon.
        val marked = row(main.binding.mechanicsRecyclerView, 0) as MechanicViewHolder
        assertEquals(View.VISIBLE, marked.requestedIcon.visibility)

        // The contact choice: WhatsApp sends the request, then opens the chat with the mechanic's number
        marked.chatButton.performClick()
        pick(1)
        // Position 1 of the choice list is WhatsApp; its start is awaited because it comes only
        // after the request is sent.
        AndroidHost.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val wa = next(main)!!
        assertTrue(wa.dataString!!, wa.dataString!!.startsWith("https://api.whatsapp.com/send?phone=${m.whatsapp_number}&text="))
        // Two new tasks: one from the request button and one from the WhatsApp choice, so a count
        // of 3 before gives 5.
        assertEquals(before + 2, sent("create_task.php").size)
    }

    @Test
    fun signedOutContactGoesToLoginAndARequestSendsNothing() {
        FirebaseAuth.getInstance().signOut()
        val (main, h) = mainRow()
        val before = sent("create_task.php").size
        h.chatButton.performClick()
        assertEquals(LoginActivity::class.java.name, next(main)!!.component!!.className)
        h.requestButton.performClick()
        // Settling gives any request time to reach the server before the count is compared.
        settle()
        assertEquals(before, sent("create_task.php").size)
    }

    @Test
    fun profileShowsTheMechanicHisWorkshopPhotosAndReviews() {
        signIn()
        val p = profile("m1")
        val b = p.binding
        assertEquals("Juma Mussa", b.profileNameDuka.text.toString())
        assertEquals("Mobile Mechanic (Nakuja Ulipo)", b.profileSpecialtyDuka.text.toString())
        assertEquals("KARAKANA IKO WAZI", b.shippingText.text.toString())
        assertEquals("• Engine\n• Brakes", b.locationText.text.toString())
        assertEquals(View.VISIBLE, b.profileVerifiedBadgeDuka.visibility)
        // Photos and reviews get their adapters separately from the profile text, so the test
        // waits for both.
        AndroidHost.idleUntil { b.imagesRecycler.adapter != null && b.reviewRecycler.adapter != null }
        assertEquals(2, b.imagesRecycler.adapter!!.itemCount)
        val review = row(b.reviewRecycler, 0).itemView
        assertEquals("Customer One", review.findViewById<TextView>(R.id.reviewCustomerName).text.toString())
        assertEquals("★★★★★", review.findViewById<TextView>(R.id.reviewRating).text.toString())
        assertEquals("Kazi nzuri, haraka", review.findViewById<TextView>(R.id.reviewText).text.toString())
        // No rescue access was granted to this customer, so the rescue button goes
        assertEquals(View.GONE, b.editButton.visibility)

        // A workshop photo opens in the preview screen, which closes on its button
        row(b.imagesRecycler, 0).itemView.performClick()
        val preview = next(p)!!
        // The photo's intent carries the file name and its folder rather than a full URL.
        assertEquals("karakana_1.jpg", preview.getStringExtra("imageUrl"))
        assertEquals("gallery_uploads", preview.getStringExtra("folder"))
        // Robolectric does not launch started activities, so the preview is built from the
        // captured intent.
        val shown = Robolectric.buildActivity(ImagePreviewActivity::class.java, preview).setup().get()
        shown.binding.closeButton.performClick()
        assertTrue(shown.isFinishing)

        // The papers' dialog is not opened on a profile left before they came
        val asked = sent("get_gallery_images.php").size
        // This is the dialog shown last before the tap; after the screen finishes and the gallery
        // reply is handled, the same object must still be the latest, proving that no new dialog
        // opened.
        val lastDialog = ShadowDialog.getLatestDialog()
        b.galleryButton.performClick()
        p.finish()
        AndroidHost.idleUntil { sent("get_gallery_images.php").size > asked }
        settle()
        assertTrue(lastDialog === ShadowDialog.getLatestDialog())
    }

    @Test
    fun rescueWaitsForALocationThenSendsItWithAccess() {
        val uid = signIn()
        // A rescue_access row for this mechanic and customer is what makes the profile show the
        // rescue button.
        server.table("rescue_access").add(JsonObject().apply { addProperty("mechanicId", "e1"); addProperty("customerId", uid) })
        val p = profile("e1")
        assertTrue(sent("check_rescue_access.php").any { it.params["customerId"] == uid })
        assertEquals(View.VISIBLE, p.binding.editButton.visibility)
        val before = sent("create_task.php").size
        p.binding.editButton.performClick()
        // With no location yet, confirming only shows the GPS toast and sends no task.
        confirm()
        assertEquals("Inatafuta eneo lako (GPS)... Jaribu tena", ShadowToast.getTextOfLatestToast())
        assertEquals(before, sent("create_task.php").size)

        // The mechanic's live position (Firestore) and the user's fix give the distance
        FirebaseFirestore.getInstance().collection("locations").document("e1").set(mapOf("latitude" to -6.8190, "longitude" to 39.2770))
        // The fix lies 0.009 degrees of latitude south of the mechanic, at the same longitude; at
        // about 111 km per degree, that is about 1.0 km.
        val here = Location("gps").apply { latitude = -6.8280; longitude = 39.2770 }
        // The fix is fed straight to the callback, with no location provider involved.
        LocationUpdateCallback(p, 2).onLocationResult(LocationResult.create(listOf(here)))
        settle()
        // String.format uses the default locale, so the expected text follows the run's decimal
        // separator.
        assertEquals(String.format("%.1f km", 1.0), p.binding.distanceText.text.toString())

        p.binding.editButton.performClick()
        confirm()
        AndroidHost.idleUntil { p.binding.editButton.isEnabled }
        val task = sent("create_task.php").last().params
        // The latitude goes as text, and -6.8280 prints as -6.828.
        assertEquals(listOf("e1", uid, "rescue", "-6.828"), listOf(task["mechanicId"], task["customerId"], task["taskType"], task["latitude"]))
        assertEquals(p.getString(R.string.msg_rescue_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ratingNeedsStarsThenIsSentAndTheReviewsReload() {
        val uid = signIn()
        val p = profile("m2")
        val b = p.binding
        val before = sent("add_rating.php").size
        b.chatButton.performClick()
        // With no stars set, tapping shows the prompt toast and posts nothing.
        assertEquals("Tafadhali chagua nyota", ShadowToast.getTextOfLatestToast())
        assertEquals(before, sent("add_rating.php").size)

        b.ratingBar.rating = 4f
        b.commentInput.setText("Safi sana")
        b.chatButton.performClick()
        // One review in the list means the reviews were fetched again after the post.
        AndroidHost.idleUntil { b.reviewRecycler.adapter?.itemCount == 1 }
        val rating = sent("add_rating.php").last().params
        // Four stars are sent as 4, with no decimal part.
        assertEquals(listOf("m2", uid, "4", "Safi sana"), listOf(rating["mechanic_id"], rating["customer_id"], rating["rating"], rating["review_text"]))
        assertEquals("Asante kwa ukadiriaji wako!", ShadowToast.getTextOfLatestToast())
        // After a successful post, the comment and stars are cleared and the button can be used
        // again.
        assertEquals("", b.commentInput.text.toString())
        assertEquals(0f, b.ratingBar.rating)
        assertTrue(b.chatButton.isEnabled)
        assertEquals("Safi sana", row(b.reviewRecycler, 0).itemView.findViewById<TextView>(R.id.reviewText).text.toString())
    }

    @Test
    fun profileContactOffersInAppChatOrWhatsAppAndLoginWhenSignedOut() {
        signIn()
        val p = profile("m1")
        p.binding.deleteButton.performClick()
        // The contact choice lists in-app chat at position 0 and WhatsApp at position 1.
        pick(0)
        val chat = next(p)!!
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(listOf("m1", "Juma Mussa"), listOf(chat.getStringExtra("receiverId"), chat.getStringExtra("receiverName")))
        p.binding.deleteButton.performClick()
        pick(1)
        // Unlike the row's WhatsApp link, this one carries only the phone number, with no text.
        assertEquals("https://api.whatsapp.com/send?phone=255712000001", next(p)!!.dataString)

        FirebaseAuth.getInstance().signOut()
        p.binding.deleteButton.performClick()
        assertEquals(LoginActivity::class.java.name, next(p)!!.component!!.className)
    }

    @Test
    fun searchListsMatchingMechanicsPartsAndPostsOrSaysNothingWasFound() {
        val s = Robolectric.buildActivity(SearchResultsActivity::class.java,
            Intent(app, SearchResultsActivity::class.java).putExtra("query", "toyota")).setup().get()
        val b = s.binding
        // The progress bar hiding marks the end of the search.
        AndroidHost.idleUntil { b.progressBar.visibility == View.GONE }
        assertEquals("toyota", sent("unified_search.php").last().params["q"])
        // The query toyota matches all three kinds of result, so each section's header is shown.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(b.mechanicsHeader.visibility, b.sparesHeader.visibility, b.blogHeader.visibility))
        assertEquals("Juma Mussa", (row(b.rvMechanics, 0) as MechanicViewHolder).nameText.text.toString())
        assertEquals(1, b.rvMechanics.adapter!!.itemCount)
        assertEquals("TSh 45,000", (row(b.rvSpares, 0) as MiniProductViewHolder).price.text.toString())
        assertEquals("Jinsi ya kutunza breki za Toyota", (row(b.rvBlog, 0) as MiniProductViewHolder).name.text.toString())

        val none = Robolectric.buildActivity(SearchResultsActivity::class.java,
            Intent(app, SearchResultsActivity::class.java).putExtra("query", "zzz")).setup().get()
        // A query matching nothing gives the empty toast and leaves the mechanics header hidden.
        AndroidHost.idleUntil { none.binding.progressBar.visibility == View.GONE }
        assertEquals("Hakuna kilichopatikana", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, none.binding.mechanicsHeader.visibility)
    }

    @Test
    fun brandSpecialistsListTheBrandsMechanicsOrShowTheEmptyState() {
        val nissan = Robolectric.buildActivity(BrandSpecialistsActivity::class.java,
            Intent(app, BrandSpecialistsActivity::class.java).putExtra("brand", "Nissan")).setup().get()
        AndroidHost.idleUntil { nissan.adapter.itemCount > 0 }
        assertEquals(listOf("Asha Ally"), nissan.adapter.items.map { (it as Mechanic).name })
        assertEquals(View.GONE, nissan.binding.stateView.visibility)
        assertEquals("Nissan", sent("get_specialists_by_brand.php").last().params["brand"])

        val volvo = Robolectric.buildActivity(BrandSpecialistsActivity::class.java,
            Intent(app, BrandSpecialistsActivity::class.java).putExtra("brand", "Volvo")).setup().get()
        // With no specialists, the empty state shows and the list stays empty.
        AndroidHost.idleUntil { volvo.binding.stateView.visibility == View.VISIBLE }
        assertEquals(0, volvo.adapter.itemCount)
    }

    @Test
    fun mapPickerReturnsTheMapCentre() {
        val picker = Robolectric.buildActivity(MapPickerActivity::class.java).setup().get()
        // Confirming at once, with the map not moved, finishes the picker with RESULT_OK and the
        // centre as lat and lng extras.
        picker.binding.confirmButton.performClick()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val data = shadowOf(picker).resultIntent
        assertEquals(-6.8, data.getDoubleExtra("lat", 0.0), 0.001)
        assertEquals(39.28, data.getDoubleExtra("lng", 0.0), 0.001)
    }
}
