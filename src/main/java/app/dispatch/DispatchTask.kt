package app.dispatch

import app.dispatch2.AudioFocusListener
import app.dispatch2.AudioFocusManager
import app.util.LogUtil
import com.elravan.app.ColorScannerActivity
import com.google.android.material.sidesheet.SideSheetBehavior
import android.view.View
import android.widget.TextView
import androidx.camera.video.internal.audio.BufferedAudioStream

/**
 * Runs one of several deferred callbacks on [target], chosen by [kind], with [value] as its argument.
 */
class DispatchTask(
    val target: Any, 
    val value: Int, 
    val kind: Int
) : Runnable {
    
    override fun run() {
        val v = this.value
        // The target must have the type its kind expects, or the cast throws ClassCastException.
        when (this.kind) {
            0 -> (this.target as Listener).onValue(v)
            1 -> {
                val obj: AudioFocusManager = (this.target as AudioFocusListener).manager
                if (v == -3 || v == -2) {
                    // -3 only sets state 3; -2 also passes the player state 2 if playWhenReady,
                    // else 1.
                    if (v != -2) obj.setFocusState(3) 
                    else {
                        obj.playerHolder?.player?.let { player ->
                            val ready = player.playWhenReady
                            player.applyFocusChange(0, if (ready) 2 else 1, ready)
                        }
                        obj.setFocusState(2)
                    }
                } else if (v != -1) {
                    if (v == 1) {
                        obj.setFocusState(1)
                        obj.playerHolder?.player?.let { player ->
                            player.applyFocusChange(1, 1, player.playWhenReady)
                        }
                    } else LogUtil.logValue(v, "Unknown focus change type: ", "AudioFocusManager")
                } else {
                    // For -1 the player is told of the loss before focus is abandoned.
                    obj.playerHolder?.player?.let { player ->
                        val ready = player.playWhenReady
                        player.applyFocusChange(-1, if (ready) 2 else 1, ready)
                    }
                    obj.abandonFocus()
                }
            }

            2 -> {
                BufferedAudioStream.d(this.target as BufferedAudioStream, v)
            }
            
            3 -> {
                val activity = this.target as ColorScannerActivity
                // Masking with 0xFFFFFF drops the alpha byte so the text always has six digits,
                // e.g. v = 0xFF112233 gives "#112233".
                val hex = String.format("#%06X", 0xFFFFFF and v)
                activity.binding.apply {
                    (hexText as TextView).text = hex
                    (swatch as View).setBackgroundColor(v)
                    val dbVehicle = mapOf(
                        "#C0C0C0" to "Toyota 1D4 (Silver Metallic)",
                        "#FFFFFF" to "Toyota 040 (Super White)",
                        "#000000" to "Nissan KH3 (Black)",
                        "#FF0000" to "Ford Race Red",
                        "#000080" to "BMW Deep Sea Blue"
                    )
                    // Only an exact match of one of the five listed colours gets a named paint;
                    // every other colour gets the default text.
                    val advice = dbVehicle.getOrDefault(hex.uppercase(), "Rangi Maalum (Angalia kadi)")
                    (adviceText as TextView).text = "Ushauri: Inafanana na $advice"
                }
            }
            else -> {
                val obj = this.target as SideSheetBehavior<*>
                obj.p.get()?.let { view ->
                    obj.z(view, v, false)
                }
            }
        }
    }
}
