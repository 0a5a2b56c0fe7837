/*
 * Takes ML Kit's recognized text, flattens it to one line, stores it in the activity that kind
 * selects and updates that activity's status views. For the office document it also shows the
 * submit button, relabels it and wires it to OfficeVerificationClickListener kind 3.
 */
package callbacks

import android.view.View
import com.elravan.app.CustomerVerificationActivity
import com.elravan.app.OfficeVerificationActivity
import com.elravan.app.OfficeVerificationClickListener
import com.google.mlkit.vision.text.Text

/**
 * Takes the text that ML Kit read from a picked document: kind 7 the customer's ID card, any
 * other kind the provider's office document.
 */
class RecognizedTextCallback(val activity: Any, val kind: Int) : (Text) -> Unit {
    override fun invoke(text: Text) {
        // Line breaks become spaces and outer whitespace is trimmed, so "AB\nC12\n" becomes "AB
        // C12" and whitespace-only text counts as empty.
        val read = text.text.lines().joinToString(" ").trim()
        when (kind) {
            7 -> {
                // The cast throws ClassCastException when activity is not the class that kind
                // picks.
                val act = activity as CustomerVerificationActivity
                act.cardName = read
                act.binding.sixthView.visibility = View.GONE
                act.binding.thirdView.text = if (read.isEmpty()) "Hakuna maandishi yaliyosomwa" else "Kimesomwa: $read"
            }
            else -> {
                val act = activity as OfficeVerificationActivity
                act.officeDetails = read
                act.binding.progressBar.visibility = View.GONE
                act.binding.statusText.text = if (read.isEmpty()) "Hakuna maandishi yaliyosomwa" else "Imesomwa: $read"
                act.binding.submitButton.visibility = View.VISIBLE
                act.binding.submitButton.text = "TUMA KWA ADMIN"
                act.binding.submitButton.setOnClickListener(OfficeVerificationClickListener(act, 3))
            }
        }
    }
}
