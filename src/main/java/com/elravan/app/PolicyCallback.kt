/*
 * Handles the replies to both policy requests of PolicyActivity, and any kind other than 0 is
 * treated as a save. A save counts as done only when the HTTP call succeeds and the body's status
 * is "success". Otherwise the server's message is shown, or a fixed fallback when the body or its
 * message is null.
 */
package com.elravan.app

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// The saved policy (kind 0) fills the fields; the reply to the policy save (kind 1) gives the button back
class PolicyCallback<T>(private val activity: PolicyActivity, private val kind: Int) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (kind == 0) {
            // A null body leaves the fields as they are, and Retrofit gives a null body for an
            // unsuccessful response.
            val policy = response.body() as PolicyData? ?: return
            activity.binding.primaryField.setText(policy.policyNumber)
            activity.binding.secondaryField.setText(policy.provider)
            activity.binding.tertiaryField.setText(policy.expiryDate)
            return
        }
        // The button is re-enabled and its label restored before the outcome is checked, so every
        // save reply gives the button back.
        activity.binding.actionButton.isEnabled = true
        activity.binding.actionButton.setText(R.string.biz_policy_save)
        val body = response.body() as ApiResponse?
        if (response.isSuccessful && body?.status == "success") {
            Toast.makeText(activity, "Bima imehifadhiwa", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, body?.message ?: "Imefeli kuhifadhi bima", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // A failed load of the saved policy is silent; only a failed save resets the button and
        // shows a toast.
        if (kind == 0) return
        activity.binding.actionButton.isEnabled = true
        activity.binding.actionButton.setText(R.string.biz_policy_save)
        Toast.makeText(activity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
    }
}
