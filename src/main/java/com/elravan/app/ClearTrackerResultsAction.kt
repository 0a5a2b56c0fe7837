/*
 * Hides the result card and result image on the activity's view binding.
 */
package com.elravan.app

import android.view.View

suspend fun clearTrackerResults(activity: TrackerHunterActivity) {
    activity.binding.resultCard.visibility = View.GONE
    activity.binding.resultImage.visibility = View.GONE
}
