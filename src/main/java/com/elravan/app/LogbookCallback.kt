/*
 * Handles the API's replies for the logbook screen. A load (kind 1) always stops both spinners,
 * but replaces the adapter's items only when the reply is successful and has a body. A successful
 * change (any other kind) calls loadData, so the list is fetched again rather than edited in
 * place. A failed change hides the bar and shows a toast.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// kind 1 loads the service records; 0 (deleted), 2 (added) and 3 (updated) reload them on success
class LogbookCallback<T>(private val activity: LogbookActivity, private val kind: Int) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            1 -> {
                activity.binding.loadingBar.visibility = View.GONE
                activity.binding.swipeRefresh.isRefreshing = false
                if (response.isSuccessful && response.body() != null) {
                    // The body is cast to List<*> and taken whole; notifyDataSetChanged then
                    // redraws every row.
                    activity.adapter.items = response.body() as List<*>
                    activity.adapter.notifyDataSetChanged()
                }
            }
            else -> {
                if (response.isSuccessful) {
                    // loadData shows the loading bar again, and the kind 1 reply to that load
                    // hides it.
                    activity.loadData()
                } else {
                    activity.binding.loadingBar.visibility = View.GONE
                    Toast.makeText(activity, "Imefeli kuhifadhi", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // A network failure of any kind ends here, so both indicators are cleared, even for a
        // change that never started the refresh spinner.
        activity.binding.loadingBar.visibility = View.GONE
        activity.binding.swipeRefresh.isRefreshing = false
        Toast.makeText(activity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
    }
}
