/*
 * Handles the server's ID verification status for a rental car request, which leads to one of two
 * dialogs. A verified customer gets the contract dialog, whose contact button calls contactOwner
 * with the action given at construction. Anyone else gets a prompt whose confirm button goes to
 * DialogClickListener kind 4.
 */
package com.elravan.app

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to a rental car request: a customer whose ID is verified sees the car's contract and
 * contacts the owner ("call" or "whatsapp"); any other is sent to verify the ID first.
 */
class CarRequestCallback(
    val adapter: MixedListAdapter,
    val car: RentalCar,
    val action: String,
    val activity: RentalCarListActivity
) : Callback<IdVerificationStatus> {
    override fun onResponse(call: Call<IdVerificationStatus>, response: Response<IdVerificationStatus>) {
        // No dialog is shown once the screen is finishing, because showing an AlertDialog on a
        // finishing activity can fail.
        if (activity.isFinishing) return
        // Only the exact value 1 counts as verified. A null body, an error response with no body,
        // or any other value takes the verification path.
        if (response.body()?.isIdVerified != 1) {
            AlertDialog.Builder(activity)
                .setTitle("Uhakiki wa Kitambulisho")
                .setMessage("Hakiki kitambulisho chako kwanza ili kukodi gari.")
                .setPositiveButton("Hakiki Sasa", DialogClickListener(activity, 4))
                .setNegativeButton("Baadae", null)
                .show()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle("${car.brand} ${car.model}")
            .setMessage("Soma mkataba wa kukodi kabla ya kuwasiliana na mwenye gari.")
            .setNeutralButton("Mkataba (PDF)", DialogClickHandler(14, car, activity))
            .setPositiveButton("Wasiliana") { _, _ -> contactOwner() }
            .show()
    }

    private fun contactOwner() {
        // Plus signs and spaces are stripped, so "+12 345 678" becomes "12345678". A null phone
        // stays null and ends in the toast below.
        val phone = car.phone?.replace("+", "")?.replace(" ", "")
        if (phone.isNullOrEmpty()) {
            Toast.makeText(activity, "Namba ya mwenye gari haipo", Toast.LENGTH_SHORT).show()
            return
        }
        // Any action other than whatsapp dials, so an unknown action string behaves like call.
        val uri = if (action == "whatsapp") Uri.parse("https://api.whatsapp.com/send?phone=$phone") else Uri.parse("tel:$phone")
        // The catch keeps the screen running when no installed app can handle the intent.
        try {
            activity.startActivity(Intent(if (action == "whatsapp") Intent.ACTION_VIEW else Intent.ACTION_DIAL, uri))
        } catch (e: Exception) {
            Toast.makeText(activity, "Imeshindwa kufungua", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A network failure shows only a toast, and no dialog appears.
     */
    override fun onFailure(call: Call<IdVerificationStatus>, t: Throwable) {
        Toast.makeText(activity, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
    }
}
