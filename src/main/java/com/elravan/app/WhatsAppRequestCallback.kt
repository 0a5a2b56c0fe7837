/*
 * Handles the reply to a service request sent to a mechanic. On a successful response it notifies
 * the user, records the request in preferences, refreshes one adapter row, writes a notification
 * to Firebase and, for WhatsApp contacts, opens a chat link. Unsuccessful HTTP responses give no
 * feedback; only transport failures reach onFailure.
 */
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
        if (response.isSuccessful) {
            Toast.makeText(context, "Ombi limetumwa!", Toast.LENGTH_SHORT).show()
            // The key is per mechanic id, and apply writes asynchronously.
            prefs.edit().putBoolean("requested_${mechanic.id}", true).apply()
            adapter.notifyItemChanged(position)
            val now = System.currentTimeMillis()
            FirebaseDatabase.getInstance().getReference("notifications")
                .child(mechanic.id).setValue("[${now % 10000}] Ombi Jipya kutoka kwa $senderName")
            if (contactType == "whatsapp") {
                var number = mechanic.whatsapp_number
                // A null or empty WhatsApp number falls back to the phone field.
                if (number == null || number.length == 0) {
                    number = mechanic.phone
                }
                val errorMessage: String
                if (number != null && number.length != 0) {
                    // Only plus signs and spaces are removed, e.g. "+12 345 678" becomes
                    // "12345678".
                    val digits = number.replace("+", "").replace(" ", "")
                    val greeting = "Habari ${mechanic.name}, nimekupata kupitia GRIP. Nahitaji huduma yako."
                    val url = "https://api.whatsapp.com/send?phone=" + digits + "&text=" + Uri.encode(greeting)
                    errorMessage = "WhatsApp haijapatikana"
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        context.startActivity(intent)
                        // Returning here skips the error toast below.
                        return
                    } catch (e: Exception) {
                        // No app could open the link; the toast below reports it
                    }
                } else {
                    errorMessage = "Namba ya WhatsApp haijapatikana"
                }
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        Toast.makeText(context, "Imeshindwa kutuma ombi", Toast.LENGTH_SHORT).show()
    }
}
