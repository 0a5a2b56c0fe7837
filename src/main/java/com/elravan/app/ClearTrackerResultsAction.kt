package com.elravan.app

import android.view.View
import android.widget.ImageView
import com.google.android.material.card.MaterialCardView

/**
 * Hides the result card and image; being suspend, only callable from coroutines.
 */
suspend fun clearTrackerResults(activity: TrackerHunterActivity) {
    (activity.binding.resultCard as MaterialCardView).visibility = View.GONE
    (activity.binding.resultImage as ImageView).visibility = View.GONE
}
