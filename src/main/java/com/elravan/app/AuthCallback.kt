/*
 * Runs the two-step login on LoginActivity. With a nonzero mode it reads an AuthResponse, stores
 * the user's role and name in the "app_prefs" preferences and enqueues getProfile with a new
 * callback in mode 0. In mode 0 it reads the body as a Mechanic and acts on its status: on success
 * it saves role, id and name, may start AppService, requests the FCM token and opens the next
 * screen. Failures show an error whose text depends on mode.
 */
package com.elravan.app

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthCallback<T>(private val activity: LoginActivity, private val userId: String, private val mode: Int) : Callback<T> {
    override fun onFailure(call: Call<T>, t: Throwable) {
        when (mode) {
            0 -> activity.showError("Fetch Failed")
            else -> activity.showError("Network Error")
        }
    }
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (mode) {
            0 -> {
                // The request can finish after the screen has closed, so starting activities or
                // showing errors on it is skipped then.
                if (activity.isFinishing || activity.isDestroyed) return
                // A null body, including from a failed response, gives a null user and so reaches
                // the "Profile not found" branch.
                val user = response.body() as Mechanic?
                if (user?.status == "success") {
                    activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                        .putString("user_role", user.role)
                        .putString("user_id", userId)
                        .putString("user_name", user.name).apply()
                    // Only non-customer roles start the foreground AppService, and a failed start
                    // is swallowed so login still finishes.
                    if (user.role != "customer") {
                        val serviceIntent = Intent(activity, AppService::class.java)
                        try { ContextCompat.startForegroundService(activity, serviceIntent) } catch (_: Exception) {}
                    }
                    // FCM token update
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(0, activity, userId))
                    
                    // Example: portalType "bus_system" with role "bus_manager" opens the seller
                    // dashboard and other roles open the portal chooser, while
                    // "bus_system_manager" always opens the dashboard. The flags clear the task,
                    // so Back cannot return to login.
                    val intent = when {
                        activity.portalType == "bus_system" -> {
                            if (user.role == "bus_manager") Intent(activity, BusSellerDashboardActivity::class.java)
                            else Intent(activity, BusPortalSelectionActivity::class.java)
                        }
                        activity.portalType == "bus_system_manager" -> Intent(activity, BusSellerDashboardActivity::class.java)
                        else -> Intent(activity, MainActivity::class.java)
                    }.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }
                    activity.startActivity(intent)
                    activity.finish()
                } else if (user?.status == "new_user") {
                    activity.startActivity(Intent(activity, SelectionActivity::class.java))
                    activity.finish()
                } else activity.showError("Profile not found")
            }
            else -> {
                if (response.isSuccessful) {
                    val res = response.body() as AuthResponse?
                    val user = res?.user
                    if (user != null) {
                        activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                            .putString("user_role", user.role)
                            .putString("user_name", user.name).apply()
                    }
                    // The profile is fetched after any successful response, even when its body
                    // holds no user.
                    ApiProvider.getApi().getProfile(userId).enqueue(AuthCallback(activity, userId, 0))
                } else activity.showError("Sync failed")
            }
        }
    }
}
