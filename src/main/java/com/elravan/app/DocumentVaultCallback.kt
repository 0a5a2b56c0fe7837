/*
 * Answers the vault's three requests on the same activity. A successful delete or upload reloads
 * the list through loadDocuments, and a list response replaces the adapter's items. An upload
 * answer re-enables the action button whatever its outcome. Every network failure shows one toast
 * and re-enables the button, even for list and delete calls.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// kind 0 answers a delete, 1 the document list, any other kind an upload
class DocumentVaultCallback<T>(private val activity: DocumentVaultActivity, private val kind: Int) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            0 -> {
                if (response.isSuccessful) {
                    Toast.makeText(activity, "Nyaraka imefutwa", Toast.LENGTH_SHORT).show()
                    activity.loadDocuments()
                }
            }
            1 -> {
                if (response.isSuccessful && response.body() != null) {
                    activity.adapter.items = response.body() as List<Any>
                    activity.adapter.notifyDataSetChanged()
                }
            }
            else -> {
                activity.binding.actionButton.isEnabled = true
                // Success needs both a 2xx status and the success status in the body; otherwise
                // the server's message is shown when there is one.
                val body = response.body() as ApiResponse?
                if (response.isSuccessful && body?.status == "success") {
                    Toast.makeText(activity, "Nyaraka imehifadhiwa", Toast.LENGTH_SHORT).show()
                    // Clearing the selection and hiding the button means a new file must be picked
                    // before the next upload can send.
                    activity.selectedUri = null
                    activity.binding.previewImage.setImageDrawable(null)
                    activity.binding.actionButton.visibility = View.GONE
                    activity.loadDocuments()
                } else {
                    Toast.makeText(activity, body?.message ?: "Imefeli kupakia nyaraka", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        activity.binding.actionButton.isEnabled = true
        Toast.makeText(activity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
    }
}
