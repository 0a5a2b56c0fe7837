package com.elravan.app

import android.view.View
import android.widget.Toast
import com.google.android.material.button.MaterialButton

class SeatClickListener(private val activity: BusSeatActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // Action 0 closes the screen. Any other action toggles layout editing.
            0 -> activity.finish()
            else -> {
                val currentState = activity.editMode
                activity.editMode = !currentState
                val binding = activity.binding
                (binding.editLayoutButton as MaterialButton).text = if (activity.editMode) {
                    "Kamilisha"
                } else {
                    "HARIRI MCHORO"
                }
                val binding2 = activity.binding
                // A fixed ARGB colour while editing, the bus_primary colour otherwise.
                val color = if (activity.editMode) {
                    -0xff0100
                } else {
                    activity.getColor(R.color.bus_primary)
                }
                (binding2.editLayoutButton as MaterialButton).setTextColor(color)
                val mode = activity.editMode
                val message = if (mode) {
                    "Gusa kiti kubadili aina (Washroom/Aisle)"
                } else {
                    "Mchoro umehifadhiwa!"
                }
                // 1 and 0 are Toast.LENGTH_LONG and LENGTH_SHORT. Editing hints stay on screen
                // longer.
                val duration = if (mode) 1 else 0
                Toast.makeText(activity, message, duration).show()
            }
        }
    }
}
