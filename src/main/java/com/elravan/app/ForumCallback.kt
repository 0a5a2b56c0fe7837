/*
 * Retrofit callback whose behaviour is set by a mode code for the forum screen: delete, edit and
 * like reload the posts on success, load fills the adapter, and report only confirms with a toast.
 * On failure, load shows a network-error toast, delete and edit only hide the progress bar, and
 * report and like do nothing.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForumCallback<T>(
    private val activity: ForumActivity,
    private val mode: Int // 0 = Delete, 1 = Load, 2 = Report, 3 = Like, other = Edit
) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (mode) {
            0 -> {
                // On success the progress bar is not touched here; loadPosts is called next to
                // refresh the list.
                if (response.isSuccessful) {
                    Toast.makeText(activity, "Imefutwa!", Toast.LENGTH_SHORT).show()
                    activity.loadPosts()
                } else {
                    activity.binding.progressBar.visibility = View.GONE
                    Toast.makeText(activity, "Imefeli kufuta", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // The spinners are cleared whether or not the request succeeded; an unsuccessful
                // response keeps the current list and shows no message.
                activity.binding.progressBar.visibility = View.GONE
                activity.binding.swipeRefresh.isRefreshing = false
                if (response.isSuccessful) {
                    // A null body becomes an empty list; the items are replaced wholesale, so the
                    // whole adapter is notified rather than single rows.
                    activity.adapter.items = ((response.body() as List<ForumPost>?) ?: emptyList()).toMutableList()
                    activity.adapter.notifyDataSetChanged()
                }
            }
            2 -> {
                // Only success gives feedback; an error response from the report request is
                // ignored.
                if (response.isSuccessful) Toast.makeText(activity, "Ripoti imetumwa kwa Admin. Ahsante!", Toast.LENGTH_LONG).show()
            }
            3 -> {
                if (response.isSuccessful) activity.loadPosts()
            }
            else -> {
                if (response.isSuccessful) {
                    Toast.makeText(activity, "Imerekebishwa!", Toast.LENGTH_SHORT).show()
                    activity.loadPosts()
                } else {
                    activity.binding.progressBar.visibility = View.GONE
                    Toast.makeText(activity, "Imefeli", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        when (mode) {
            1 -> {
                activity.binding.progressBar.visibility = View.GONE
                activity.binding.swipeRefresh.isRefreshing = false
                Toast.makeText(activity, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
            }
            // Report and like failures produce no message and leave the UI unchanged.
            2, 3 -> { }
            else -> activity.binding.progressBar.visibility = View.GONE
        }
    }
}
