/*
 * Handles the positive button of two dialogs, chosen by kind; any other kind does nothing. In kind
 * 1 the three fields become multipart text parts, with an optional JPEG part, and the reply goes
 * to BusDashboardCallback kind 4. Kind 3 works the figure out locally and sends no request.
 */
package com.elravan.app

import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A dialog's save or calculate button over three of its views. Kind 1 registers a new bus of the
 * bus dashboard. Kind 3 is the dashboard's insurance
 * estimate: a flat third-party premium, or a share of the vehicle's value for comprehensive cover,
 * shown in a toast (its third view is not used).
 */
class FormDialogClickListener(
    val first: EditText,
    val second: TextView,
    val third: TextView,
    val activity: AppCompatActivity,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // The bus dashboard's add-bus dialog: name, plate and seat count, with the picked photo
            1 -> {
                // Kind 1 needs the dialog to belong to BusSellerDashboardActivity; any other
                // activity makes this cast throw ClassCastException.
                val dashboard = activity as BusSellerDashboardActivity
                val text = "text/plain".toMediaTypeOrNull()
                // With no picked image, or when downscaleImage gives null, photo is null and the
                // bus is registered without a photo part; the file name carries the current time
                // in milliseconds.
                val photo = dashboard.selectedImageUri?.let { ImageUtils.downscaleImage(dashboard, it) }?.let { bytes ->
                    MultipartBody.Part.createFormData("photo", "bus_${System.currentTimeMillis()}.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
                }
                // The spinner is turned on here and is not turned off anywhere in this class.
                dashboard.binding.swipeRefreshLayout.isRefreshing = true
                ApiProvider.getApi().registerBus(
                    dashboard.companyId.toString().toRequestBody(text),
                    first.text.toString().trim().toRequestBody(text),
                    second.text.toString().trim().toRequestBody(text),
                    third.text.toString().trim().toRequestBody(text),
                    photo
                ).enqueue(BusDashboardCallback(dashboard, 4))
            }
            3 -> {
                // Empty or non-numeric input counts as 0.0, so comprehensive cover then estimates
                // TSh 0.
                val value = first.text.toString().toDoubleOrNull() ?: 0.0
                // For kind 3 the second view must be a CompoundButton, such as a checkbox or
                // switch, or this cast throws.
                val thirdParty = (second as CompoundButton).isChecked
                // Example: with a value of 20,000,000 and the box unchecked, 20,000,000 × 0.035
                // gives 700,000; with it checked the value is ignored and the premium is 100,000.
                val premium = if (thirdParty) THIRD_PARTY_PREMIUM else value * COMPREHENSIVE_RATE
                // %,.0f rounds to whole shillings and groups thousands by the device locale, so an
                // English locale shows 700,000.
                Toast.makeText(activity, String.format(Locale.getDefault(), "Makadirio ya Bima: TSh %,.0f", premium), Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        const val THIRD_PARTY_PREMIUM = 100000.0
        const val COMPREHENSIVE_RATE = 0.035
    }
}
