/*
 * Finishes Retrofit requests for several screens from one callback class, choosing what to do by
 * the integer kind given at construction. The constructor stores the receiving activity as an
 * untyped delegate. Both onResponse and onFailure switch on the same kind, cast the delegate to
 * the matching activity, and then update its binding, adapter, toasts or navigation. An instance
 * works only when its kind agrees with the delegate's real type, since otherwise the cast throws.
 */
package com.elravan.app

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class DelegatingHandler<T> : Callback<T> {
  /**
   * Selects the branch in both callbacks, so it fixes which activity type delegate is expected to
   * be.
   */
  @JvmField
  val kind: Int
  /**
   * Holds the screen that receives the results as Any, and each branch casts it to the type that
   * its kind expects.
   */
  @JvmField
  val delegate: Any

  constructor(delegate: Any, kind: Int) {
    this.kind = kind
    this.delegate = delegate
  }

  /**
   * Runs when the request could not complete. It resets loading state such as the progress bar,
   * swipe refresh or submit button, so the screen is not left waiting. Only kind 2 adds the
   * throwable's message to its toast.
   */
  override fun onFailure(
    call: Call<T>,
    t: Throwable
  ) {
    // kind picks the activity delegate is cast to. Any kind outside 0-4 and 6 is treated as
    // VerificationActivity.
    when (kind) {
      0 -> {
        val binding = (delegate as OfficeVerificationActivity).binding
        binding.progressBar.visibility = View.GONE
      }
      1 -> {
        Toast.makeText(delegate as RegisterBusCompanyActivity, "Network Error", Toast.LENGTH_SHORT).show()
      }
      2 -> {
        val activity = delegate as RentalCarListActivity
        activity.binding.swipeRefresh.isRefreshing = false
        Toast.makeText(activity, "Hitilafu: " + t.message, Toast.LENGTH_SHORT).show()
      }
      3 -> {
        val activity = delegate as SearchResultsActivity
        activity.binding.progressBar.visibility = View.GONE
        Toast.makeText(activity, "Mtandao unakata", Toast.LENGTH_SHORT).show()
      }
      4 -> {
        Toast.makeText(delegate as ServiceHistoryActivity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
      }
      6 -> {
        Toast.makeText(delegate as CustomerProfileActivity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
      }
      else -> {
        val activity = delegate as VerificationActivity
        activity.binding.submitButton.isEnabled = true
        activity.binding.progressBar.visibility = View.GONE
        Toast.makeText(activity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * Runs for every HTTP status, including errors, so each branch checks isSuccessful itself before
   * it reads the body.
   */
  override fun onResponse(
    call: Call<T>,
    response: Response<T>
  ) {
    when (kind) {
      0 -> {
        val activity = delegate as OfficeVerificationActivity
        activity.binding.progressBar.visibility = View.GONE
        if (response.isSuccessful) {
          Toast.makeText(activity, "Nyaraka imetumwa! \u2705", Toast.LENGTH_LONG).show()
          activity.finish()
        }
      }
      1 -> {
        val success = response.isSuccessful
        val activity = delegate as RegisterBusCompanyActivity
        val message: String
        if (success) {
          val body = response.body() as ApiResponse?
          if (body != null && body.status == "success") {
            Toast.makeText(activity, body.message, Toast.LENGTH_LONG).show()
            activity.startActivity(Intent(activity, BusSellerDashboardActivity::class.java))
            activity.finish()
            return
          }
          // A body with a status other than "success" shows its own message, so a status of
          // "error" with message "X" gives the toast "X". A null body falls back to the default
          // text.
          message = body?.message ?: "Hitilafu"
        } else {
          message = "Server Error"
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
      }
      2 -> {
        val activity = delegate as RentalCarListActivity
        activity.binding.swipeRefresh.isRefreshing = false
        if (response.isSuccessful) {
          val adapter = activity.adapter
          val list = response.body() as List<Any>?
          adapter.items = (list ?: emptyList<Any>()).toMutableList()
          adapter.notifyDataSetChanged()
        }
      }
      3 -> {
        val activity = delegate as SearchResultsActivity
        activity.binding.progressBar.visibility = View.GONE
        if (response.isSuccessful) {
          val body = response.body() as UnifiedSearchResponse?
          if (body != null) {
            // The nothing-found toast appears only when all three lists are empty. Otherwise each
            // non-empty section gets its header and adapter, and empty sections are left
            // untouched.
            if (body.mechanics.isEmpty() && body.spares.isEmpty() && body.blogPosts.isEmpty()) {
              Toast.makeText(activity, "Hakuna kilichopatikana", Toast.LENGTH_SHORT).show()
            } else {
              if (body.mechanics.isNotEmpty()) {
                activity.binding.mechanicsHeader.visibility = View.VISIBLE
                activity.binding.rvMechanics.layoutManager = LinearLayoutManager(activity)
                activity.binding.rvMechanics.adapter = MultiTypeAdapter(5, body.mechanics, null)
              }
              if (body.spares.isNotEmpty()) {
                activity.binding.sparesHeader.visibility = View.VISIBLE
                activity.binding.rvSpares.layoutManager = LinearLayoutManager(activity)
                activity.binding.rvSpares.adapter = SearchResultsAdapter(activity, body.spares, 1)
              }
              if (body.blogPosts.isNotEmpty()) {
                activity.binding.blogHeader.visibility = View.VISIBLE
                activity.binding.rvBlog.layoutManager = LinearLayoutManager(activity)
                activity.binding.rvBlog.adapter = SearchResultsAdapter(activity, body.blogPosts, 0)
              }
            }
          }
        }
      }
      4 -> {
        if (response.isSuccessful) {
          val list = (response.body() as List<*>?) ?: emptyList<Any?>()
          val activity = delegate as ServiceHistoryActivity
          val adapter = activity.adapter
          adapter.items = list
          adapter.notifyDataSetChanged()
          val binding = activity.binding
          // The empty view is toggled after the adapter gets the new list, so it matches what is
          // displayed.
          binding.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
      }
      6 -> {
        val activity = delegate as CustomerProfileActivity
        // A failed response or a null body leaves the profile fields as they were.
        if (response.isSuccessful) (response.body() as Mechanic?)?.let { m ->
          activity.binding.nameText.text = m.name
          activity.binding.phoneText.text = m.phone
          // The image loads only when profileImage is neither null nor empty.
          if (!m.profileImage.isNullOrEmpty()) ImageUtils.loadImage(activity, activity.binding.photoImage, m.profileImage, "uploads")
        }
      }
      else -> {
        val activity = delegate as VerificationActivity
        activity.binding.progressBar.visibility = View.GONE
        if (response.isSuccessful) {
          val body = response.body() as ApiResponse?
          if (body?.status == "success") {
            Toast.makeText(activity, "Maombi yametumwa! Admin atakagua hivi punde.", Toast.LENGTH_LONG).show()
            activity.finish()
            return
          }
        }
        // Reached on an HTTP error or on any other body status, and re-enabling the button lets
        // the user submit again.
        activity.binding.submitButton.isEnabled = true
        // For an unsuccessful response Retrofit's body() is null, so the default failure text is
        // shown.
        val body = response.body() as ApiResponse?
        val message = body?.message ?: "Imeshindwa kutuma maombi"
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
      }
    }
  }
}
