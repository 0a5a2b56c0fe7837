/*
 * Performs one of three actions on a BusInfo, chosen by the actionType fixed at construction. Type
 * 0 opens BusSeatActivity with the bus and the dashboard's company id. Type 1 lets only managers
 * confirm clearing every seat of the bus and passes the confirmation to DialogClickHandler. Any
 * other value shows a parcel form whose submission is handled by ParcelSendAction.
 */
package com.elravan.app

import android.content.Intent
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * As a (BusInfo) -> Unit, one class can serve as the callback for several buttons, each instance
 * built with its own actionType.
 */
class BusSellerActionHandler(private val activity: BusSellerDashboardActivity, private val actionType: Int) : (BusInfo) -> Unit {
    override fun invoke(bus: BusInfo) {
        when (actionType) {
            0 -> {
                val intent = Intent(activity, BusSeatActivity::class.java)
                intent.apply {
                    putExtra("bus_id", bus.id)
                    putExtra("bus_name", bus.busName)
                    putExtra("company_id", activity.companyId)
                }
                activity.startActivity(intent)
            }
            1 -> {
                // A non-manager only gets a toast, and no confirmation dialog is shown.
                if (!activity.isManager) Toast.makeText(activity, "Meneja tu ndiye anayeweza kusafisha viti", Toast.LENGTH_SHORT).show()
                else AlertDialog.Builder(activity).setTitle("Safari Mpya")
                    .setMessage("Je, unataka kusafisha viti vyote vya ${bus.busName}?")
                    .setPositiveButton("NDIYO", DialogClickHandler(activity, bus))
                    .setNegativeButton("HAPANA", null).show()
            }
            else -> {
                val etSender = EditText(activity).apply { hint = "Simu ya Mtumaji" }
                val etReceiver = EditText(activity).apply { hint = "Simu ya Mpokeaji" }
                val etDesc = EditText(activity).apply { hint = "Maelezo ya Mzigo (mf: Katoni 2)" }
                // The fee field accepts only digits, so the amount typed is a whole number.
                val etFee = EditText(activity).apply { hint = "Bei (TSh)"; inputType = InputType.TYPE_CLASS_NUMBER }

                val layout = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(50, 40, 50, 10)
                    addView(etSender)
                    addView(etReceiver)
                    addView(etDesc)
                    addView(etFee)
                }

                // The fields themselves are handed over rather than their text, because the text
                // is only known once the user presses TUMA.
                AlertDialog.Builder(activity).setTitle("Tuma Mzigo: ${bus.busName}").setView(layout)
                    .setPositiveButton("TUMA", ParcelSendAction(etDesc, etFee, activity, 1, etSender, etReceiver, bus))
                    .setNegativeButton("GHAIRI", null).show()
            }
        }
    }
}
