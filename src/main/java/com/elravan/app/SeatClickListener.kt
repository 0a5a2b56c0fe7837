/*
 * Handles clicks on BusSeatActivity buttons. Action 0 closes the activity. Any other action
 * toggles activity.editMode, then updates the edit-layout button's text and colour and shows a
 * toast for the new state.
 */
package com.elravan.app

import android.graphics.Color
import android.view.View
import android.widget.Toast

class SeatClickListener(private val activity: BusSeatActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> activity.finish()
            else -> {
                // The flag is toggled first, so the text, colour and toast below all follow the
                // new state; a second click restores the earlier look and shows the other toast.
                activity.editMode = !activity.editMode
                activity.binding.editLayoutButton.text = if (activity.editMode) {
                    "Kamilisha"
                } else {
                    "HARIRI MCHORO"
                }
                // Green while editing, the bus_primary colour otherwise.
                val color = if (activity.editMode) {
                    Color.GREEN
                } else {
                    activity.getColor(R.color.bus_primary)
                }
                activity.binding.editLayoutButton.setTextColor(color)
                val mode = activity.editMode
                val message = if (mode) {
                    "Gusa kiti kubadili aina (Washroom/Aisle)"
                } else {
                    "Mchoro umehifadhiwa!"
                }
                // Editing hints stay on screen longer.
                val duration = if (mode) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                Toast.makeText(activity, message, duration).show()
            }
        }
    }
}
