/*
 * Handles the results of the inventory screen's requests. Every answer first stops the refresh
 * spinner. Kind 1 then stores the profile and shows its products; any other kind shows a toast and
 * reloads, but only on success.
 */
package com.elravan.app

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Results of the inventory requests: 0 a product was added, 1 the profile with its products
 * arrived, 2 the changed product list was saved.
 */
class InventoryCallback<T>(val activity: InventoryActivity, val kind: Int) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        activity.binding.swipeRefresh.isRefreshing = false
        when (kind) {
            // Kind 1 ignores the status code; a null body, as in an error reply, leaves both the
            // list and mechanic unchanged.
            1 -> {
                (response.body() as Mechanic?)?.let { profile ->
                    activity.mechanic = profile
                    activity.adapter.items = profile.products ?: emptyList<String>()
                    activity.adapter.notifyDataSetChanged()
                }
            }
            else -> {
                if (response.isSuccessful) {
                    Toast.makeText(activity, if (kind == 0) "Bidhaa imeongezwa!" else "Mabadiliko yamehifadhiwa!", Toast.LENGTH_SHORT).show()
                    // Reloading fetches the profile again, so the list shows what the server now
                    // holds.
                    activity.loadProducts()
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        activity.binding.swipeRefresh.isRefreshing = false
        // On failure the list stays as it was.
        Toast.makeText(activity, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
    }
}
