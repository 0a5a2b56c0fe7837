/*
 * Reacts to Firebase sign-in changes for one of two hosts chosen by type: 0 forwards to an
 * AppService, and any other value treats the wrapper as a MainActivity and updates its role label,
 * account button and dashboard button. The "debug_mode" flag in "app_prefs" takes precedence over
 * the real user. A signed-out user hides the three views, and a signed-in user starts a profile
 * fetch whose result ProfileLoadCallback handles.
 */
package com.elravan.app

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import callback.ProfileLoadCallback
import com.google.firebase.auth.FirebaseAuth

class AuthStateHandler(val wrapper: ContextWrapper, val type: Int) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        // type must match the wrapper's real class, since a mismatch throws ClassCastException at
        // the cast.
        when (type) {
            0 -> (wrapper as AppService).handleAuthChange()
            else -> {
                val mainActivity = wrapper as MainActivity

                val user = mainActivity.auth.currentUser
                val prefs = mainActivity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                // Check if debug mode is enabled
                val isDebugMode = prefs.getBoolean("debug_mode", false)
                // Debug mode is checked before the user, so the controls appear even when nobody
                // is signed in.
                if (isDebugMode) {
                    // Use debug role
                    val debugRole = prefs.getString("debug_role", "customer") ?: "customer"
                    mainActivity.binding.roleLabel.visibility = View.VISIBLE
                    mainActivity.binding.accountButton.visibility = View.VISIBLE
                    mainActivity.binding.btnGoToDashboard.visibility = View.VISIBLE
                    mainActivity.setupDashboardButton()
                    mainActivity.binding.roleLabel.text = "DEBUG: $debugRole"
                } else if (user == null) {
                    mainActivity.binding.btnGoToDashboard.visibility = View.GONE
                    mainActivity.binding.roleLabel.visibility = View.GONE
                    mainActivity.binding.accountButton.visibility = View.GONE
                } else {
                    val uid = user.uid
                    // No views change here; the asynchronous callback gets prefs, the activity and
                    // uid so it can update them once the profile arrives.
                    ApiProvider.api().getProfile(uid).enqueue(ProfileLoadCallback(prefs, mainActivity, uid, 23))
                }
            }
        }
    }
}
