/*
 * Handles the chat screen's button clicks by the action code given at construction: 0 closes the
 * activity, 1 sends the typed text, and any other value opens free-form speech recognition through
 * the activity's launcher.
 */
package com.elravan.app

import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.Toast

class AiFundiClickListener(
    private val activity: AiFundiActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> activity.finish()
            1 -> {
                val text = activity.binding.messageInput.text.toString().trim()
                // Trimming first means input made only of spaces counts as empty and sends
                // nothing.
                if (text.isNotEmpty()) {
                    activity.sendMessage(text)
                }
            }
            else -> {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    // Asks the recognizer for Swahili as spoken in Tanzania.
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sw-TZ")
                    putExtra(RecognizerIntent.EXTRA_PROMPT, "Ongea sasa, Fundi Issa anasikiliza...")
                }
                // Launching can throw when no installed app handles the recognition intent; the
                // catch shows a short toast instead of crashing.
                try {
                    activity.speechLauncher.launch(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Simu yako haiauni Voice Search", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
