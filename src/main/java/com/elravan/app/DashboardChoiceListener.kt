/*
 * Reacts to a tap in a dashboard dialog in one of three modes fixed at construction. Mode 0 toasts
 * a fee estimate from the item count alone. Mode 1 sends the tapped specialization with
 * DashboardRequestCallback kind 13. Any other mode opens a second dialog of actions for the tapped
 * booking. DashboardRequestCallback kind 11 builds mode 2 from its booking list, so the rows line
 * up with items.
 */
package com.elravan.app

import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Handles dialog clicks for panel fees, specialization requests and rental bookings.
 */
class DashboardChoiceListener(
    private val activity: DashboardActivity,
    private val items: List<Any?>,
    private val type: Int
) : DialogInterface.OnClickListener {

    // Panel fee estimate mode
    constructor(items: ArrayList<out Any?>, activity: DashboardActivity) : this(activity, items, 0)

    /**
     * Type 0 ignores which; the other types index items by the tapped row, so items must line up
     * with the dialog's list.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> { // PANEL FEES
                val panelCount = items.size
                // Flat 150000 per item in Int arithmetic, e.g. 3 items give TZS 450000.
                val totalFee = panelCount * 150000
                Toast.makeText(activity, "Kadirio la Panel $panelCount: TZS $totalFee", Toast.LENGTH_LONG).show()
            }
            // Kind 13 toasts for every response, so the user sees the sent message even on an
            // error status.
            1 -> { // SPECIALIZATION
                // Items must be Strings here, or the cast throws ClassCastException.
                val spec = items[which] as String
                // An empty uid is sent when nobody is signed in.
                ApiProvider.getApiFor(activity).requestSpecialization(activity.auth.currentUser?.uid ?: "", spec).enqueue(DashboardRequestCallback(activity, 13))
            }
            else -> { // RENTAL MANAGEMENT
                // Any type other than 0 or 1 expects RentalBooking items.
                val booking = items[which] as RentalBooking
                // DialogClickHandler 3 receives the booking and the index of the tapped action, 0
                // to 2 in this order.
                val actions = arrayOf("Confirm Booking", "Complete Rental", "Cancel Booking")
                AlertDialog.Builder(activity)
                    .setTitle("Booking: ${booking.customerName}")
                    .setItems(actions, DialogClickHandler(3, activity, booking))
                    .show()
            }
        }
    }
}
