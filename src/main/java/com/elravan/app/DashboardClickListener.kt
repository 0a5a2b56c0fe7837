/*
 * Routes dashboard taps by an integer action code fixed at construction. Most codes start another
 * screen with an explicit intent; others open alert dialogs, show placeholder toasts, call
 * activity helpers or enqueue a network request. Dialog branches build their views fresh on every
 * click and pass those views to separate listener classes, which read the input only when the
 * positive button is pressed. Every screen start uses the same guard: a missing target shows a
 * long toast, and any other failure is only logged. Codes outside 0 to 28 fall through to the
 * rental manager screen.
 */
package com.elravan.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * One instance serves one button, and actionId picks the branch on every click, so a button wired
 * with the wrong code runs another feature without any error. The listener keeps a strong
 * reference to the activity for as long as the view holds it.
 */
class DashboardClickListener(private val activity: DashboardActivity, private val actionId: Int) :
        View.OnClickListener {
    /**
     * The clicked view is ignored; the outcome depends only on actionId and on the activity's
     * current state, such as its signed-in user or mechanic data.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // This is an explicit intent that names the class directly, so
                // ActivityNotFoundException here means that class is not declared as an activity
                // in the manifest.
                val intent = Intent(activity, DiagnosisActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // This clause must come before the general Exception clause, because the
                        // first matching clause wins. A missing activity gives the user a long
                        // toast, while any other failure, such as a SecurityException, is only
                        // logged under the SafetyManager tag and the tap appears to do nothing.
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            1 -> {
                val intent = Intent(activity, KeyMasterActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            2 -> {
                val intent = Intent(activity, AlignmentActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            3 -> {
                val intent = Intent(activity, SautiMasterActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            4 -> {
                val intent = Intent(activity, LanguageChangerActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            5 -> {
                val intent = Intent(activity, BatteryTesterActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            6 -> {
                val intent = Intent(activity, ColorScannerActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            7 -> {
                val intent = Intent(activity, ExpenseTrackerActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            8 -> {
                val intent = Intent(activity, ColorCodeActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            9 -> {
                // The same array is both shown in the dialog and passed to the selection listener.
                val items = arrayOf("Door (Lango)", "Bumper (Bampa)", "Bonnet (Boneti)", "Fender", "Roof (Paa)", "Trunk (Buti)")
                // A new list is made on each click and shared by the selection listener and the
                // KADIRIA listener. Both hold the same instance, so what the first records is what
                // the second sees, and nothing carries over from an earlier dialog.
                val selectedItems = ArrayList<String>()
                // A null checked array makes every part start unchecked.
                AlertDialog.Builder(activity)
                    .setTitle("Kadirio la Matengenezo")
                    .setMultiChoiceItems(items, null, MultiChoiceSelectionListener(selectedItems,items))
                    .setPositiveButton("KADIRIA", DashboardChoiceListener(selectedItems,activity))
                    .setNegativeButton("GHAIRI", null)
                    .show()
            }
            10 -> {
                // Shows a short toast and does nothing else.
                Toast.makeText(activity, "Oven Timer started", Toast.LENGTH_SHORT).show()
            }
            11 -> {
                Toast.makeText(activity, "Job tracker opens soon", Toast.LENGTH_SHORT).show()
            }
            12 -> {
                val items = arrayOf("Gia ipo Neutral (N)", "Handbrake imeachiwa", "Steering imefunguliwa (Unlocked)", "Taa za nyuma zimeunganishwa", "Safety Chains zimefungwa vizuri", "Matairi yamekaguliwa")
                // A fresh all-false array on each click reopens the checklist with all six items
                // unchecked. Its length must match the six labels above.
                val checked = booleanArrayOf(false, false, false, false, false, false)
                // The multi-choice listener takes no arguments, and the confirm listener gets only
                // the activity and code 0, so neither receives the labels or the checked array.
                AlertDialog.Builder(activity)
                    .setTitle("Usalama wa Kuvuta (Checklist)")
                    .setMultiChoiceItems(items, checked, DashboardMultiChoiceListener())
                    .setPositiveButton("Kamilisha", ChecklistConfirmListener(activity,0))
                    .setNegativeButton("Ghairi", null)
                    .show()
            }
            13 -> {
                val intent = Intent(activity, DamageReportActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            14 -> {

                 // Per KM rate estimate
                val dialogView = activity.layoutInflater.inflate(R.layout.dialog_towing_calc, null)
                // The field is looked up in the inflated dialog view rather than the activity,
                // because it exists only inside this dialog layout.
                val etKm = dialogView.findViewById<EditText>(R.id.etTowingKm)

                // The kilometre field goes to the positive-button handler, which reads the input
                // only when Kokotoa is pressed.
                AlertDialog.Builder(activity)
                    .setTitle("Kadirio la Bei (KM)")
                    .setView(dialogView)
                    .setPositiveButton("Kokotoa", DashboardAction(etKm,activity,3))
                    .setNegativeButton("Funga", null)
                    .show()
            }
            15 -> {
                val intent = Intent(activity, MainActivity::class.java).apply {
                    putExtra("search_query", "gereji")
                }
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            16 -> {
                // The layout is inflated again on each click, so a new dialog never shows values
                // typed into an earlier one.
                val dialogView = activity.layoutInflater.inflate(R.layout.dialog_insurance_calc, null)
                val etValue = dialogView.findViewById<EditText>(R.id.etVehicleValue)
                // Only the third-party radio button's state goes to the handler, together with the
                // value field. It is read when Kokotoa is pressed; the estimate shows in a toast.
                val rbThirdParty = dialogView.findViewById<RadioButton>(R.id.rbThirdParty)
                val txtResult = dialogView.findViewById<TextView>(R.id.txtPremiumResult)

                AlertDialog.Builder(activity)
                    .setTitle("Kadirio la Bima")
                    .setView(dialogView)
                    .setPositiveButton("Kokotoa", FormDialogClickListener(etValue,rbThirdParty,txtResult,activity,3))
                    .setNegativeButton("Funga", null)
                    .show()
            }
            17 -> {
                // The steps are shown as a plain list with no item listener, and the single button
                // only dismisses the dialog.
                val steps = arrayOf("Piga picha eneo la ajali na uharibifu", "Pata namba za simu za upande mwingine", "Piga simu polisi au chukua PF3", "Mjulishe wakala wako wa bima ndani ya masaa 24", "Usikubali kosa bila ushauri wa wakala", "Andaa kadi ya gari na leseni")
                AlertDialog.Builder(activity)
                    .setTitle("Mwongozo wa Madai (Accident Claims)")
                    .setItems(steps, null)
                    .setPositiveButton("Nimeelewa", null)
                    .show()
            }
            18 -> {
                    val intent = Intent(activity, RentalCategoriesActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            19 -> {
                // Delegates to the activity with a fixed portal address and a title, and performs
                // no network or browser check here.
                activity.openWebPortal("https://tiramis.tira.go.tz/", "TIRA Sticker Verification")
            }
            20 -> {
                val dialogView = activity.layoutInflater.inflate(R.layout.dialog_ac_health, null)
                val etAmbient = dialogView.findViewById<EditText>(R.id.etAmbientTemp)
                val etVent = dialogView.findViewById<EditText>(R.id.etVentTemp)
                val btnScanAmbient = dialogView.findViewById<ImageButton>(R.id.btnScanAmbient)
                val btnScanVent = dialogView.findViewById<ImageButton>(R.id.btnScanVent)
                // The result card and both text views live in the dialog layout. Within this file,
                // the only code that receives them is the positive-button listener.
                val cardResult = dialogView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.acHealthResultCard)
                val txtEfficiency = dialogView.findViewById<TextView>(R.id.txtAcEfficiency)
                val txtStatus = dialogView.findViewById<TextView>(R.id.txtAcStatusMsg)

                // Each scan button gets its own listener, built with the activity, the one field
                // it targets and its own code: 0 for the ambient field and 1 for the vent field.
                btnScanAmbient.setOnClickListener(CameraCaptureClickListener(activity,etAmbient,0))

                btnScanVent.setOnClickListener(CameraCaptureClickListener(activity,etVent,1))

                // Both temperature fields go to the listener that runs on Piga Hesabu, so a value
                // a scan puts into a field before that press is included.
                AlertDialog.Builder(activity)
                    .setTitle("AC Health Check")
                    .setView(dialogView)
                    .setPositiveButton("Piga Hesabu", EfficiencyDialogListener(etAmbient,etVent,cardResult,txtEfficiency,txtStatus,activity))
                    .setNegativeButton("Funga", null)
                    .show()
            }
            21 -> {
                // This is fixed reference text shown as list items; nothing in this branch parses
                // the quantities.
                val gasSpecs = arrayOf(
                    "Toyota IST: 400g - 450g (R134a)",
                    "Toyota Harrier: 550g - 600g (R134a)",
                    "Toyota Land Cruiser: 700g - 800g",
                    "Toyota Rav4: 450g - 500g",
                    "Toyota Alphard: 800g - 900g (Dual AC)",
                    "Nissan X-Trail: 500g - 550g",
                    "Mitsubishi Pajero: 600g - 700g"
                )
                AlertDialog.Builder(activity)
                    .setTitle("Kiwango cha Gesi (Refrigerant)")
                    .setItems(gasSpecs, null)
                    .setPositiveButton("Asante", null)
                    .show()
            }
            22 -> {
                val checkItems = arrayOf("Evaporator Core (Ndani)", "Condenser (Mbele ya Radiator)", "Compressor Seal", "O-Rings na Viungo (Joints)", "Service Ports (Valves)", "Hose Pipes (Mabomba)")
                // BooleanArray(6) { false } gives six unchecked boxes, one per label. The dialog
                // has no item listener and its button has a null listener, so ticks live only in
                // this local array and are lost when the dialog closes.
                val checkedItems = BooleanArray(6) { false }
                AlertDialog.Builder(activity)
                    .setTitle("Kagua Uvujaji (Leak Checklist)")
                    .setMultiChoiceItems(checkItems, checkedItems, null)
                    .setPositiveButton("Kamilisha", null)
                    .show()
            }
            23 -> {
                // trimIndent removes the blank first line and the whitespace-only last line. The
                // body lines already start at column zero, so their text stays the same and the
                // message begins at PRESHA.
                AlertDialog.Builder(activity)
                    .setTitle("Mwongozo wa Presha")
                    .setMessage("""
PRESHA YA KAWAIDA (R134a):
• Low Side: 25 - 40 PSI
• High Side: 200 - 250 PSI

MATATIZO YA KAWAIDA:
• Low High / Low Low: Gesi imepungua.
• High High / High Low: Fani haizunguki vizuri.
• High Low / High High: Compressor imechoka.
                    """.trimIndent())
                    .setPositiveButton("Nimeelewa", null)
                    .show()
            }
            24 -> {
                // This is null when nobody is signed in; the branch then does nothing and shows no
                // message.
                val currentUserId = activity.auth.currentUser?.uid
                if (currentUserId != null) {
                    // The request is enqueued, so onClick returns before any reply arrives; the
                    // callback built with the activity and code 11 handles the outcome.
                    ApiProvider.getApi().getRentalBookings(currentUserId).enqueue(DashboardRequestCallback(activity,11))
                }
            }
            25 -> {
                    val intent = Intent(activity, InventoryActivity::class.java)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
            }
            26 -> {
                activity.openShopTools()
            }
            27 -> {
                Toast.makeText(activity, "Shop Orders list opens soon", Toast.LENGTH_SHORT).show()
            }
            28 -> {
                // Counts products only when both the mechanic and its product list are non-null,
                // and falls back to 0 otherwise. For example, a mechanic with 3 products shows
                // Jumla ya Bidhaa: 3, and a null mechanic shows 0.
                val invCount = activity.mechanic?.products?.size ?: 0
                // This raw string has no trimIndent, but its continuation lines already start at
                // column zero, so no indent appears. The other two counts are fixed text, not
                // computed.
                val summary = """Jumla ya Bidhaa: $invCount
Maombi ya Huduma: 0
Oda za Bidhaa: 0

Maboresho zaidi yanakuja v2.0"""
                AlertDialog.Builder(activity)
                    .setTitle("Uchambuzi wa Biashara")
                    .setMessage(summary)
                    .setPositiveButton("ELEWA", null)
                    .show()
            }
            else -> {
                    // Every code without its own branch lands here, including negative values and
                    // anything above 28. A new code added without a branch therefore opens this
                    // screen.
                    val intent = Intent(activity, RentalManagerActivity::class.java)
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
