/*
 * Builds the multipart add-car request from the dialog's inputs and from the photo and file picked
 * on RentalManagerActivity. With no signed-in user it does nothing, and with no photo it asks for
 * one. If the photo can't be downscaled it stops without a message. Text fields are trimmed and
 * sent as text/plain parts. The category is taken untrimmed from the spinner's selection, or empty
 * when nothing is selected.
 */
package com.elravan.app

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The "HIFADHI" button of the add-car dialog: sends the car with its photo and, when one was
 * picked, the contract file (RentalManagerCallback 2). The fields come in RentalManagerClickListener's
 * order: brand, price, activity, model, spinner, region, description, terms.
 */
class SaveRentalCarListener(
    val brandInput: EditText,
    val priceInput: EditText,
    val activity: RentalManagerActivity,
    val modelInput: EditText,
    val categorySpinner: Spinner,
    val regionInput: EditText,
    val descriptionInput: EditText,
    val termsInput: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val uid = activity.auth.value.currentUser?.uid ?: return
        val photoUri = activity.selectedImageUri
        if (photoUri == null) {
            Toast.makeText(activity, "Chagua picha ya gari", Toast.LENGTH_SHORT).show()
            return
        }
        val photoBytes = ImageUtils.downscaleImage(activity, photoUri) ?: return
        // The current millis go into the part's file name, so two saves made at different moments
        // send different names.
        val photo = MultipartBody.Part.createFormData("photo", "car_${System.currentTimeMillis()}.jpg", photoBytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
        // The contract part is null when no file was picked or its stream can't be opened; use
        // closes the stream after the whole file is read into memory.
        val contract = activity.policyFileUri?.let { uri ->
            activity.contentResolver.openInputStream(uri)?.use { it.readBytes() }?.let { bytes ->
                MultipartBody.Part.createFormData("contract", "contract_${System.currentTimeMillis()}", bytes.toRequestBody("application/octet-stream".toMediaTypeOrNull()))
            }
        }
        val text = "text/plain".toMediaTypeOrNull()
        // The spinner marks the save as running until RentalManagerCallback kind 2 stops it.
        activity.binding.swipeRefresh.isRefreshing = true
        ApiProvider.getApi().addRentalCar(
            uid.toRequestBody(text),
            brandInput.text.toString().trim().toRequestBody(text),
            modelInput.text.toString().trim().toRequestBody(text),
            (categorySpinner.selectedItem?.toString() ?: "").toRequestBody(text),
            priceInput.text.toString().trim().toRequestBody(text),
            regionInput.text.toString().trim().toRequestBody(text),
            descriptionInput.text.toString().trim().toRequestBody(text),
            termsInput.text.toString().trim().toRequestBody(text),
            photo,
            contract
        ).enqueue(RentalManagerCallback(activity, 2))
    }
}
