/*
 * One listener serves several dashboard dialogs. The kind given at construction picks the dialog,
 * and for kind 1 the tapped index which picks the topic. Kinds 2 and 3 open a second dialog, built
 * in code with one EditText per label, and send its trimmed values to the server under the
 * signed-in user's uid.
 */
package com.elravan.app

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Dashboard dialog buttons: 0 completes the towing checklist, 1 opens the chosen learning topic
 * (blog, videos, forum), 2 adds a service price, 3 adds a package.
 */
class ChecklistConfirmListener(val activity: DashboardActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> Toast.makeText(activity, "Checklist imekamilika. Safari salama!", Toast.LENGTH_SHORT).show()
            // which is the index of the tapped item in the topic list; index 2 or any other value
            // opens the forum.
            1 -> when (which) {
                0 -> activity.openWebPortal("https://company.example/blog/", "Elimu ya Ufundi")
                1 -> activity.startActivity(Intent(activity, GrandCarsActivity::class.java))
                else -> activity.startActivity(Intent(activity, ForumActivity::class.java))
            }
            else -> {
                // Without a signed-in user, no form is shown at all.
                val uid = activity.auth.currentUser?.uid ?: return
                val layout = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    // The padding is in raw pixels, not dp.
                    setPadding(60, 40, 60, 10)
                }
                val labels = if (kind == 2) listOf("Huduma", "Bei (TSh)") else listOf("Jina la Kifurushi", "Maelezo", "Bei")
                // The fields are created in label order, so values[0], values[1] and values[2]
                // match the labels above.
                val fields = labels.map { label -> EditText(activity).apply { hint = label }.also { layout.addView(it) } }
                AlertDialog.Builder(activity)
                    .setTitle(if (kind == 2) "Ongeza Bei" else "Ongeza Kifurushi")
                    .setView(layout)
                    .setPositiveButton("HIFADHI") { _, _ ->
                        val values = fields.map { it.text.toString().trim() }
                        // Saved prices reload through DashboardRequestCallback 8, packages through 7.
                        if (kind == 2) {
                            ApiProvider.getApi().addProfessionalPricing(uid, values[0], values[1].toDoubleOrNull() ?: 0.0).enqueue(DashboardRequestCallback(activity, 8))
                        } else {
                            // For a package, all three values are sent as text, with the price
                            // unparsed, along with the mechanic's category, or an empty string
                            // when there is none.
                            ApiProvider.getApi().addProfessionalPackage(uid, values[0], values[1], values[2], activity.mechanic?.category ?: "").enqueue(DashboardRequestCallback(activity, 7))
                        }
                    }
                    .setNegativeButton("GHAIRI", null)
                    .show()
            }
        }
    }
}
