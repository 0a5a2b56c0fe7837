/*
 * Puts the tracker screen into guide mode when a scan starts. The tracker image is removed and the
 * rotate hint is shown in white at alpha 0x80, half transparent.
 */
package com.elravan.app

import android.view.View

/**
 * View updates must run on the main thread. GONE also removes the image's space from the layout.
 */
fun showTrackerGuide(activity: TrackerHunterActivity) {
    // Hide the tracker image and show the rotate hint in faded white
    activity.binding.trackerImage.visibility = View.GONE
    activity.binding.guideText.text = activity.getString(R.string.tracker_guide_rotate)
    activity.binding.guideText.setTextColor(android.graphics.Color.parseColor("#80FFFFFF"))

}
