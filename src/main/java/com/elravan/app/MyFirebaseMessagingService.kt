/*
 * Firebase messaging entry point: a refreshed token is sent to the backend for the signed-in user,
 * and every incoming message triggers a local task-refresh broadcast and then a notification.
 */
package com.elravan.app

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import util.AppUtils

/**
 * FCM service.
 * Handles: receiving push messages in 'onMessageReceived' and refreshed tokens in 'onNewToken'.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // With nobody signed in, the new token is not sent.
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        ApiProvider.getApi().updateFcmToken(firebaseUser.uid, token).enqueue(ImageUtils(11))
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // App-wide broadcast that triggers a task refresh
        val refreshIntent = Intent("com.elravan.app.REFRESH_TASKS")
        // Sent for every message, before the payload is checked, so even an empty payload triggers
        // a refresh.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(refreshIntent)

        // Only a non-empty data payload produces a notification.
        remoteMessage.data.takeIf { it.isNotEmpty() }?.let { data ->
            val title = data["title"] ?: "Taarifa Mpya"
            // Text comes from "message", then "body", then the fixed fallback.
            val body = data["message"] ?: data["body"] ?: "Angalia App yako"
            // The ID stays between 0 and 9999 and repeats every ten seconds; for example, 1234567
            // ms gives 4567.
            val notificationId = (System.currentTimeMillis() % 10000).toInt()

            AppUtils.showNotification(applicationContext, title, body, notificationId)
        }
    }
}
