/*
 * Handles a dashboard tap according to the numeric code fixed when the listener was built. Most
 * codes start an activity, a few build an AlertDialog here, and the rest call a DashboardActivity
 * method. The dialogs hand their input to DialogClickHandler, DashboardChoiceListener or
 * ChecklistConfirmListener, so the order of items in each dialog must match what those listeners
 * expect. Most activity launches are wrapped so that a failure leaves the dashboard on screen.
 * DashboardActivity.onCreate decides which view carries which code.
 */
package com.elravan.app

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Maps each dashboard action code to one screen or dialog. Several codes share a target: 4 and 7
 * open verification, 11 and 18 the shared feature, and 5, 19 and any unknown code open profile
 * editing.
 */
internal class DashboardButtonClickListener(
    private val activity: DashboardActivity,
    private val action: Int
) : View.OnClickListener {
    /**
     * The tapped view is ignored; only the action code decides what happens.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val intent = Intent(activity, AdvertiseActivity::class.java)
                // A missing activity shows a toast, and any other launch failure is only logged,
                // so the dashboard stays open. Codes 4 and 7 launch without this guard.
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }
            1 -> {
                // setPadding takes raw pixels, so this spacing changes with screen density.
                val layout = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(60, 40, 60, 10)
                }

                // activity.mechanic is read once, when the dialog opens, so a profile that loads
                // while the dialog is showing does not update the field.
                val shopDesc = EditText(activity).apply {
                    hint = "Maelezo ya Duka"
                    // Prefills the current bio when a mechanic is loaded; otherwise the field
                    // starts empty.
                    setText(activity.mechanic?.bio ?: "")
                }

                // Unlike the description, this field is never prefilled, so it starts empty each
                // time.
                val workingHours = EditText(activity).apply {
                    hint = "Masaa ya Kazi (mf: 8am - 6pm)"
                }

                // The description is added above the hours, and the handler receives them as a
                // Pair with the description first.
                layout.addView(shopDesc)
                layout.addView(workingHours)

                // Handler 6 gets the description and hours fields and reads them when the positive
                // button is pressed. The negative button only dismisses the dialog.
                AlertDialog.Builder(activity)
                    .setTitle("Wasifu wa Biashara")
                    .setView(layout)
                    .setPositiveButton("HIFADHI", DialogClickHandler(6, shopDesc to workingHours, activity))
                    .setNegativeButton("GHAIRI", null)
                    .show()
            }

            // Fetches the prices again through refreshPrices; nothing happens when signed out.
            2 -> {
                activity.showPriceList()
            }

            // The packages request uses the loaded mechanic's category, or an empty one before the
            // profile has arrived.
            3 -> {
                activity.showPackageList()
            }

            4 -> {
                activity.startActivity(Intent(activity, VerificationActivity::class.java))
            }

            // Opens the same screen with the same guard as code 19 and the else branch.
            5 -> {
                val intent = Intent(activity, EditProfileActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            6 -> {
                // The same list goes to the listener, so a tapped index maps back to its brand.
                // Reordering or editing the list changes what each tap requests.
                val brands = listOf("Benz", "BMW", "Audi", "Range Rover", "Lexus", "Porsche")
                AlertDialog.Builder(activity)
                    .setTitle("Omba Utaalamu (Brand)")
                    .setItems(brands.toTypedArray(), DashboardChoiceListener(activity, brands, 1))
                    .show()
            }

            7 -> {
                activity.startActivity(Intent(activity, VerificationActivity::class.java))
            }

            8 -> {
                // The listener receives the tapped position, so the order of these topics decides
                // what each choice does.
                val topics = arrayOf("Makala (Blog)", "Videos", "Forum")
                AlertDialog.Builder(activity)
                    .setTitle("Elimu ya Ufundi")
                    .setItems(topics, ChecklistConfirmListener(activity, 1))
                    .show()
            }

            9 -> {
                // This is the same "app_prefs" file used for the
                // guest-seller flag and the profile cache.
                val prefs = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                // The third option exists only while debug_mode is true. Handler 5 gets prefs and
                // sees two or three entries by position.
                val actions = if (prefs.getBoolean("debug_mode", false))
                    // Exit Debug Mode is always the third item, at index 2, and appears only in
                    // debug mode.
                    arrayOf("Edit Profile", "Logout", "Exit Debug Mode")
                else
                    arrayOf("Edit Profile", "Logout")
                // The handler gets the activity and prefs, not the array, so it matches these
                // labels only by their position.
                AlertDialog.Builder(activity)
                    .setTitle("Account Actions")
                    .setItems(actions, DialogClickHandler(5, activity, prefs))
                    .show()
            }

            10 -> {
                // The flag is written with apply() before the launch and stays false even if the
                // launch fails.
                activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("is_guest_seller", false).apply()
                val intent = Intent(activity, BusSellerDashboardActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            // Codes 11 and 18 both open the add-vehicle dialog. A signed-out user sees nothing,
            // because showAddVehicleDialog returns early.
            11 -> {
                activity.showAddVehicleDialog()
            }

            12 -> {
                Toast.makeText(activity, "Inatafuta huduma za kuvuta gari (Towing)...", Toast.LENGTH_SHORT).show()
                // The toast shows before the launch attempt. MainActivity receives "towing" under
                // the "category" extra.
                val intent = Intent(activity, MainActivity::class.java).apply {
                    // The category extra is the only thing MainActivity receives from this branch.
                    putExtra("category", "towing")
                }
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            // Starts with no extras. A missing activity shows the same general toast as the other
            // guarded branches, and any other failure is logged under the SafetyManager tag.
            13 -> {
                val intent = Intent(activity, SpecialCarsActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            // Like code 13, this branch passes no extras and uses the same guard.
            14 -> {
                val intent = Intent(activity, SparePartsActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            15 -> {
                // Portals open through the activity's helper with a URL and a title. No launch
                // guard is applied here.
                activity.openWebPortal("https://tiramis.tira.go.tz/", "Bima")
            }

            16 -> {
                // Opens through the same unguarded helper as code 15, titled Leseni.
                activity.openWebPortal("https://rrims.latra.go.tz/", "Leseni")
            }

            // Opens the logbook screen with no extras, under the usual launch guard.
            17 -> {
                val intent = Intent(activity, LogbookActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            18 -> {
                activity.showAddVehicleDialog()
            }

            // Has the same target and guard as code 5 and the else branch.
            19 -> {
                val intent = Intent(activity, EditProfileActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            // Codes 20, 21 and 22 each start their own screen with no extras, using the same
            // guard.
            20 -> {
                val intent = Intent(activity, RentalCategoriesActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            21 -> {
                val intent = Intent(activity, ExpenseTrackerActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            22 -> {
                val intent = Intent(activity, BusPortalSelectionActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            23 -> {
                // The last of the three web portals; like the others, it is opened through
                // openWebPortal with no launch guard.
                activity.openWebPortal("https://tms.tpf.go.tz/?utm_source=chatgpt.com", "Traffic Fines")
            }

            // Codes 24 to 27 each start one screen with no extras, using the shared guard.
            24 -> {
                val intent = Intent(activity, TripPlannerActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            25 -> {
                val intent = Intent(activity, AiFundiActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            26 -> {
                val intent = Intent(activity, TrackerHunterActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            27 -> {
                val intent = Intent(activity, InventoryActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }

            // Starts nothing; it only shows the coming-soon toast.
            28 -> {
                activity.showComingSoon()
            }

            else -> {
                // DashboardActivity assigns only codes 0 to 28, and each has its own branch, so
                // this runs only for other values.
                val intent = Intent(activity, EditProfileActivity::class.java)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }
        }
    }
}
