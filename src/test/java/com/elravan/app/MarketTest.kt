/*
 * Exercises the market and community screens against the ServerTest server: spare parts, car
 * rental, grand-car videos and their player, the forum and its comments, the web portal and loans.
 * MarketUi holds the shared steps: following a started screen, laying out a list row, waiting for
 * and pressing dialogs, picking popup items and firing pull-to-refresh. Before each test, setUp
 * clears AppDatabase.instance and signs in one fixed account, creating it when the sign-in leaves
 * no such user. It stores that uid in the companion object so the tests can match the user_id the
 * screens send. sent() checks outgoing requests by taking the last one the server received for an
 * endpoint.
 */
package com.elravan.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** What the market and community tests do on screen: the next screen, rows, dialogs, pull-to-refresh. */
object MarketUi {
    /**
     * Fails with a null pointer when nothing was started. Otherwise it builds the started screen
     * from the same intent, so its extras reach it, and runs it through setup.
     */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun row(rv: RecyclerView, pos: Int): View {
        // Runs pending adapter updates first, so the rows reflect the latest data before layout.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric does not lay out views on its own, so the list is measured and laid out by
        // hand. Only rows within the 1080 by 6000 area get a view holder, and for any other
        // position the !! below throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * The cast fails when the latest dialog is not an AlertDialog.
     */
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps [view] and waits for the dialog it opens (after a request, when it makes one). */
    fun opens(view: View): AlertDialog {
        // The check compares identity with the dialog seen before the tap, so a dialog that was
        // already open cannot end the wait.
        val before = ShadowDialog.getLatestDialog()
        view.performClick()
        AndroidHost.idleUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        return dialog()
    }

    /**
     * Null when the dialog has no title view.
     */
    fun title() = dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    /**
     * Works only for dialogs whose custom view is an EditText placed directly in the custom frame.
     */
    fun input() = dialog().findViewById<android.widget.FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as android.widget.EditText

    fun press(button: Int) {
        dialog().getButton(button).performClick()
        // Runs what the button posted, so its results can be checked straight away.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The pull-to-refresh gesture: the layout calls its listener. */
    fun refresh(layout: SwipeRefreshLayout) {
        // Reads the private listener by reflection, as MainScreenTest does. Unlike there,
        // isRefreshing is left untouched.
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * The popup is never really shown, so the shadow's listener is called directly. The first item
     * with exactly this title is clicked, and a missing title throws NoSuchElementException.
     */
    fun menuItem(title: String) {
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val items = (0 until popup.menu.size()).map { popup.menu.getItem(it) }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(items.first { it.title == title })
    }
}

@RunWith(RobolectricTestRunner::class)
class MarketTest : ServerTest() {
    companion object {
        /**
         * Set again in every setUp; the tests compare it with the user_id fields the screens send.
         */
        lateinit var uid: String
    }

    @Before
    fun setUp() {
        AndroidHost.online()
        AppDatabase.instance = null
        val auth = FirebaseAuth.getInstance()
        // Signs in only when a different account or none is active, and creates the account when
        // the sign-in leaves no matching user.
        if (auth.currentUser?.email != "market@test.local") {
            auth.signInWithEmailAndPassword("market@test.local", "secret1")
            if (auth.currentUser?.email != "market@test.local") auth.createUserWithEmailAndPassword("market@test.local", "secret1")
        }
        uid = auth.currentUser!!.uid
    }

    /** The server's record of whether this customer's ID is verified. */
    private fun idVerified(yes: Boolean) {
        val table = server.table("id_verifications")
        // filter copies the matches into a new list before removal, so the table is not changed
        // while it is being walked. This also leaves at most one row for the user.
        table.filter { it.asJsonObject["user_id"].asString == uid }.forEach { table.remove(it) }
        if (yes) table.add(JsonObject().apply { addProperty("user_id", uid); addProperty("is_id_verified", 1) })
    }

    /** Room must not be used on the main thread. */
    private fun <T> io(block: () -> T): T {
        // Runs the block on a new thread and joins it. Carrying the outcome in a Result rethrows a
        // failure from that thread here, rather than losing it.
        var result: Result<T>? = null
        kotlin.concurrent.thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /**
     * Throws NoSuchElementException when the endpoint was never called.
     */
    private fun sent(endpoint: String) = server.received().last { it.endpoint == endpoint }.params

    @Test
    fun sparePartsAreSearchedFilteredAndOrdered() {
        val spares = Robolectric.buildActivity(SparePartsActivity::class.java, Intent()).setup().get()
        AndroidHost.idleUntil { spares.adapter.itemCount == 3 }
        // The text search filters the loaded list on the device: "oil" keeps only Oil Filter.
        spares.binding.searchInput.setText("oil")
        assertEquals(listOf("Oil Filter"), spares.adapter.items.map { (it as SparePart).name })
        spares.binding.searchInput.setText("")
        spares.binding.brandInput.setText("Nissan")
        // The brand, by contrast, goes to the server with the refresh, and the assertion below
        // reads it from that request.
        MarketUi.refresh(spares.binding.swipeRefreshLayout)
        AndroidHost.idleUntil { spares.adapter.itemCount == 1 }
        assertEquals("Nissan", sent("get_spares.php")["brand"])
        val row = MarketUi.row(spares.binding.recyclerView, 0)
        assertEquals("TSh 120,000", MarketUi.text(row, R.id.txtSparePrice))
        MarketUi.opens(row.findViewById(R.id.btnOrderDubai))
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        AndroidHost.idleUntil { MarketUi.title() == "Oda Imepokelewa 🇦🇪" }
        val order = sent("place_spare_order.php")
        // All values arrive as strings. With a quantity of 1 and a price of 120,000, total_price
        // is 120000.0, in Double format.
        assertEquals(listOf(uid, "3", "1", "120000.0"), listOf(order["user_id"], order["spare_id"], order["quantity"], order["total_price"]))
    }

    @Test
    fun rentalCategoryListsItsCarsAndContactNeedsAVerifiedId() {
        idVerified(false)
        val categories = Robolectric.buildActivity(RentalCategoriesActivity::class.java, Intent()).setup().get()
        // The first category row opens the car list, whose category is sent to the server as
        // sub_category.
        MarketUi.row(categories.binding.recyclerView, 0).performClick()
        val cars = MarketUi.next(categories, RentalCarListActivity::class.java)
        AndroidHost.idleUntil { cars.adapter.itemCount == 1 }
        assertEquals("Gari ndogo safari za kila siku", sent("rental_api.php?action=get_by_category")["sub_category"])
        val row = MarketUi.row(cars.binding.recyclerView, 0)
        assertEquals("TSh 60,000 / Siku", MarketUi.text(row, R.id.txtCarPrice))
        // An unverified customer is sent to verify the ID first
        MarketUi.opens(row.findViewById(R.id.btnCallOwner))
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(CustomerVerificationActivity::class.java.name, shadowOf(cars).nextStartedActivity.component!!.className)
        // Once verified, the contract and the owner's WhatsApp open
        idVerified(true)
        MarketUi.opens(row.findViewById(R.id.btnWhatsAppOwner))
        assertEquals("Toyota IST", MarketUi.title())
        // The neutral button opens the car's contract PDF; the positive button on a second dialog
        // opens a chat with the owner's number.
        MarketUi.press(AlertDialog.BUTTON_NEUTRAL)
        assertEquals("http://127.0.0.1:8080/rental_contracts/ist.pdf", shadowOf(cars).nextStartedActivity.dataString)
        MarketUi.opens(row.findViewById(R.id.btnWhatsAppOwner))
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        val chat = shadowOf(cars).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals("https://api.whatsapp.com/send?phone=255712000001", chat.dataString)
    }

    @Test
    fun carWithoutContractOrRegionAndTheBackButtons() {
        val cars = Robolectric.buildActivity(RentalCarListActivity::class.java, Intent().putExtra("category", "Coaster kwa misiba")).setup().get()
        AndroidHost.idleUntil { cars.adapter.itemCount == 1 }
        val row = MarketUi.row(cars.binding.recyclerView, 0)
        // A car without a region shows "Tanzania" instead.
        assertEquals("Tanzania", MarketUi.text(row, R.id.txtCarRegion))
        MarketUi.refresh(cars.binding.swipeRefresh)
        AndroidHost.idleUntil { !cars.binding.swipeRefresh.isRefreshing }
        idVerified(true)
        MarketUi.opens(row.findViewById(R.id.btnCallOwner))
        // Without a contract, the neutral button shows a toast instead of opening anything.
        MarketUi.press(AlertDialog.BUTTON_NEUTRAL)
        assertEquals("Hakuna mkataba wa PDF", ShadowToast.getTextOfLatestToast())
        MarketUi.opens(row.findViewById(R.id.btnCallOwner))
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        // For a verified customer, the positive button on the call dialog dials the owner's
        // number.
        assertEquals("tel:255712000001", shadowOf(cars).nextStartedActivity.dataString)
        // Each screen's back arrow closes that screen
        for (activity in listOf(cars, Robolectric.buildActivity(SpecialCarsActivity::class.java).setup().get(),
            Robolectric.buildActivity(RentalCategoriesActivity::class.java).setup().get(),
            Robolectric.buildActivity(SparePartsActivity::class.java).setup().get(),
            Robolectric.buildActivity(GrandCarsActivity::class.java).setup().get())) {
            val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
            (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
            // The class name is the failure message, so a failure names the screen that did not
            // close.
            assertTrue(activity.javaClass.simpleName, activity.isFinishing)
        }
    }

    @Test
    fun grandCarsVideoOpensInThePlayerWhichSwitchesQualityAndRecordsProgress() {
        val cars = Robolectric.buildActivity(GrandCarsActivity::class.java, Intent()).setup().get()
        AndroidHost.idleUntil { cars.adapter.itemCount == 2 }
        val row = MarketUi.row(cars.binding.recyclerView, 0)
        // The brand is shown in capitals.
        assertEquals("TOYOTA", MarketUi.text(row, R.id.txtVideoBrand))
        row.performClick()
        val intent = shadowOf(cars).nextStartedActivity
        // The row passes its video ID on to the player.
        assertEquals("101", intent.getStringExtra("video_id"))
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val screen = player.get()
        screen.binding.qualityButton.performClick()
        // Picking 360p changes the button's label and shows a toast.
        MarketUi.menuItem("360p (12.0MB)")
        assertEquals("360p", screen.binding.qualityButton.text.toString())
        assertEquals("Ubora umebadilika kuwa 360p", ShadowToast.getTextOfLatestToast())
        // Pausing the player stores the playback progress, which the wait below reads back from
        // Room.
        player.pause()
        val dao = ImageUtils.instance.getDatabase(screen).watchHistoryDao()
        AndroidHost.idleUntil { io { dao.getHistory("101") } != null }
        // The progress is saved, but so short a playback is not marked as watched.
        assertFalse(io { dao.getHistory("101") }!!.isWatched)
        screen.binding.backButton.performClick()
        assertTrue(screen.isFinishing)
        player.stop().destroy()
    }

    @Test
    fun watchHistoryShowsWatchedBadgeOverNinetyPercentAndResumeBarBelow() {
        val dao = ImageUtils.instance.getDatabase(org.robolectric.RuntimeEnvironment.getApplication()).watchHistoryDao()
        // Sets up one video 95 percent through and flagged as watched, and another 40 percent
        // through and not watched.
        io { dao.saveProgress(WatchHistory("101", 57_000, true, 95)); dao.saveProgress(WatchHistory("102", 20_000, false, 40)) }
        val cars = Robolectric.buildActivity(GrandCarsActivity::class.java, Intent()).setup().get()
        AndroidHost.idleUntil { cars.adapter.itemCount == 2 }
        val watched = MarketUi.row(cars.binding.recyclerView, 0)
        val started = MarketUi.row(cars.binding.recyclerView, 1)
        // The watched video shows its badge and no resume bar.
        assertEquals(View.VISIBLE, watched.findViewById<View>(R.id.txtWatchedBadge).visibility)
        assertEquals(View.GONE, watched.findViewById<View>(R.id.progressContinue).visibility)
        assertEquals(View.GONE, started.findViewById<View>(R.id.txtWatchedBadge).visibility)
        // The started video has no badge, and its resume bar shows its saved 40 percent.
        assertEquals(40, started.findViewById<android.widget.ProgressBar>(R.id.progressContinue).progress)
    }

    @Test
    fun forumPostsAreLikedCommentedAndCommentsAreFiltered() {
        val forum = Robolectric.buildActivity(ForumActivity::class.java, Intent()).setup().get()
        AndroidHost.idleUntil { forum.adapter.itemCount >= 2 }
        // Post 1 is looked up by ID, since its position in the list comes from the server's order.
        val post = MarketUi.row(forum.binding.recyclerView, forum.adapter.items.indexOfFirst { (it as ForumPost).id == 1 })
        // Post 1 has 3 comments: the link counts all 3, and only the top 2 are shown in the row.
        assertEquals("Angalia maoni yote 3", MarketUi.text(post, R.id.txtViewAllComments))
        assertEquals(2, post.findViewById<android.view.ViewGroup>(R.id.containerTopComments).childCount)
        // The options button is hidden on a post the user does not own.
        assertEquals(View.GONE, post.findViewById<View>(R.id.btnPostOptions).visibility)
        post.findViewById<View>(R.id.btnLikeForum).performClick()
        AndroidHost.idleUntil { forum.adapter.items.any { (it as ForumPost).id == 1 && it.isLiked == 1 } }
        // After the like, the post shows 2 likes and isLiked is 1.
        assertEquals(2, forum.adapter.items.map { it as ForumPost }.first { it.id == 1 }.likesCount)
        // The row is looked up again rather than reused, since the list was updated after the
        // like.
        MarketUi.row(forum.binding.recyclerView, forum.adapter.items.indexOfFirst { (it as ForumPost).id == 1 })
            .findViewById<View>(R.id.btnCommentForum).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = forum.supportFragmentManager.findFragmentByTag("comments") as CommentsBottomSheet
        val b = sheet.binding!!
        AndroidHost.idleUntil { b.commentsRecycler.adapter?.itemCount == 3 }
        b.commentInput.setText("Hii ni video chafu")
        b.sendButton.performClick()
        // The banned comment is refused on the device. The request count below is 1 after the
        // allowed comment, so the refused one was never sent.
        assertEquals("Maoni yako yana maneno yaliyopigwa marufuku.", ShadowToast.getTextOfLatestToast())
        b.commentInput.setText("Badilisha thermostat pia")
        b.sendButton.performClick()
        AndroidHost.idleUntil { b.commentsRecycler.adapter?.itemCount == 4 }
        assertEquals(1, server.received().count { it.endpoint == "add_forum_comment.php" })
        assertEquals("Badilisha thermostat pia", sent("add_forum_comment.php")["comment"])
        // A sent comment clears the input box.
        assertEquals("", b.commentInput.text.toString())
    }

    @Test
    fun newPostIsPublishedThenEditedAndDeletedByItsOwner() {
        val forum = Robolectric.buildActivity(ForumActivity::class.java, Intent()).setup().get()
        AndroidHost.idleUntil { forum.adapter.itemCount >= 2 }
        forum.binding.fabCreatePost.performClick()
        // The request is kept so the forum's result can be answered later with the same request
        // code.
        val request = shadowOf(forum).nextStartedActivityForResult
        val create = Robolectric.buildActivity(CreatePostActivity::class.java, request.intent).setup().get()
        create.binding.leadView.performClick()
        // Publishing with no text only shows a toast.
        assertEquals("Andika kitu kwanza", ShadowToast.getTextOfLatestToast())
        create.binding.fifthView.performClick()
        val photo = Uri.parse("android.resource://com.elravan.app/drawable/app_icon")
        // Answers the photo picker with an app resource URI, after which the add-photo view hides.
        shadowOf(create).receiveResult(shadowOf(create).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(View.GONE, create.binding.fifthView.visibility)
        create.binding.contentInput.setText("Nauza tairi 4 za Prado")
        create.binding.leadView.performClick()
        AndroidHost.idleUntil { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertEquals(uid, sent("create_forum_post.php")["user_id"])
        // The uploaded image's name starts with "post_".
        assertTrue(sent("create_forum_post.php")["image"]!!.startsWith("post_"))
        // Handing RESULT_OK back to the forum makes it reload, and the user's new post then comes
        // first.
        shadowOf(forum).receiveResult(request.intent, Activity.RESULT_OK, null)
        AndroidHost.idleUntil { (forum.adapter.items.firstOrNull() as ForumPost?)?.userId == uid }
        val mine = MarketUi.row(forum.binding.recyclerView, 0)
        assertEquals("Nauza tairi 4 za Prado", MarketUi.text(mine, R.id.txtForumContent))
        // On the user's own post the options button shows; it opens the edit and delete menu.
        mine.findViewById<View>(R.id.btnPostOptions).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        MarketUi.menuItem("Hariri (Edit)")
        MarketUi.input().setText("Nauza tairi 2 za Prado")
        MarketUi.press(AlertDialog.BUTTON_POSITIVE)
        AndroidHost.idleUntil { (forum.adapter.items.first() as ForumPost).content == "Nauza tairi 2 za Prado" }
        MarketUi.row(forum.binding.recyclerView, 0).findViewById<View>(R.id.btnPostOptions).performClick()
        MarketUi.menuItem("Futa (Delete)")
        AndroidHost.idleUntil { forum.adapter.items.none { (it as ForumPost).userId == uid } }
        assertEquals("Imefutwa!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webPortalLoadsItsPageAndReloadsFromTheMenu() {
        val intent = Intent().putExtra("url", "https://company.example/blog/").putExtra("title", "Elimu ya Ufundi")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("Elimu ya Ufundi", web.binding.toolbar.title)
        assertEquals("https://company.example/blog/", shadowOf(web.binding.webView).lastLoadedUrl)
        // The refresh menu action is handled and reloads the page exactly once.
        assertTrue(web.binding.toolbar.menu.performIdentifierAction(R.id.action_refresh, 0))
        assertEquals(1, shadowOf(web.binding.webView).reloadInvocations)
    }

    @Test
    fun loanRegionLeadsToItsProvidersAndAProvidersConditions() {
        val regions = Robolectric.buildActivity(LoanRegionsActivity::class.java, Intent()).setup().get()
        // The region row is found by its index in the screen's regions list, so a change in the
        // list's order does not break the test.
        MarketUi.row(regions.binding.recyclerView, regions.regions.indexOf("Dar es Salaam")).performClick()
        val providers = MarketUi.next(regions, LoanProvidersActivity::class.java)
        AndroidHost.idleUntil { providers.adapter.itemCount == 2 }
        // The chosen region is sent to the server as region.
        assertEquals("Dar es Salaam", sent("loan_providers.php")["region"])
        MarketUi.row(providers.binding.recyclerView, 1).performClick()
        val conditions = MarketUi.next(providers, LoanConditionsActivity::class.java)
        assertEquals("Chama cha Mafundi SACCOS", conditions.binding.toolbar.title)
        // The conditions screen gets the provider's name as its title and shows the region the
        // list came from.
        assertEquals("Mkoa: Dar es Salaam", conditions.binding.regionLabel.text.toString())
    }
}
