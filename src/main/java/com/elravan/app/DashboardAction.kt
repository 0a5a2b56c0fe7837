package com.elravan.app

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import java.util.Locale

/** The towing estimate (kind 3): kilometres times the per-KM rate, shown in the dialog's result view. */
class DashboardAction(val kmInput: EditText, val resultText: TextView, val activity: DashboardActivity, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val km = kmInput.text.toString().toDoubleOrNull() ?: 0.0
        resultText.text = String.format(Locale.getDefault(), "Makadirio: TSh %,.0f", km * RATE_PER_KM)
    }

    companion object {
        const val RATE_PER_KM = 3000.0
    }
}
