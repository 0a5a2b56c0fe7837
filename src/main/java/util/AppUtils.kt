/*
 * Shares one channel ID between setup and showNotification. setup must create the channel before
 * notifications can appear on Android 8 and later, and each notification is then built against
 * that same ID.
 */
package util

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/** App-wide set-up and the app's notifications. */
object AppUtils {
    const val CHANNEL_ID = "fundi_alerts_high_v8_loud"

    /** Creates the notification channel that every notification of the app posts to. */
    @JvmStatic
    fun setup(app: Application) {
        // Channels exist only from Android 8 on, and older versions use the priority set on each
        // notification instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Fundi Alerts", NotificationManager.IMPORTANCE_HIGH)
            app.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    @JvmStatic
    fun showNotification(context: Context, title: String, body: String, id: Int) {
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
    }
}
