/*
 * Receives Retrofit results for SparePartsActivity and updates its views: variant 0 handles a list
 * load and any other variant an order submission. Both paths hide the progress bar. The list path
 * also stops the swipe-refresh indicator and, on success, replaces the activity's items and pushes
 * them to the adapter. The order path shows a confirmation dialog only when the body is an
 * ApiResponse with status success, and a toast otherwise.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Variant 0 handles the spare parts list request; any other variant handles an order submission.
 */
class SparePartsCallback<T>(val activity: SparePartsActivity, val variant: Int) : Callback<T> {
    override fun onFailure(call: Call<T>, t: Throwable) {
        if (variant == 0) {
            activity.binding.progressBar.visibility = View.GONE
            activity.binding.swipeRefreshLayout.isRefreshing = false
            Toast.makeText(activity, "Hitilafu: ${t.localizedMessage}", Toast.LENGTH_SHORT).show()
        } else {
            activity.binding.progressBar.visibility = View.GONE
            Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (variant == 0) {
            activity.binding.progressBar.visibility = View.GONE
            activity.binding.swipeRefreshLayout.isRefreshing = false
            if (response.isSuccessful) {
                // The body is cast unchecked to a SparePart list; a null body becomes an empty
                // list, which clears the displayed items.
                activity.items = response.body() as List<SparePart>? ?: listOf()
                activity.adapter.items = activity.items; activity.adapter.notifyDataSetChanged()
            }
        } else {
            activity.binding.progressBar.visibility = View.GONE
            if (response.isSuccessful && (response.body() as? ApiResponse)?.status == "success") {
                val msg = (response.body() as? ApiResponse)?.message ?: "Oda imetumwa!"
                AlertDialog.Builder(activity)
                    .setTitle("Oda Imepokelewa 🇦🇪")
                    .setMessage(msg)
                    .setPositiveButton("SAWA", null)
                    .show()
            } else {
                Toast.makeText(activity, "Imeshindwa kutuma oda", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
