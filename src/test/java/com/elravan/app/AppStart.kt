/*
 * Walks a first launch through four screens under Robolectric, with native graphics at a 360x740dp
 * xhdpi configuration. Each screen is saved as a PNG and its visible texts are printed. This class
 * does not extend ServerTest, so run() starts ApiServer on 8080 itself and marks the device
 * online. Each next activity is built from the Intent the previous one started, so the clicks
 * decide which screen opens. shot numbers the files, so they sort in visiting order.
 */
package com.elravan.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elravan.stubs.ApiServer
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn -B -ntp test -Dtest=AppStart`): Robolectric is the Android
 * host. It starts the stand-in server, builds FundiApp and the launcher activity as Android does,
 * and goes on as a first-time user would, printing what each screen shows and saving a PNG of it
 * in target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AppStart {
    private var shot = 0

    private fun texts(view: View, out: MutableList<String>) {
        // A view that is not VISIBLE cuts off its whole subtree, and blank texts are skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        // The decor view must already be laid out by setup(); a width or height of zero makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // For example, a second capture that is a WelcomeActivity is written to
        // target/screens/02-WelcomeActivity.png under the working directory.
        val out = File(System.getProperty("user.dir"), "target/screens/%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val shown = mutableListOf<String>()
        texts(root, shown)
        println("== ${activity.javaClass.simpleName} (${out.path})")
        shown.forEach { println("   $it") }
    }

    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    @Test
    fun run() {
        val server = ApiServer(ApiServer.defaultData()).start(8080)
        try {
            AndroidHost.online()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show(splash)
            // Advances the clock two seconds so the splash's delayed start of the next screen
            // runs; before that, next() would have nothing to return.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, next(splash)).setup().get()
            show(welcome)
            welcome.binding.acceptButton.performClick()
            val selection = Robolectric.buildActivity(SelectionActivity::class.java, next(welcome)).setup().get()
            show(selection)
            selection.binding.cardCustomer.performClick()
            val main = Robolectric.buildActivity(MainActivity::class.java, next(selection)).setup().get()
            // The main screen fills its mechanic list from a network reply, so the capture waits
            // until the adapter has items.
            AndroidHost.idleUntil { main.mechanicAdapter.itemCount > 0 }
            show(main)
        } finally {
            // Stopping in finally frees port 8080 even when a step fails.
            server.stop()
        }
    }
}
