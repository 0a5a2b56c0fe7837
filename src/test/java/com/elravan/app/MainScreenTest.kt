/*
 * Drives MainActivity under Robolectric against the server inherited from ServerTest. It checks
 * search, the category cards, pull-to-refresh, the admin broadcast dialog, the update offer and
 * UpdateService, the listeners dropped at destroy, the dashboard button and the bottom tabs. Most
 * tests build the screen through main(), which waits for the first provider load and drops the
 * permission request, so later nextStartedActivity checks see only what the test itself started.
 * Rows added to server tables are added and removed under synchronized(server), and removed in
 * finally, so the shared tables are put back even when an assertion fails.
 */
package com.elravan.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** MainActivity's jobs after its start: search, categories, refresh, the admin broadcast, the update offer, the dashboard button, the tabs. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : ServerTest() {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The tests read and write last_broadcast_id and debug_mode in this preferences file to steer
     * and observe the screen.
     */
    private fun prefs() = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    /**
     * Runs only tasks already due on the main looper; delayed tasks stay queued, which is why
     * broadcastDialog advances the clock separately.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun connect() {
        // Each test starts online and signed out, so a user created by an earlier test does not
        // bring up the role label or the dashboard button.
        AndroidHost.online()
        FirebaseAuth.getInstance().signOut()
    }

    private fun main(intent: Intent = Intent()): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Waits until the first provider list has arrived, so shown() and the filters below work
        // on loaded data rather than on an empty list.
        AndroidHost.idleUntil { main.localMechanics.isNotEmpty() }
        // nextStartedActivity works as a queue, so without clearing it the first check of a
        // started screen would read this request instead.
        shadowOf(main).clearNextStartedActivities() // the location permission request
        return main
    }

    /**
     * Casts every adapter item to Mechanic, so any other kind of row in the list would throw here.
     */
    private fun shown(main: MainActivity) = main.mechanicAdapter.items.map { (it as Mechanic).name }

    @Test
    fun searchSpansEveryCategoryAndTheSearchKeyOpensTheResults() {
        val main = main()
        main.binding.searchEditText.setText("umeme")
        // "umeme" finds a provider outside any chosen category, which shows that the search runs
        // over all categories.
        assertEquals(listOf("Peter Umeme"), shown(main))
        main.binding.searchEditText.setText("toyota")
        // "Juma Mussa" does not contain "toyota", so this match must come from a field other than
        // the name.
        assertEquals(listOf("Juma Mussa"), shown(main))
        main.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = shadowOf(main).nextStartedActivity
        assertEquals(SearchResultsActivity::class.java.name, results.component!!.className)
        assertEquals("toyota", results.getStringExtra("query"))

        // A query with no match shows the empty state and hides the list, rather than showing an
        // empty list.
        main.binding.searchEditText.setText("hakuna kitu")
        assertEquals(View.VISIBLE, main.binding.emptyStateLayout.visibility)
        assertEquals(View.GONE, main.binding.mechanicsRecyclerView.visibility)
        main.binding.searchEditText.setText("  ")
        // A query of spaces only starts no results screen, so blank input is ignored after
        // trimming.
        main.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(shadowOf(main).nextStartedActivity)

        // Another screen's search arrives as "search_query" and goes on as "query"
        val sent = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("search_query", "breki")).setup().get()
        assertEquals("breki", sent.binding.searchEditText.text.toString())
        assertEquals("breki", shadowOf(sent).nextStartedActivity.getStringExtra("query"))
    }

    @Test
    fun categoryCardsShowTheirProvidersAndClearTheSearch() {
        val main = main()
        main.binding.searchEditText.setText("Juma")
        // The category click clears the "Juma" query first; otherwise that text would still filter
        // the electricians and hide Peter Umeme.
        main.binding.cardElectrician.performClick()
        assertEquals("", main.binding.searchEditText.text.toString())
        assertEquals(listOf("Peter Umeme"), shown(main))
        // A category with no providers shows the empty state.
        main.binding.cardInsurance.performClick()
        assertEquals(View.VISIBLE, main.binding.emptyStateLayout.visibility)
        main.binding.cardMechanic.performClick()
        assertEquals(listOf("Juma Mussa", "Asha Ally"), shown(main))
        // A category sent by another screen is shown from the start
        val sent = main(Intent().putExtra("category", "electrician"))
        // main() waits only for localMechanics, so this extra wait covers the adapter being filled
        // for the category passed in.
        AndroidHost.idleUntil { sent.mechanicAdapter.itemCount > 0 }
        assertEquals(listOf("Peter Umeme"), shown(sent))
    }

    @Test
    fun pullToRefreshShowsProvidersNewOnTheServer() {
        val main = main()
        // A row the screen has not loaded yet; it is added straight to the server table so that
        // only a refresh can bring it in.
        val row = JsonParser.parseString("""{"id": "m9", "name": "Zuberi Kassim", "category": "auto-mechanic", "status": "success"}""")
        synchronized(server) { server.table("mechanics").add(row) }
        try {
            // Calling the listener directly does not start the spinner, so it is set here; the
            // assertion below then proves the screen turns it off.
            main.binding.swipeRefreshLayout.isRefreshing = true
            // SwipeRefreshLayout offers no public way to fire its listener, so the private
            // mListener field is read by reflection.
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (listener.get(main.binding.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            AndroidHost.idleUntil { "Zuberi Kassim" in shown(main) }
            // The new provider is appended after the two already shown, in server order.
            assertEquals(listOf("Juma Mussa", "Asha Ally", "Zuberi Kassim"), shown(main))
            assertFalse(main.binding.swipeRefreshLayout.isRefreshing)
        } finally {
            synchronized(server) { server.table("mechanics").remove(row) }
        }
    }

    /**
     * Returns the broadcast dialog only while it is showing, or null, so a dialog dismissed
     * earlier is never mistaken for a new one.
     */
    private fun broadcastDialog(): AlertDialog? {
        main()
        // Counts earlier broadcast requests so the wait below ends only on the request made by
        // this new screen.
        val asked = server.received().count { it.endpoint == "get_latest_broadcast.php" }
        // The broadcast fetch is delayed on the main looper, so the clock is moved three seconds
        // for it to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AndroidHost.idleUntil { server.received().count { it.endpoint == "get_latest_broadcast.php" } > asked }
        // The short sleep and the idle() that follows let work posted back for the response run
        // before the dialog is read.
        Thread.sleep(200)
        idle()
        return (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }
    }

    @Test
    fun adminBroadcastShowsUntilConfirmedThenNoMore() {
        // Removing the stored ID makes the first broadcast show, whatever an earlier run left
        // behind.
        prefs().edit().remove("last_broadcast_id").apply()
        val first = broadcastDialog()!!
        assertEquals("Karibu Fundi! Huduma mpya za dharura sasa zinapatikana.",
            first.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Cancelling is not a confirmation, so no ID is stored and the broadcast appears again on
        // the next start.
        first.cancel()
        idle()
        assertFalse(prefs().contains("last_broadcast_id"))

        val second = broadcastDialog()!!
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming stores the broadcast's ID, 3; the next start then finds it already seen and
        // shows no dialog.
        assertEquals(3, prefs().getInt("last_broadcast_id", -1))
        assertNull(broadcastDialog())
    }

    @Test
    fun aNewerVersionIsOfferedAndItsDownloadFromTheServerEndsInTheInstall() {
        // Offers version 95 with a minimum of 90 through the app_versions table.
        val newer = JsonParser.parseString("""{"versionCode": 95, "minVersionCode": 90}""")
        synchronized(server) { server.table("app_versions").add(newer) }
        try {
            main()
            AndroidHost.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val offer = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("UPDATE SASA", offer.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            // The update button starts a service on the application, not an activity, so the
            // intent is read from the application's queue.
            val start = shadowOf(app).nextStartedService
            assertEquals(app.getString(R.string.update_apk_url), start.getStringExtra("apk_url"))

            // Runs UpdateService by hand with the captured intent: flags 0, start ID 1.
            val service = Robolectric.buildService(UpdateService::class.java, start).create().startCommand(0, 1).get()
            AndroidHost.idleUntil { shadowOf(service).isStoppedBySelf }
            val install = shadowOf(service).nextStartedActivity
            assertEquals("application/vnd.android.package-archive", install.type)
            // The version waiting to be installed is the 95 from the offered row.
            assertEquals(95, service.getSharedPreferences("update_prefs", Context.MODE_PRIVATE).getInt("pending_install_version", 0))
            // The download must match the server's file byte for byte.
            assertArrayEquals(java.io.File("stubs/data/update.apk").readBytes(), java.io.File(service.cacheDir, "grip_latest.apk").readBytes())

            // Where no installer opens, the notice asking to install stays after the service stops
            shadowOf(app).checkActivities(true)
            val again = Robolectric.buildService(UpdateService::class.java, start).create().startCommand(0, 2).get()
            AndroidHost.idleUntil { shadowOf(again).isStoppedBySelf }
            val notices = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            assertEquals(listOf("Update Ipo Tayari"), notices.map { it.extras.getString(Notification.EXTRA_TITLE) })
        } finally {
            synchronized(server) { server.table("app_versions").remove(newer) }
        }
    }

    @Test
    fun aClosedMainScreenNoLongerHearsSignInsOrLocationsAtDestroy() {
        // Built without main() so that the controller can be paused, stopped and destroyed.
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        val main = screen.get()
        AndroidHost.idleUntil { main.localMechanics.isNotEmpty() }
        // Debug mode is switched on after the screen is built, so the role label would show if the
        // destroyed screen still reacted to a sign-in.
        prefs().edit().putBoolean("debug_mode", true).apply()
        screen.pause().stop().destroy()
        val locations = FirebaseDatabase.getInstance().reference.child("m-closed")
        try {
            // Both the sign-in and the location write below would have updated the screen if its
            // auth and database listeners were still attached.
            FirebaseAuth.getInstance().createUserWithEmailAndPassword("closed${System.nanoTime()}@main.test", "siri123")
            locations.setValue(UserLocation(-6.8, 39.2, 1L))
            idle()
            assertEquals(View.GONE, main.binding.roleLabel.visibility)
            assertFalse("m-closed" in main.userLocations)
        } finally {
            // Writing null deletes the test location from the database again.
            locations.setValue(null)
        }
    }

    @Test
    fun dashboardButtonShowsForSignedInUsersAndOpensTheDashboard() {
        val guest = main()
        idle()
        assertEquals(View.GONE, guest.binding.btnGoToDashboard.visibility)

        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("fundi${System.nanoTime()}@main.test", "siri123")
        // The signed-in user's uid is added as a mechanics row so that the next screen finds a
        // role for them.
        val row = JsonParser.parseString("""{"id": "${auth.currentUser!!.uid}", "name": "Salim", "role": "mechanic", "status": "success"}""")
        synchronized(server) { server.table("mechanics").add(row) }
        // A new screen is built after the sign-in, since the guest screen above was set up while
        // no one was signed in.
        val main = main()
        AndroidHost.idleUntil { main.binding.btnGoToDashboard.visibility == View.VISIBLE }
        assertEquals("mechanic", main.binding.roleLabel.text.toString())
        assertEquals(View.VISIBLE, main.binding.accountButton.visibility)
        assertEquals(app.getString(R.string.my_dashboard), main.binding.btnGoToDashboard.text.toString())
        main.binding.btnGoToDashboard.performClick()
        assertEquals(DashboardActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsTabOpensSettingsAndHomeStaysSelected() {
        val main = main()
        main.binding.bottomNavigation.selectedItemId = R.id.nav_settings
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Choosing Settings opens its screen, but the bottom bar snaps back to Home, because
        // MainActivity itself stays the home screen.
        assertEquals(R.id.nav_home, main.binding.bottomNavigation.selectedItemId)
    }
}
