/*
 * Sends the checked state of dashboard toggles to the backend, choosing the request by mode. Modes
 * 0 and 3 log a text usage entry, and mode 1 sends "open" or "closed". Mode 2 resends the
 * activity's stored mechanic profile with availability set from the switch. Each request is
 * enqueued asynchronously with its own callback, and modes outside 0 to 3 do nothing.
 */
package com.elravan.app

import android.widget.CompoundButton

/**
 * One listener serves several toggles of DashboardActivity.
 */
class DashboardToggleListener(val activity: DashboardActivity, val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> { // towing status toggle
                val api = ApiProvider.apiFor(activity)
                // When signed out, the log is still sent, with an empty uid.
                val uid = activity.auth.currentUser?.uid ?: ""
                val usage = "Towing Status: $isChecked"
                api.logToolUsage(uid, usage).enqueue(ImageUtils(7))
            }
            1 -> { // shop open/closed toggle
                val status = if (isChecked) "open" else "closed"
                ApiProvider.api().updateShopStatus(activity.auth.currentUser?.uid ?: "", status).enqueue(DashboardRequestCallback(activity, 15))
            }
            2 -> { // availability toggle, sends the whole profile again
                // Here a missing user or an unloaded mechanic profile returns without sending
                // anything.
                val uid = activity.auth.currentUser?.uid ?: return
                val m = activity.mechanic ?: return
                // Every profile field is resent. Nullable text falls back to "", services are
                // joined with commas and products with newlines, so services ["oil","tyres"]
                // become "oil,tyres". isChecked becomes 1 or 0.
                ApiProvider.api().updateProfile(uid, m.name ?: "", m.phone ?: "", m.whatsapp_number ?: "", m.bio ?: "", m.price ?: "", m.category ?: "", m.services?.joinToString(",") ?: "", m.products?.joinToString("\n") ?: "", m.manualLocation ?: "", m.businessHours ?: "", m.profileImage, if (isChecked) 1 else 0, m.hasScanner, m.hasOven, m.region, m.officeLatitude, m.officeLongitude).enqueue(DashboardCallback(activity, uid, 4))
            }
            3 -> { // oven toggle
                val label = "Oven: $isChecked"
                val api = ApiProvider.apiFor(activity)
                val uid = activity.auth.currentUser?.uid ?: ""
                api.logToolUsage(uid, label).enqueue(ImageUtils(6))
                return
            }
        }
    }
}
