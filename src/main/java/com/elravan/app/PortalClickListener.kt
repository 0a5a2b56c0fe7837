/*
 * Routes a click by the action code fixed at construction. Code 0 closes the activity, and any
 * code other than 0 or 1 opens the companies list. Code 1 opens the bus-manager area.
 */
package com.elravan.app

import android.content.Intent
import android.view.View

/**
 * Listener for Portal clicks.
 */
class PortalClickListener(private val activity: BusPortalSelectionActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
            1 -> {
                val user = activity.firebaseAuth.value.currentUser
                // A missing or anonymous user is treated as signed out. That user is sent to
                // login, and the extras carry the intended role and target portal.
                val intent = if (user == null || user.isAnonymous) {
                    Intent(activity, LoginActivity::class.java).apply {
                        putExtra("intended_role", "bus_manager")
                        putExtra("target_portal", "bus_system_manager")
                    }
                } else {
                    Intent(activity, BusSellerDashboardActivity::class.java)
                }
                activity.startActivity(intent)
            }
            else -> activity.startActivity(Intent(activity, BusCompaniesActivity::class.java))
        }
    }
}
