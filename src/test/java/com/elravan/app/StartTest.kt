/*
 * Robolectric tests of the first screens: SplashActivity's delayed hand-off runs on a fake clock,
 * and the role choice and policy acceptance are read back from app_prefs. Each test begins online
 * and signed out, and Robolectric gives it a fresh application, so no preference is set at its
 * start.
 */
package com.elravan.app

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start as the launcher runs it: Splash, Welcome, the role choice, the mechanics list. */
@RunWith(RobolectricTestRunner::class)
class StartTest : ServerTest() {
    @Before
    fun connect() {
        AndroidHost.online()
        FirebaseAuth.getInstance().signOut()
    }

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun splashGoesTo(): String {
        // Moves the main looper's clock forward two seconds so the splash's delayed start runs,
        // then returns the class the splash opened.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun splashOpensWelcomeUntilThePolicyIsAccepted() {
        // With policy_accepted unset, the splash opens Welcome; once the accept button stores the
        // flag, the splash opens the role choice.
        assertEquals(WelcomeActivity::class.java.name, splashGoesTo())
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.binding.acceptButton.performClick()
        assertTrue(prefs().getBoolean("policy_accepted", false))
        assertEquals(SelectionActivity::class.java.name, splashGoesTo())
    }

    @Test
    fun roleChoiceOpensMainForCustomersAndLoginForMechanics() {
        val selection = Robolectric.buildActivity(SelectionActivity::class.java).setup().get()
        // Each card stores the chosen role, which the test reads back: mechanics go to login, and
        // customers go straight to the main screen.
        selection.binding.cardMechanic.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(selection).nextStartedActivity.component!!.className)
        assertEquals("mechanic", prefs().getString("user_role", null))
        selection.binding.cardCustomer.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(selection).nextStartedActivity.component!!.className)
        assertEquals("customer", prefs().getString("user_role", null))
    }

    @Test
    fun mainScreenListsTheServersMechanicsOfItsDefaultCategory() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        AndroidHost.idleUntil { main.mechanicAdapter.itemCount > 0 }
        val names = main.mechanicAdapter.items.map { (it as Mechanic).name }
        // The list keeps the server's two mechanics in this order.
        assertEquals(listOf("Juma Mussa", "Asha Ally"), names)
        assertEquals(View.VISIBLE, main.binding.mechanicsRecyclerView.visibility)
        assertTrue(server.received().any { it.endpoint == "get_mechanics.php" })
    }
}
