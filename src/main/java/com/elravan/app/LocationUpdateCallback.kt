/*
 * Handles location fixes according to a kind code fixed at construction. The code must match the
 * context's real type, or the cast throws. Kind 0 runs in AppService and publishes every fix for
 * the signed-in user to a database reference and to the API. Kind 1 refreshes MainActivity's
 * distances, and any other kind passes the latest fix to MechanicProfileActivity.
 */
package com.elravan.app

import android.content.ContextWrapper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.firebase.auth.FirebaseAuth

class LocationUpdateCallback(private val context: ContextWrapper, private val kind:Int) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        when (kind) {
             0 -> {
                result.locations.forEach { location ->
                        val service = context as AppService

                        // With no signed-in user the current fix is skipped; return@forEach leaves
                        // only this lambda call, not onLocationResult.
                        val currentUser = FirebaseAuth.getInstance().currentUser ?: return@forEach

                        currentUser.uid.let { uid ->

                            try {
                                val userLocation = UserLocation(
                                    location.latitude,
                                    location.longitude,
                                    System.currentTimeMillis()
                                )
                                // Exceptions thrown while building or sending a fix are swallowed,
                                // so the remaining fixes are still processed.
                                service.locationsRef.value.child(uid).setValue(userLocation)
                                ApiProvider.getApi().updateLocation(uid, location.latitude, location.longitude).enqueue(ImageUtils(5))
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

            1 -> {
                result.lastLocation?.let { location ->
                    (context as MainActivity).apply {
                        val lastLoc = currentLocation
                        // distanceTo returns metres. The first fix is always taken; later ones are
                        // taken only when more than 5 m away, so a move of 4 m leaves the
                        // distances unchanged.
                        if (lastLoc == null || location.distanceTo(lastLoc) > 5f) {
                            currentLocation = location
                            updateDistances()
                        }
                    }
                }
            }

            else -> {
                val activity = context as MechanicProfileActivity
                // lastLocation may be null, and it is stored and reported as it is.
                activity.currentLocation = result.lastLocation
                activity.onLocationUpdated()
            }
        }
    }
}
