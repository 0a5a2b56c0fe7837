/*
 * Handles taps on the advertise screen by the action code given at construction: 0 closes the
 * activity, 1 opens the image picker for any image type, and any other value starts an ad upload
 * through uploadAd.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class AdvertiseClickListener(
    private val activity: AdvertiseActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            1 -> activity.imagePicker.launch("image/*")
            else -> {
                val title = activity.binding.titleInput.text.toString()
                val user = activity.auth.currentUser
                // With no signed-in user the tap is ignored silently, before any UI change.
                val uid = user?.uid ?: return
                // Only the image is required, so an empty title still passes; without an image a
                // toast is shown and the button stays enabled.
                if (activity.selectedImageUri == null) {
                    Toast.makeText(activity, "Pakia picha ya tangazo", Toast.LENGTH_SHORT).show()
                    return
                }
                // The button is disabled before the coroutine starts, which blocks repeat taps
                // while uploadAd runs in the activity's lifecycleScope.
                activity.binding.progressBar.visibility = View.VISIBLE
                activity.binding.uploadButton.isEnabled = false
                activity.lifecycleScope.launch { uploadAd(activity, uid, title) }
            }
        }
    }
}
