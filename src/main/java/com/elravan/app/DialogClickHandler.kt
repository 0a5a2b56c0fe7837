/*
 * Turns taps in many alert dialogs into actions, choosing the action by the integer kind. Each
 * kind casts host and item to the objects it expects, and most kinds use `which` to pick an
 * option. Most branches enqueue a request from ApiProvider with a callback that gets the activity
 * and a numeric code. The other branches start another screen, sign the user out, or write to
 * app_prefs. Kind 2 is built by kind 0, so one dialog can lead into the next.
 */
package com.elravan.app

import android.bluetooth.BluetoothDevice
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.launch

class DialogClickHandler : DialogInterface.OnClickListener {
    // What host and item hold depends on kind
    val kind: Int
    /**
     * host and item have no fixed type, and each branch of onClick casts them. A handler whose
     * kind doesn't match the objects it was given throws ClassCastException when the dialog is
     * clicked.
     */
    val host: Any?
    val item: Any?

    constructor(kind: Int, host: Any?, item: Any?) {
        // Stores the values as given, so callers must pass host and item in the order their branch
        // reads them. For example, kind 2 is built as (2, input, activity), which makes the
        // EditText the host.
        this.kind = kind
        this.host = host
        this.item = item
    }

    /**
     * Fixes kind to 1 and stores the activity in item and the bus in host, which is the order
     * branch 1 casts them back.
     */
    constructor(activity: BusSellerDashboardActivity, bus: BusInfo) {
        this.kind = 1
        this.item = activity
        this.host = bus
    }

    /**
     * Kinds 0, 3, 5, 10 and 13 use `which` as the index of the tapped option; every other kind
     * ignores it.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            10 -> {
                // Cancel any running connection and connect to the chosen device
                val device = (item as List<*>)[which] as BluetoothDevice
                val activity = host as LanguageChangerActivity
                // Cancelling the previous job first means at most one stored connect job is
                // running, and the new job replaces the reference. Because it is launched in
                // lifecycleScope, it also stops when the activity is destroyed.
                activity.connectJob?.cancel(null)
                activity.connectJob = activity.lifecycleScope.launch {
                    DeviceConnectTask(activity, device)()
                }
            }
            9 -> {
                val expense = item as ExpenseItem
                val activity = host as ExpenseTrackerActivity
                val currentUser = activity.auth.value.currentUser
                // Nothing happens when no user is signed in. The progress bar is shown only on the
                // path that actually sends the delete.
                currentUser?.uid?.let { uid ->
                    (activity.binding.progressBar as ProgressBar).visibility = View.VISIBLE
                    ApiProvider.get()
                        .deleteExpense(expense.id, uid)
                        .enqueue(ExpenseTrackerCallback(activity, 0))
                }
            }
            0 -> {
                val activity = item as BusSellerDashboardActivity
                // The choice is made by the option's label text, not its index, so these strings
                // must match the array passed as host exactly. A label that matches none of them
                // does nothing.
                when ((host as Array<String>)[which]) {
                    "Logout" -> {
                        activity.auth.signOut()
                        // Clearing app_prefs and finishing the dashboard after signOut means the
                        // login screen starts with no stored values, and the dashboard is removed
                        // from the back stack.
                        activity.getSharedPreferences("app_prefs", 0).edit().clear().apply()
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                        activity.finish()
                    }
                    "Update Seller Password" -> {
                        val input = EditText(activity)
                        input.hint = "New Password"
                        val builder = AlertDialog.Builder(activity)
                            .setTitle("Badili Password ya Wauzaji")
                            .setView(input)
                        // Leads into kind 2, with the EditText as host and the dashboard as item,
                        // so the new password is read only when UPDATE is tapped.
                        builder.setPositiveButton("UPDATE", DialogClickHandler(2, input, activity))
                        builder.show()
                    }
                    "Edit Company Profile" -> {
                        activity.startActivity(Intent(activity, BusCompanyProfileActivity::class.java))
                    }
                }
            }
            1 -> {
                val activity = item as BusSellerDashboardActivity
                val bus = host as BusInfo
                // Resets the seats of the chosen bus under the dashboard's companyId, and the
                // response is handled under code 5.
                ApiProvider.get()
                    .resetBusSeats(bus.id, activity.companyId)
                    .enqueue(BusDashboardCallback(activity, 5))
            }
            2 -> {
                val etNewPw = (host as EditText).text.toString().trim()

                // Trimming runs before the length check, so input such as "  " becomes "" and no
                // request is sent.
                if (etNewPw.length > 0) {
                    val activity = item as BusSellerDashboardActivity
                    val currentUser = activity.auth.currentUser
                    currentUser?.let { currentUser ->
                        currentUser.uid?.let { uid ->
                            ApiProvider.get()
                                .updateSellerPassword(uid, etNewPw)
                                .enqueue(BusDashboardCallback(activity, 6))
                        }
                    }
                }
            }

            // ─── Cases 3–5 ─────────────────────────────────────────────
            3 -> {
                // Map dialog choice -> API status:
                //   0 = confirmed
                //   1 = completed
                //   any other = cancelled
                val nextStatus = when (which) {
                    0 -> "confirmed"
                    1 -> "completed"
                    else -> "cancelled"
                }
                val booking = item as RentalBooking
                val dashboard = host as DashboardActivity
                // The status update is sent only for a signed-in user, and the callback gets that
                // uid along with code 3.
                val currentUser = dashboard.auth.currentUser
                currentUser?.uid?.let { uid ->
                    ApiProvider.get()
                        .updateRentalBookingStatus(uid, booking.id, nextStatus)
                        .enqueue(DashboardCallback(dashboard, uid, 3))
                }
            }
            4 -> {
                val dashboard = host as DashboardActivity
                // This branch passes the activity to ApiProvider.get. A missing task id or user
                // falls back to an empty string, and the delete is still sent.
                val api = ApiProvider.get(dashboard)
                val task = item as Task
                val currentUser = dashboard.auth.currentUser
                api
                    .deleteTask(task.id ?: "", currentUser?.uid ?: "")
                    .enqueue(DashboardRequestCallback(dashboard, 2))
            }
            5 -> {
                val dashboard = host as DashboardActivity
                // Index 0 opens profile editing, 1 logs out the same way as the Logout option in
                // kind 0, and 2 turns off debug mode. Any other index does nothing.
                when (which) {
                    0 -> {
                        val intent = Intent(dashboard, EditProfileActivity::class.java)
                        // A missing activity is reported to the user with a toast, while any other
                        // exception is only logged.
                        try {
                            dashboard.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(dashboard, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            Log.e("SafetyManager", "Failed to start activity", e)
                        }
                    }
                    1 -> {
                        val auth = dashboard.auth
                        auth.signOut()
                        dashboard.getSharedPreferences("app_prefs", 0).edit().clear().apply()
                        val intent = Intent(dashboard, MainActivity::class.java)
                        dashboard.startActivity(intent)
                        dashboard.finish()
                    }
                    2 -> {
                        // For this kind, item is the SharedPreferences that holds the debug keys
                        // rather than a data object.
                        val prefs = item as SharedPreferences
                        prefs.edit()
                            .remove("debug_mode")
                            .remove("debug_role")
                            .remove("debug_category")
                            .apply()
                        val currentUser = dashboard.auth.currentUser
                        // When nobody is signed in, the data is reloaded with an empty uid.
                        dashboard.loadUserData(currentUser?.uid ?: "")
                        Toast.makeText(dashboard, "Debug Mode Disabled", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            6 -> {
                // host is a Pair of two EditTexts. The first supplies the fourth argument of
                // updateProfile and the second supplies the hours argument.
                val (descInput, hoursInput) = host as Pair<*, *>
                val etNewPh = (descInput as EditText).text.toString().trim()

                // Only the first field must be non-blank after trimming. The second is sent even
                // when empty.
                if (etNewPh.length > 0) {
                    val dashboard = item as DashboardActivity
                    val currentUser = dashboard.auth.currentUser
                    // Only the entered values and the stored name, phone, category and image are
                    // passed. Every other field is sent as an empty string, zero or null.
                    currentUser?.let { currentUser ->
                        currentUser.uid?.let { uid ->
                            ApiProvider.get().updateProfile(
                                uid,
                                dashboard.mechanic?.name ?: "",
                                dashboard.mechanic?.phone ?: "",
                                "",
                                etNewPh,
                                "",
                                dashboard.mechanic?.category ?: "",
                                "",
                                "",
                                "",
                                (hoursInput as EditText).text.toString().trim(),
                                dashboard.mechanic?.profileImage,
                                0,
                                0,
                                0,
                                "",
                                null,
                                null
                            )
                            .enqueue(DashboardRequestCallback(dashboard, 14))
                        }
                    }
                }
            }
            7 -> {
                val activity = host as DashboardActivity
                val api = ApiProvider.get(activity)
                val vehicle = item as Vehicle
                val vehicleId = vehicle.id.toInt()
                // As in kind 4, a missing user becomes an empty uid, and the delete is still
                // enqueued with code 3.
                val currentUser = activity.auth.currentUser
                api
                    .deleteVehicle(vehicleId, currentUser?.uid ?: "")
                    .enqueue(DashboardRequestCallback(activity, 3))
            }
            8 -> {
                val broadcast = item as BroadcastResponse
                val dashboard = host as DashboardActivity
                // Saves this broadcast's id under last_broadcast_id. The `!!` throws
                // NullPointerException when the id is null, so nothing is written in that case.
                dashboard.getSharedPreferences("app_prefs", 0).edit()
                    .putInt("last_broadcast_id", broadcast.id!!).apply()
            }
            11 -> {
                val record = item as ServiceRecord
                val activity = host as LogbookActivity
                val currentUser = activity.auth.value.currentUser
                // Works like kind 9, but uses LogbookActivity's loadingBar and a LogbookCallback
                // with code 0.
                currentUser?.uid?.let { uid ->
                    (activity.binding.loadingBar as ProgressBar).visibility = View.VISIBLE
                    ApiProvider.get()
                        .deleteServiceRecord(record.id, uid)
                        .enqueue(LogbookCallback(activity, 0))
                }
            }
            12 -> {
                val broadcast = item as BroadcastResponse
                val main = host as MainActivity
                // Writes the same key as kind 8, but through MainActivity's preferences.
                main.getSharedPreferences("app_prefs", 0).edit()
                    .putInt("last_broadcast_id", broadcast.id!!).apply()
            }
            13 -> {
                val activity = host as MechanicProfileActivity
                val user = item as FirebaseUser
                // Index 0 passes the user's uid with "app_chat", 1 passes it with "whatsapp", and
                // any other index does nothing.
                when (which) {
                    0 -> activity.startContact(user.uid, "app_chat")
                    1 -> {
                        activity.startContact(user.uid, "whatsapp")
                    }
                }
            }

            14 -> {
                // Args: (car, activity)
                val car = host as RentalCar
                val termsFileUrl = car.termsFileUrl
                val activity = item as RentalCarListActivity

                // A null or empty path shows a toast and returns before any URL is built.
                if (termsFileUrl == null || termsFileUrl.isEmpty()) {
                    Toast.makeText(activity, "Hakuna mkataba wa PDF", Toast.LENGTH_SHORT).show()
                    return
                }
                val pdfUrl = ImageUrls.buildImageUrl(car.termsFileUrl, "")
                // When buildImageUrl returns null, the Intent is still started with an empty Uri.
                val finalPdfUrl = pdfUrl ?: ""
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(finalPdfUrl)))
            }

            15 -> {
                val activity = host as RentalManagerActivity
                val currentUser = activity.auth.value.currentUser
                // The rental car is deleted only for a signed-in user, and the callback gets code
                // 0.
                currentUser?.uid?.let { uid ->
                    val car = item as RentalCar
                    ApiProvider.get().deleteRentalCar(car.id, uid).enqueue(RentalManagerCallback(activity, 0))
                }
            }

            else -> {
                // Every kind not listed above ends up here, so any unknown kind casts host to
                // SparePartsActivity. The user is read from FirebaseAuth.getInstance() rather than
                // from the activity.
                val activity = host as SparePartsActivity
                val currentUser = FirebaseAuth.getInstance().currentUser
                currentUser?.uid?.let { uid ->
                    (activity.binding.progressBar as ProgressBar).visibility = View.VISIBLE
                    val part = item as SparePart
                    // Sends the part's id and price with a fixed 1 and a fixed note, after the
                    // progress bar has been made visible.
                    ApiProvider.get()
                        .placeSpareOrder(uid, part.id, 1, part.price, "Oda kutoka Mfano Imports")
                        .enqueue(SparePartsCallback(activity, 1))
                }
            }
        }
    }
}
