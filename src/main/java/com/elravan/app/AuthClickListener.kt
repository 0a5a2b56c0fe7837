/*
 * Handles clicks on the bus seller sign-in screen: action 0 closes the activity, and any other
 * action submits the typed password for the activity's company and passes the reply to
 * TaggedDelegate.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import app.delegate.TaggedDelegate

class AuthClickListener(
    val activity: BusSellerAuthActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            else -> {
                // Trimming means a password of only spaces counts as empty, so it is never sent.
                val pass = activity.binding.passwordInput.text.toString().trim()
                if (pass.isNotEmpty()) {
                    ApiProvider.getService().verifyBusSeller(activity.companyId, pass).enqueue(TaggedDelegate(activity, 24))
                } else {
                    Toast.makeText(activity, "Ingiza password", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
