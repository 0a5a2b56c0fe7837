/*
 * Retrofit callback for the expense screen. Its kind chooses the behavior, and it works on the
 * activity's progress bar, swipe refresh, total label and adapter. Kinds other than 1 only call
 * activity.loadData on success, so a change shows up by reloading the list.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// kind 1 loads the expense list; the other kinds reload the list after a successful change
class ExpenseTrackerCallback<T>(private val activity: ExpenseTrackerActivity, private val kind: Int) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            // Kind 0 and the default kind behave the same, except that only the default kind shows
            // a toast on an unsuccessful response.
            0 -> {
                if (response.isSuccessful) {
                    activity.loadData()
                } else {
                    activity.binding.progressBar.visibility = View.GONE
                }
            }
            1 -> {
                // Both indicators are cleared before the success check, so they stop even on an
                // error status or an empty body.
                activity.binding.progressBar.visibility = View.GONE
                activity.binding.swipeRefresh.isRefreshing = false
                if (response.isSuccessful && response.body() != null) {
                    // This cast is unchecked: for kind 1, T must be ExpenseResponse or the line
                    // throws ClassCastException.
                    val data = response.body() as ExpenseResponse
                    
                    // Locale.US fixes comma grouping and zero decimals whatever the device locale
                    // is. For example, 1234567.6 is shown as TSh 1,234,568.
                    activity.binding.totalText.text = "TSh ${String.format(Locale.US, "%,.0f", data.totalMonthly)}"
                    
                    // The whole list is replaced and every row is redrawn.
                    activity.adapter.items = data.items
                    activity.adapter.notifyDataSetChanged()
                }
            }
            else -> {
                if (response.isSuccessful) {
                    activity.loadData()
                } else {
                    activity.binding.progressBar.visibility = View.GONE
                    Toast.makeText(activity, "Imefeli kuhifadhi", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // A network failure hides the progress bar in every kind. Only kind 1 also stops the swipe
        // spinner and shows a toast.
        when (kind) {
            0 -> {
                activity.binding.progressBar.visibility = View.GONE
            }
            1 -> {
                activity.binding.progressBar.visibility = View.GONE
                activity.binding.swipeRefresh.isRefreshing = false
                Toast.makeText(activity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
            }
            else -> {
                activity.binding.progressBar.visibility = View.GONE
            }
        }
    }
}
