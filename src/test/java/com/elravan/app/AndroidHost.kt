/*
 * Gives Robolectric tests a connected device, a way to wait for network replies, and one ApiServer
 * per test class. online() gives the active network the internet capability and must run before a
 * screen checks connectivity. idleUntil() runs the main looper between short sleeps, so callbacks
 * posted from other threads get delivered. ServerTest starts the server on port 8080 and holds it
 * in server. After each test it drains the looper for a fixed time.
 */
package com.elravan.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.elravan.stubs.ApiServer
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What the tests need of the Android host. */
object AndroidHost {
    /** The device is online: its active network reaches the internet. */
    fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper until [done] holds, while the network threads answer. */
    fun idleUntil(done: () -> Boolean) {
        // After ten seconds the loop gives up without failing, so the caller's next assertion
        // reports what never arrived.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/** A test class whose screens talk to the stand-in web API server, started once for the class. */
abstract class ServerTest {
    /**
     * Answers still on their way back run now, while this test's screens exist, rather than in the
     * next test's set-up.
     */
    @After
    fun drainAnswers() {
        // The drain always lasts the full 300 ms, however early the queue empties, because a reply
        // may still be on its way.
        val end = System.currentTimeMillis() + 300
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    companion object {
        lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiServer(ApiServer.defaultData()).start(8080)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
