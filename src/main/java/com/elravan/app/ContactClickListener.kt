/*
 * Handles the two buttons on a mechanic list row: action 0 opens the phone dialer with the
 * mechanic's number, and any other action opens a chat with the mechanic if a Firebase user is
 * signed in, or the login screen if not. Each launch uses the row view's context and the same
 * guard: a missing target app shows a toast, and any other launch error is only logged.
 */
package com.elravan.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.firebase.auth.FirebaseAuth

class ContactClickListener(
    val mechanic: Mechanic,
    val holder: MechanicViewHolder,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val phone = mechanic.phone
                // A null or empty number makes the click do nothing, with no message to the user.
                if (phone.isNullOrEmpty()) return
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                
                val context = holder.itemView.context
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }
            else -> {
                // A null current user means nobody is signed in, which leads to the login branch
                // below.
                val user = FirebaseAuth.getInstance().currentUser
                if (user != null) {
                    // A signed-in user tapping a mechanic with no id gets no chat and no message;
                    // the name is passed along even if it is null.
                    if (mechanic.id.isNullOrEmpty()) return
                    val intent = Intent(holder.itemView.context, ChatActivity::class.java)
                    intent.putExtra("receiverId", mechanic.id)
                    intent.putExtra("receiverName", mechanic.name)
                    
                    val context = holder.itemView.context
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
                } else {
                    // The login screen is opened with no extras, so nothing in it refers back to
                    // this mechanic.
                    android.widget.Toast.makeText(holder.itemView.context, "Please login first", android.widget.Toast.LENGTH_SHORT).show()
                    val intent = Intent(holder.itemView.context, LoginActivity::class.java)
                    
                    val context = holder.itemView.context
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
                }
            }
        }
    }
}
