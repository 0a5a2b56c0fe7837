/*
 * Handles a tap on a mechanic row's contact button. Signed-out users are sent to the login screen,
 * and signed-in users pick a channel in a dialog; the choice then goes to
 * ChatChannelClickListener.
 */
package com.elravan.app

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth

class ContactMethodClickListener(
    private val owner: MultiTypeAdapter,
    private val holder: MechanicViewHolder,
    private val mechanic: Mechanic,
    private val index: Int
) : View.OnClickListener {
    /**
     * Signed-out users are sent to LoginActivity instead of seeing the contact options.
     */
    override fun onClick(view: View) {
        // The row's own context is used, so the toast, the login screen and the dialog all start
        // from whatever hosts the list.
        val context: Context = holder.itemView.context
        // Sign-in is checked at tap time, not when the listener is built, so a user who signs in
        // meanwhile gets the dialog on the next tap.
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser == null) {
            Toast.makeText(context, "Tafadhali ingia kwanza", Toast.LENGTH_SHORT).show()
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else {
            // Each label's position is the index the next listener receives: 0 for the first label
            // and 1 for WhatsApp.
            val options = arrayOf<CharSequence>("Chat ya Ndani ya App", "WhatsApp")
            val builder = AlertDialog.Builder(context).setTitle("Chagua Njia ya Mawasiliano")
            // The chosen option index goes to ChatChannelClickListener, along with the
            // same owner, holder, mechanic and index.
            builder.setItems(options, ChatChannelClickListener(owner, holder, mechanic, index))
            builder.show()
        }
    }
}
