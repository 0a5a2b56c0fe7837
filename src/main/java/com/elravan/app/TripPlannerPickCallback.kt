/*
 * Receives a location picked on another screen and stores it as the trip's start (kind 0) or end
 * (any other kind). It then relabels the matching button and recalculates the route. A cancelled
 * result changes nothing. A missing lat or lng extra becomes 0.0, and a null result intent sets
 * both coordinates to null.
 */
package com.elravan.app

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class TripPlannerPickCallback(private val activity: TripPlannerActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    activity.startLat = data?.getDoubleExtra("lat", 0.0)
                    activity.startLng = data?.getDoubleExtra("lng", 0.0)
                    activity.binding.startButton.text = "ANZA: Map Selected ✓"
                    // calculateRoute runs after every pick, so it sees the new start together with
                    // whatever end is already stored, which may still be unset.
                    activity.calculateRoute()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    activity.endLat = data?.getDoubleExtra("lat", 0.0)
                    activity.endLng = data?.getDoubleExtra("lng", 0.0)
                    activity.binding.endButton.text = "FIKA: Map Selected ✓"
                    activity.calculateRoute()
                }
            }
        }
    }

}
