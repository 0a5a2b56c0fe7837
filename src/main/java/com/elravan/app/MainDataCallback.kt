/*
 * Routes the results of Retrofit calls and a Firebase listener into MainActivity, with the
 * behaviour chosen by the mode fixed at construction. Mode 0 shows a broadcast dialog. Mode 1
 * stores mechanics and merges them with user locations. Any other mode shows a random ad and then
 * starts the mechanics fetch, whether the ad call succeeded or failed, so the ad request runs
 * before the mechanics request.
 */
package com.elravan.app

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Handles the broadcast (mode 0), mechanics (mode 1) and ads (other modes) responses for [MainActivity]. */
class MainDataCallback<T>(
    val activity: MainActivity,
    val mode: Int
) : Callback<T>, ValueEventListener {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (mode) {
            0 -> {
                val body = response.body() as BroadcastResponse?
                if (body?.id != null && body.id!! > activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getInt("last_broadcast_id", -1)) {
                    val builder = AlertDialog.Builder(activity).setTitle("📢 Admin Alert")
                    builder.setMessage(body.message)
                    builder.setPositiveButton("OK", DialogClickHandler(12, activity, body))
                    builder.show()
                }
            }
            1 -> {
                // The spinner is stopped before the success check, so it also stops on an
                // unsuccessful response.
                activity.binding.swipeRefreshLayout.isRefreshing = false
                if (response.isSuccessful) {
                    ((response.body() as List<Mechanic>?) ?: emptyList()).forEach { mechanic ->
                        activity.localMechanics[mechanic.id] = mechanic
                    }
                    // Mechanics are keyed by id, so a repeated id overwrites the earlier entry.
                    // Entries already held are never removed here.
                    activity.mergeUserLocations()
                }
            }
            else -> {
                val adList = response.body() as List<AdData>?
                if (response.isSuccessful && !adList.isNullOrEmpty()) {
                    val randomAd = adList.random()
                    activity.binding.adContainer.visibility = View.VISIBLE
                    Glide.with(activity).load(ImageUrls.buildImageUrl(randomAd.imageName, "ads_uploads")).into(activity.binding.adImage)
                } else {
                    activity.binding.adContainer.visibility = View.GONE
                }
                activity.fetchMechanics()
            }
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // A child with a null key, or a value that doesn't map to UserLocation, is skipped.
        // Entries are only added or replaced, never removed.
        for (child in snapshot.children) {
            child.key?.let { id ->
                child.getValue(UserLocation::class.java)?.let { activity.userLocations[id] = it }
            }
        }
        activity.mergeUserLocations()
    }

    override fun onCancelled(e: DatabaseError) {}

    override fun onFailure(call: Call<T>, t: Throwable) {
        when (mode) {
            0 -> {}
            // On failure nothing new is merged; the list is refiltered from the mechanics already
            // held.
            1 -> { activity.binding.swipeRefreshLayout.isRefreshing = false; activity.filterMechanics() }
            else -> activity.fetchMechanics()
        }
    }
}
