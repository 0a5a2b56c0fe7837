/*
 * Receives a date chosen in a DatePickerDialog and writes it as zero-padded year-month-day text
 * into one of two targets, picked by kind.
 */
package com.elravan.app

import android.app.DatePickerDialog
import android.view.KeyEvent
import android.widget.DatePicker
import android.widget.EditText
import java.util.Locale

// Writes the picked date into the target field
class DatePickerListener(
    private val target: KeyEvent.Callback,
    private val kind: Int,
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // Kind 0 casts target to EditText; any other kind casts it to PolicyActivity, so target
        // must match kind or the cast throws.
        when (kind) {
            0 -> {
                // DatePicker months are zero-based, hence month + 1; month 0 and day 5 give
                // "-01-05".
                val dateFormatted = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
                (target as EditText).setText(dateFormatted)
            }
            else -> {
                // Pads month and day by hand to two digits; unlike kind 0, the year is not padded.
                val date = year.toString() + "-" +
                    (if (month + 1 < 10) "0" + (month + 1) else (month + 1).toString()) + "-" +
                    (if (day < 10) "0$day" else day.toString())
                (target as PolicyActivity).binding.tertiaryField.setText(date)
            }
        }
    }
}
