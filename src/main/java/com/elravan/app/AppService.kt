/*
 * A foreground service that follows the Firebase sign-in state. onCreate creates its notification
 * channel, enters the foreground and registers an AuthStateHandler. handleAuthChange stops the
 * service when nobody is signed in. Otherwise it starts 30-second location updates into
 * locationCallback and listens on the user's notifications node. Location updates are removed in
 * onDestroy, and listeningUid keeps a second request listener from being added for the same user.
 */
package com.elravan.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.dispatch.DispatchCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * Runs for signed-in providers (AuthCallback starts it): shares the provider's location and
 * notifies of new requests written under notifications/<uid>.
 */
class AppService : Service() {
    // Requests for a provider land in notifications/<uid> (WhatsAppRequestCallback)
    val notificationsRef: Lazy<DatabaseReference> = lazy { FirebaseDatabase.getInstance().getReference("notifications") }
    // Locations go to <uid> at the root, where MainActivity reads them
    val locationsRef: Lazy<DatabaseReference> = lazy { FirebaseDatabase.getInstance().reference }

    /**
     * Lazy so the client is built after the service has its context, since field initializers run
     * before the context is attached.
     */
    val fusedLocationClient by lazy { LocationServices.getFusedLocationProviderClient(this) }
    val locationCallback = LocationUpdateCallback(this, 0)
    /**
     * The uid whose notifications node already has a listener.
     */
    var listeningUid: String? = null

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from Android 8 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Fundi", NotificationManager.IMPORTANCE_LOW)
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_map)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.service_running))
            .build()
        // Called at once in onCreate because a service started with startForegroundService must
        // call startForeground soon after starting.
        startForeground(NOTIFICATION_ID, notification)
        FirebaseAuth.getInstance().addAuthStateListener(AuthStateHandler(this, 0))
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    /** Signed out: the service stops. Signed in: location updates and the request listener run. */
    @SuppressLint("MissingPermission")
    fun handleAuthChange() {
        val user = FirebaseAuth.getInstance().currentUser
        // Signing out stops the service, and onDestroy then removes the location updates.
        if (user == null) {
            stopSelf()
            return
        }
        // Without the fine location permission no updates are requested, but the request listener
        // is still attached.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 30000).build()
            fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
        }
        if (listeningUid != user.uid) {
            listeningUid = user.uid
            notificationsRef.value.child(user.uid).addValueEventListener(DispatchCallback<Any>(this, user.uid, 0, false))
        }
    }

    companion object {
        const val CHANNEL_ID = "fundi_service"
        const val NOTIFICATION_ID = 101
    }
}
