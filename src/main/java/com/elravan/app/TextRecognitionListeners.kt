/*
 * Passes ML Kit text-recognition results back to the screen that asked for them. On success, the
 * recognized Text goes straight to a lambda. On failure, kind selects the screen: that screen's
 * progress view is hidden and a failure message is written, then the exception's message is shown
 * in a toast.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.text.Text

/** Hands the text that ML Kit read to the screen's callback. */
class SuccessListenerAdapter(val kind: Int, val callback: (Text) -> Unit) : OnSuccessListener<Text> {
    override fun onSuccess(result: Text) = callback(result)
}

/** Text recognition failed: kind 0 on the customer's ID card, any other kind on an office document. */
class FailureListenerAdapter(val activity: Any, val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                // The cast throws if kind 0 is paired with any other activity, so the caller must
                // match kind to the screen.
                val act = activity as CustomerVerificationActivity
                act.binding.sixthView.visibility = View.GONE
                act.binding.thirdView.text = "AI imeshindwa kusoma kitambulisho"
            }
            else -> {
                val act = activity as OfficeVerificationActivity
                act.binding.progressBar.visibility = View.GONE
                act.binding.statusText.text = "AI imeshindwa kusoma nyaraka"
            }
        }
        // An exception without a message shows the fallback text instead.
        Toast.makeText(activity as android.content.Context, e.message ?: "Hitilafu", Toast.LENGTH_SHORT).show()
    }
}
