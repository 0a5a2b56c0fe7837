package app.dispatch

import com.elravan.app.ColorScannerActivity
import android.view.View
import android.widget.TextView

/**
 * Runs one of several deferred callbacks on [target], chosen by [kind], with [value] as its argument.
 */
class DispatchTask(
    val target: Any, 
    val value: Int, 
    val kind: Int
) : Runnable {
    
    /**
     * Only kind 3 has a branch, so any other kind makes run do nothing.
     */
    override fun run() {
        val v = this.value
        when (this.kind) {
            3 -> {
                // The cast throws ClassCastException if target is not a ColorScannerActivity.
                val activity = this.target as ColorScannerActivity
                // Masking drops the alpha byte, so v = 0xFFC0C0C0 formats as "#C0C0C0".
                val hex = String.format("#%06X", 0xFFFFFF and v)
                activity.binding.apply {
                    (hexText as TextView).text = hex
                    (swatch as View).setBackgroundColor(v)
                    // Keys use the same uppercase "#RRGGBB" form that the hex string above
                    // produces.
                    val paintNames = mapOf(
                        "#C0C0C0" to "Toyota 1D4 (Silver Metallic)",
                        "#FFFFFF" to "Toyota 040 (Super White)",
                        "#000000" to "Nissan KH3 (Black)",
                        "#FF0000" to "Ford Race Red",
                        "#000080" to "BMW Deep Sea Blue"
                    )
                    // Only an exact hex match finds a name; any other colour gets the default
                    // text.
                    val advice = paintNames.getOrDefault(hex.uppercase(), "Rangi Maalum (Angalia kadi)")
                    (adviceText as TextView).text = "Ushauri: Inafanana na $advice"
                }
            }
        }
    }
}
