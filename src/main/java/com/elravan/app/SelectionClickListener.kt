/*
 * Each click is routed by actionType. Values 0 to 4 pass a fixed role string to selectRole, and
 * any other value leads to the bus portal.
 */
package com.elravan.app

import android.content.Intent
import android.view.View

class SelectionClickListener(val activity: SelectionActivity, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> activity.selectRole("customer")     // Sekta ya Clients
            1 -> activity.selectRole("mechanic")     // Sekta ya Mafundi
            2 -> activity.selectRole("duka")         // Sekta ya Maduka
            3 -> activity.selectRole("insurance")    // Sekta ya Bima
            4 -> activity.selectRole("car-rental")   // Sekta ya Renti ya Magari
            else -> {
                 val user = activity.auth.value.currentUser
                 // Signed-out or anonymous users are sent to login first with target_portal set to
                 // "bus_system"; signed-in users go straight to bus portal selection.
                 if (user == null || user.isAnonymous) {
                     activity.startActivity(Intent(activity, LoginActivity::class.java).apply { putExtra("target_portal", "bus_system") })
                 } else activity.startActivity(Intent(activity, BusPortalSelectionActivity::class.java))
            }
        }
    }
}
