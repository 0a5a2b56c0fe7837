/*
 * Listens to Firestore document snapshots and copies the latitude and longitude fields into the
 * profile activity, then notifies it through onMechanicLocationUpdated. The first snapshot that
 * carries a document also reveals modelText and starts it blinking.
 */
package com.elravan.app

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

class MechanicLocationListener(val activity: MechanicProfileActivity) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        // Errors are dropped without any message, so the activity keeps whatever coordinates it
        // last had.
        if (error != null) {
            return
        }

        if (value != null && value.exists()) {
            // A missing or non-numeric field becomes 0.0 rather than leaving the old value in
            // place.
            activity.latitude = value.getDouble("latitude") ?: 0.0
            activity.longitude = value.getDouble("longitude") ?: 0.0

            // Show the indicator once and keep it blinking
            if (activity.binding.modelText.visibility != android.view.View.VISIBLE) {
                activity.binding.modelText.visibility = android.view.View.VISIBLE
                // Fades from 0 to 1 alpha over 800 ms and then back again, without end, so one
                // blink cycle lasts about 1.6 s.
                val anim = android.view.animation.AlphaAnimation(0.0f, 1.0f).apply {
                    duration = 800
                    startOffset = 20
                    repeatMode = android.view.animation.Animation.REVERSE
                    repeatCount = android.view.animation.Animation.INFINITE
                }
                activity.binding.modelText.startAnimation(anim)
            }

            // Called only when the snapshot holds an existing document, after both coordinates are
            // set.
            activity.onMechanicLocationUpdated()
        }
    }
}
