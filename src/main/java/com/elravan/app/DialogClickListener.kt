/*
 * Handles dialog button presses for many screens, with kind choosing both the action and the type
 * that target is cast to. A mismatched target throws ClassCastException. Several kinds just finish
 * the activity or start another. Kind 3 sends a rescue task through ApiProvider, and kind 7 logs
 * out. Kind 8 starts a tracker rescan, and any unlisted kind opens the unknown-sources setting.
 */
package com.elravan.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as AdvertiseActivity
                activity.finish()
            }
            1 -> {
                val activity = target as BusSellerDashboardActivity
                Toast.makeText(activity, "PDF Inatengenezwa...", Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val activity = target as KeyMasterActivity
                activity.finish()
            }
            3 -> {
                val activity = target as MechanicProfileActivity
                val auth = FirebaseAuth.getInstance()
                val user = auth.currentUser
                val mId = activity.mechanicUid
                // A rescue request needs both a signed-in user and a mechanicUid, otherwise the
                // user is asked to sign in.
                if (user != null && mId != null) {
                    val loc = activity.currentLocation
                    // Returning before the button is disabled leaves it usable, so the user can
                    // retry once a location arrives.
                    if (loc == null) {
                        Toast.makeText(activity, "Inatafuta eneo lako (GPS)... Jaribu tena", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The edit button is disabled before the request is sent, and
                    // MechanicProfileCallback kind 6 handles the response.
                    activity.binding.editButton.setEnabled(false)
                    val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
                    // The customer name comes from the "user_name" preference, and "Mteja" is used
                    // when it is missing.
                    ApiProvider.api()
                            .createTask(mId, user.getUid(), null, activity.getSharedPreferences("app_prefs", 0).getString("user_name", "Mteja") ?: "Mteja", "RESCUE: Msaada wa Dharura / Ajali", date, loc.getLatitude(), loc.getLongitude(), "rescue")
                            .enqueue(MechanicProfileCallback(activity, 6))
                } else {
                    Toast.makeText(activity, "Tafadhali ingia kwanza", Toast.LENGTH_SHORT).show()
                }
            }
            4 -> {
                val activity = target as RentalCarListActivity
                val intent = Intent(activity, CustomerVerificationActivity::class.java)
                activity.startActivity(intent)
            }
            5 -> {
                // The cast is unchecked, so any lambda can be passed, and its result is ignored.
                val act = target as Function0<*>
                act.invoke()
            }
            6 -> {
                val activity = target as SautiMasterActivity
                activity.finish()
            }
            7 -> {
                val activity = target as SettingsActivity
                val auth = FirebaseAuth.getInstance()
                
                // Stop the background service
                activity.stopService(Intent(activity, AppService::class.java))
                auth.signOut()
                
                // Only these session keys are removed, so other preferences in "app_prefs" survive
                // logout.
                activity.getSharedPreferences("app_prefs", 0)
                        .edit()
                        .remove("user_id")
                        .remove("user_role")
                        .remove("user_name")
                        .remove("fundi_name")
                        .remove("fundi_image")
                        .apply()
                
                Toast.makeText(activity, activity.getString(R.string.logout_success), Toast.LENGTH_SHORT).show()
                
                val intent = Intent(activity, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return
                // to a signed-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
                activity.finish()
            }
            8 -> {
                val activity = target as TrackerHunterActivity
                // TrackerRescan is constructed on the IO dispatcher, away from the main thread.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    TrackerRescan(activity)
                }
            }
            else -> {
                // The "package:" URI opens this app's own page in the system setting for
                // installing unknown apps.
                val intent2 = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                val activity = target as Context
                intent2.setData(Uri.parse("package:" + activity.getPackageName()))
                activity.startActivity(intent2)
            }
        }
    }

}
