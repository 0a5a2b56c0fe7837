/*
 * Applies a deferred text update to an activity when run: type 10 sets a DiagnosisActivity status
 * line and its colour, type 11 prepends to a KeyMasterActivity log, and other types do nothing.
 */
package app.dispatch

import android.graphics.Color
import com.elravan.app.DiagnosisActivity
import com.elravan.app.KeyMasterActivity

// `type` selects which deferred action runs with the three stored arguments.
class TaskDispatcher(val target: Any?, val first: Any?, val second: Any?, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            10 -> {
                val activity = target as DiagnosisActivity
                activity.binding.statusText.text = (first as String)
                // parseColor throws on an unrecognised colour string.
                activity.binding.statusText.setTextColor(Color.parseColor((second as String)))
            }
            11 -> {
                val activity = target as KeyMasterActivity
                val existing = activity.binding.logText.text.toString()
                // The newest entry goes on top, e.g. "b" added over "a" gives "b\na".
                val displayText = (first as String) + "\n" + existing
                activity.binding.logText.setText(displayText)
                activity.binding.logText.setTextColor(Color.parseColor((second as String)))
            }
        }
    }
}
