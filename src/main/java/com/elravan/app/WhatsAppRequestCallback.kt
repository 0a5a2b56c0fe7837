package com.elravan.app

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import com.google.firebase.database.FirebaseDatabase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the result of a service request to a mechanic, then optionally opens WhatsApp.
 */
class WhatsAppRequestCallback(
    val context: Context,
    val prefs: SharedPreferences,
    val mechanic: Mechanic,
    val adapter: MultiTypeAdapter,
    val position: Int,
    val senderName: String,
    val contactType: String?
) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        // An unsuccessful HTTP response does nothing, with no toast and no saved flag.
        if (response.isSuccessful) {
            Toast.makeText(context, "Ombi limetumwa!", Toast.LENGTH_SHORT).show()
            // Marks this mechanic as requested, keyed by its id.
            prefs.edit().putBoolean("requested_${mechanic.id}", true).apply()
            adapter.notifyItemChanged(position)
            val s = System.currentTimeMillis()
            FirebaseDatabase.getInstance().getReference("notifications")
                .child(mechanic.id).setValue("[${s % 10000}] Ombi Jipya kutoka kwa $senderName")
            if (contactType == "whatsapp") {
                // An empty or null WhatsApp number falls back to the phone number.
                var string = mechanic.whatsapp_number
                if (string == null || string.length == 0) {
                    string = mechanic.phone
                }
                val string2: String
                if (string != null && string.length != 0) {
                    // Strips "+" and spaces, so "+1 555 0100" becomes "15550100".
                    val string4 = string.replace("+", "").replace(" ", "")
                    val string3 = "Habari ${mechanic.name}, nimekupata kupitia GRIP. Nahitaji huduma yako."
                    // Encoding keeps the spaces and commas of the message intact inside the query.
                    val url = "https://api.whatsapp.com/send?phone=" + string4 + "&text=" + Uri.encode(string3)
                    // Set before trying, so a failed launch falls through to this message.
                    string2 = "WhatsApp haijapatikana"
                    try {
                        val intent = Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(url)
                        )
                        context.startActivity(intent)
                        // A successful launch skips the toast below.
                        return
                    } catch (e: Exception) {
                        // No app could open the link; the toast below reports it
                    }
                } else {
                    string2 = "Namba ya WhatsApp haijapatikana"
                }
                Toast.makeText(context, string2, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs on network or conversion failure, never on an HTTP error status.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        Toast.makeText(context, "Imeshindwa kutuma ombi", Toast.LENGTH_SHORT).show()
    }
}
