/*
 * Uploads an advert request by downscaling the activity's image on the IO dispatcher, then sending
 * the ad id, selected category, title, a fixed "1" field and the JPEG as multipart parts. The call
 * is enqueued with a TaggedDelegate tagged 20, which receives the response. A missing image or any
 * thrown exception hides the progress bar, re-enables the upload button and shows a toast.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import app.delegate.TaggedDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun uploadAd(activity: AdvertiseActivity, adId: String, adTitle: String) {
    try {
        val imageBytes = withContext(Dispatchers.IO) {
            activity.downscaleAdvertImage()
        }
        
        if (imageBytes == null) {
            activity.binding.progressBar.visibility = View.GONE
            activity.binding.uploadButton.isEnabled = true
            Toast.makeText(activity, "Hitilafu ya picha", Toast.LENGTH_SHORT).show()
            return
        }

        // The spinner position indexes categories directly, so both must list items in the same
        // order; an out-of-range position throws and lands in the catch below.
        val categoryValue = activity.categories[activity.binding.spinner.selectedItemPosition].first

        val requestBody = imageBytes.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, imageBytes.size)
        val imagePart = MultipartBody.Part.createFormData("image", "ad_req_$adId.jpg", requestBody)

        val callback = ApiProvider.getApi().submitAdRequest(
            "$adId".toRequestBody("text/plain".toMediaTypeOrNull()),
            categoryValue.toRequestBody("text/plain".toMediaTypeOrNull()),
            adTitle.toRequestBody("text/plain".toMediaTypeOrNull()),
            "1".toRequestBody("text/plain".toMediaTypeOrNull()),
            imagePart
        )
        callback.enqueue(TaggedDelegate(activity, 20))
    } catch (e: Exception) {
        activity.binding.progressBar.visibility = View.GONE
        activity.binding.uploadButton.isEnabled = true
        Toast.makeText(activity, "Hitilafu: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
