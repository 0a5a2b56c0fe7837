/*
 * Handles the Retrofit reply to a profile save, with the action code choosing the flow. With
 * action 0, both network failure and any response end in EditProfileActivity.updateFundiProfile
 * with the stored name, category and image, caching user name and role first when the body carries
 * a user. With other actions, a successful response caches the user and fundi fields in
 * "app_prefs", shows a toast and finishes the activity. A failure or non-2xx response calls
 * showSaveError instead.
 */
package com.elravan.app

import android.content.Context
import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ProfileSaveCallback(
    private val activity: EditProfileActivity,
    private val name: String?,
    private val category: String?,
    private val imageUrl: String?,
    private val action: Int
) : Callback<AuthResponse> {
    override  fun onFailure(call: Call<AuthResponse>, t: Throwable) {
        when (this.action) {
            0 -> {
                // For action 0, a network failure still moves on to the profile update rather than
                // reporting an error.
                EditProfileActivity.updateFundiProfile(activity, this.name, this.category, this.imageUrl)
            }
            else -> {
                EditProfileActivity.showSaveError(activity)
            }
        }
    }

    override  fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
        when (this.action) {
            0 -> {
                // A non-2xx status or a missing user skips the cache write, but execution still
                // reaches the update call below.
                if (response.isSuccessful) {
                    val user = response.body()?.user
                    if (user != null) {
                        // apply() queues the write to disk asynchronously and does not report
                        // errors.
                        activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("user_name", user.name).putString("user_role", user.role).apply()
                    }
                }
                EditProfileActivity.updateFundiProfile(activity, name, category, imageUrl)
            }
            else -> {
                if (response.isSuccessful) {
                    val user = response.body()?.user

                    // Save synced data back to local cache
                    val editor = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                    if (user != null) {
                        editor.putString("user_role", user.role)
                        editor.putString("user_name", user.name)
                    }
                    // The fundi fields are written even when the body has no user; with
                    // SharedPreferences, a null value removes the key.
                    editor.putString("fundi_name", name)
                    editor.putString("fundi_category", category)
                    editor.putString("fundi_image", imageUrl)
                    editor.apply()

                    Toast.makeText(activity, "Wasifu umehifadhiwa kikamilifu! ✅", Toast.LENGTH_SHORT).show()
                    // The activity closes only after the cache edit has been applied and the toast
                    // queued.
                    activity.finish()
                } else {
                    EditProfileActivity.showSaveError(activity)
                }
            }
        }
    }
}
