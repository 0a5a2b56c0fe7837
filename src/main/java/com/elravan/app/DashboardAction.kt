/*
 * Turns the distance typed into a dialog field into a towing price estimate when the dialog button
 * is pressed.
 */
package com.elravan.app

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import java.util.Locale

/** The towing estimate (kind 3): kilometres times the per-KM rate, shown in a toast. */
class DashboardAction(val kmInput: EditText, val activity: DashboardActivity, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Input that is empty or not a number counts as 0 km, so the toast shows TSh 0.
        val km = kmInput.text.toString().toDoubleOrNull() ?: 0.0
        // For example, 12.5 km gives 37,500; the thousands separator follows the device locale.
        Toast.makeText(activity, String.format(Locale.getDefault(), "Makadirio: TSh %,.0f", km * RATE_PER_KM), Toast.LENGTH_LONG).show()
    }

    companion object {
        const val RATE_PER_KM = 3000.0
    }
}
