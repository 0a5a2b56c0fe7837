/*
 * Puts the tracker screen into its alert state for a named threat. The status line, the card and
 * the threat line all change, with the name placed into a string resource. It writes views
 * directly, so run() must be called on the main thread.
 */
package com.elravan.app

import android.graphics.Color

internal class TrackerAlertUpdate(
    private val activity: TrackerHunterActivity,
    private val threatName: String
) {
    fun run() {
        this.activity.binding.statusText.text = this.activity.getString(R.string.tracker_status_detected)
        this.activity.binding.statusText.setTextColor(Color.RED)
        this.activity.binding.statusCard.setStrokeColor(Color.RED)
        // The card and both texts turn red together. Nothing in this class resets them, so
        // clearing the alert must restore every one.
        this.activity.binding.statusCard.setCardBackgroundColor(Color.parseColor("#330000"))

        // threatName fills the resource's format argument, for example "Camera Lens" from
        // TrackerHunterCallback.
        this.activity.binding.threatText.text = this.activity.getString(R.string.security_threat_detected, this.threatName)
        this.activity.binding.threatText.setTextColor(Color.RED)
    }
}
