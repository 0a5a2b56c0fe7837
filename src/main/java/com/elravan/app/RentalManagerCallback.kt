/*
 * Every reply, success or failure, first stops the refresh spinner. For the list, a successful
 * response replaces the adapter items, a null body empties the list, and an unsuccessful one keeps
 * the old rows. For add and delete, success needs both HTTP success and status "success", and the
 * list is then reloaded through refreshList.
 */
package com.elravan.app

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Results of the rental requests: 0 a car was deleted, 1 the owner's cars arrived, 2 a car was added. */
class RentalManagerCallback<T>(val activity: RentalManagerActivity, val kind: Int) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        activity.binding.swipeRefresh.isRefreshing = false
        when (kind) {
            1 -> {
                if (response.isSuccessful) {
                    // The whole list is swapped, so every row is redrawn.
                    activity.adapter.items = (response.body() as List<RentalCar>?) ?: emptyList()
                    activity.adapter.notifyDataSetChanged()
                }
            }
            else -> {
                val body = response.body() as ApiResponse?
                if (response.isSuccessful && body?.status == "success") {
                    // Any kind other than 0 gets the added-car message.
                    Toast.makeText(activity, if (kind == 0) "Gari limefutwa" else "Gari limesajiliwa!", Toast.LENGTH_SHORT).show()
                    activity.refreshList()
                } else {
                    Toast.makeText(activity, body?.message ?: "Imeshindikana", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        activity.binding.swipeRefresh.isRefreshing = false
        Toast.makeText(activity, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
    }
}
