/*
 * Handles the policy screen's buttons by mode. Mode 0 opens a date picker set to today, and any
 * other mode validates the form and saves the policy through the API.
 */
package com.elravan.app

import android.app.DatePickerDialog
import android.view.View
import android.widget.Toast
import com.google.firebase.auth.FirebaseAuth
import java.util.Calendar

class PolicyClickListener(val activity: PolicyActivity, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {

            when(mode){
                0 -> {
                    val today = Calendar.getInstance()
                    // DatePickerListener receives the chosen date. Calendar.MONTH is zero-based,
                    // which is the form DatePickerDialog expects.
                    val pickerDialog = DatePickerDialog(activity, DatePickerListener(activity, 1),
                    today.get(Calendar.YEAR),today.get(Calendar.MONTH),today.get(Calendar.DAY_OF_MONTH))
                    pickerDialog.show()
                }

                else -> {
                    // With no signed-in user, the click does nothing.
                    val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
                    val type = activity.binding.primaryField.text.toString()
                    val provider = activity.binding.secondaryField.text.toString()
                    val date = activity.binding.tertiaryField.text.toString()

                    // Only the type and the date are required; the provider may be empty.
                    if (type.isEmpty() || date.isEmpty()) {
                        Toast.makeText(activity, "Tafadhali jaza aina ya bima na tarehe", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The button is disabled while the save request is in flight, so repeated taps
                    // cannot send duplicate requests.
                    activity.binding.actionButton.isEnabled = false
                    activity.binding.actionButton.text = "Inahifadhi..."

                    ApiProvider.getService().savePolicy(uid, type, date, provider).enqueue(PolicyCallback(activity,1))
                }
            }
        }
}
