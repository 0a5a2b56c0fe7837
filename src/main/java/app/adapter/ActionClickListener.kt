/*
 * Routes every click through one integer code that picks what to do with a target object, which is
 * held as Any and cast inside each branch. Most codes just finish the target activity. A few read
 * form fields, validate them, and then start a comment post, a registration, a verification
 * upload, a screen change or a map result. The code passed in must match the target's real type,
 * or the cast throws ClassCastException on the first click. Network replies go to CommentCallback
 * or DelegatingHandler, each built with the same target and a code of its own.
 */
package app.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.elravan.app.ApiProvider
import com.elravan.app.BrandSpecialistsActivity
import com.elravan.app.BusCompaniesActivity
import com.elravan.app.ChatHistoryActivity
import com.elravan.app.ColorCodeActivity
import com.elravan.app.CommentCallback
import com.elravan.app.CommentsBottomSheet
import com.elravan.app.CustomerProfileActivity
import com.elravan.app.DashboardActivity
import com.elravan.app.DelegatingHandler
import com.elravan.app.GrandCarsActivity
import com.elravan.app.ImagePreviewActivity
import com.elravan.app.ImageUtils
import com.elravan.app.MainActivity
import com.elravan.app.MapPickerActivity
import com.elravan.app.ProfanityFilter
import com.elravan.app.R
import com.elravan.app.RegisterActivity
import com.elravan.app.RentalCarListActivity
import com.elravan.app.RentalCategoriesActivity
import com.elravan.app.SearchResultsActivity
import com.elravan.app.ServiceHistoryActivity
import com.elravan.app.SparePartsActivity
import com.elravan.app.SpecialCarsActivity
import com.elravan.app.VerificationActivity
import com.elravan.app.WebViewActivity
import com.elravan.app.WiringHubActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.osmdroid.views.MapView

class ActionClickListener(target: Any, code: Int) : View.OnClickListener {

    val target: Any = target
    /**
     * Selects the branch in onClick; every value from 5 through 24 has a branch, and any other
     * value makes a click do nothing.
     */
    val kind: Int = code

    /**
     * The clicked view v is never read; the outcome depends only on target and kind.
     */
    override fun onClick(v: View?) {
        when (kind) {
            5 -> {
                (target as BrandSpecialistsActivity).finish()
            }
            6 -> {
                (target as BusCompaniesActivity).finish()
            }
            7 -> {
                (target as ChatHistoryActivity).finish()
            }
            8 -> {
                (target as ColorCodeActivity).finish()
            }
            9 -> {
                val sheet = target as CommentsBottomSheet
                // The double-bang throws if the sheet's binding has been cleared. Trimming means
                // whitespace-only input counts as empty, so the click is silently ignored.
                val text = (sheet.binding!!.commentInput as EditText).text.toString().trim()
                if (text.length > 0) {
                    // A rejected comment stays in the input box so it can be edited, and nothing
                    // is sent.
                    if (ProfanityFilter.containsBannedWord(text)) {
                        Toast.makeText(sheet.context, "Maoni yako yana maneno yaliyopigwa marufuku.", Toast.LENGTH_LONG).show()
                    } else {
                        // If nobody is signed in, the click ends here without any message to the
                        // user.
                        val uid = sheet.auth.value.currentUser?.uid
                        if (uid != null) {
                            (sheet.binding!!.sendButton as TextView).isEnabled = false
                            // Fails fast when the sheet is no longer attached
                            sheet.requireContext()
                            // The send button stays disabled at this point. Only the callback,
                            // built with the sheet and code 1, sees the server's reply.
                            ApiProvider.getService().addForumComment(sheet.postId, uid, text).enqueue(CommentCallback(sheet, 1))
                        }
                    }
                }
            }
            10 -> {
                (target as CustomerProfileActivity).finish()
            }
            11 -> {
                (target as GrandCarsActivity).finish()
            }
            12 -> {
                (target as ImagePreviewActivity).finish()
            }
            13 -> {
                val context: Context = target as MainActivity
                val intent = Intent(context, DashboardActivity::class.java)
                try {
                    // An ActivityNotFoundException gets a long toast, while any other failure is
                    // only logged, so a failed launch never reaches the caller.
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }
            14 -> {
                val activity = target as MapPickerActivity
                // Returns whatever point sits at the map's centre at the moment of the tap, as
                // doubles under "lat" and "lng".
                val mapCenter = (activity.binding.mapView as MapView).mapCenter
                val intent = Intent()
                intent.putExtra("lat", mapCenter.latitude)
                intent.putExtra("lng", mapCenter.longitude)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            15 -> {
                val activity = target as RegisterActivity
                val name = activity.binding.nameInput.text.toString().trim()
                val email = activity.binding.emailInput.text.toString().trim()
                val phone = activity.binding.phoneInput.text.toString().trim()
                val address = activity.binding.addressInput.text.toString().trim()
                val password = activity.binding.passwordInput.text.toString().trim()
                // The address is optional and the password needs at least 6 characters after
                // trimming; for example, "abc12" has length 5 and gets the short toast.
                if (name.length == 0 || email.length == 0 || phone.length == 0 || password.length < 6) {
                    Toast.makeText(activity, "Jaza sehemu zote muhimu", Toast.LENGTH_SHORT).show()
                } else {
                    // Loading is shown before the launch. The register call runs in
                    // lifecycleScope, so it is cancelled if the activity is destroyed.
                    activity.setLoading(true)
                    activity.lifecycleScope.launch {
                        activity.register(email, password, name, phone, address)
                    }
                }
            }
            16 -> {
                (target as RentalCarListActivity).finish()
            }
            17 -> {
                (target as RentalCategoriesActivity).finish()
            }
            18 -> {
                (target as SearchResultsActivity).finish()
            }
            19 -> {
                (target as ServiceHistoryActivity).finish()
            }
            20 -> {
                (target as SparePartsActivity).finish()
            }
            21 -> {
                (target as SpecialCarsActivity).finish()
            }
            22 -> {
                val activity = target as VerificationActivity
                val nida = (activity.binding.nidaInput as TextInputEditText).text.toString().trim()
                // This branch reads the FirebaseAuth singleton directly, while the comment branch
                // reads the sheet's own auth; with no signed-in user the click does nothing.
                val currentUser = FirebaseAuth.getInstance().currentUser
                val uid = currentUser?.uid
                if (uid != null) {
                    val message: String
                    // Only the length is checked, so any 20 or more trimmed characters pass,
                    // digits or not.
                    if (nida.length < 20) {
                        message = "Tafadhali jaza namba ya NIDA yenye tarakimu 20"
                    } else {
                        // The image is checked only after the number passes, and whichever message
                        // is chosen is shown once by the toast at the end.
                        if (activity.selectedUri != null) {
                            (activity.binding.submitButton as MaterialButton).isEnabled = false
                            (activity.binding.progressBar as ProgressBar).visibility = View.VISIBLE
                            // A null result means the selected image could not be read; otherwise
                            // the bytes are sent as a JPEG body.
                            val bytes = ImageUtils.downscaleImage(activity, activity.selectedUri!!)
                            if (bytes != null) {
                                val imageBody = bytes.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, bytes.size)
                                // The file name is built from the uid; for example, uid "abc"
                                // gives "nida_abc.jpg" under the form field "id_image".
                                val part = MultipartBody.Part.createFormData("id_image", "nida_${uid}.jpg", imageBody)
                                val uidBody = uid.toRequestBody("text/plain".toMediaTypeOrNull())
                                val nidaBody = nida.toRequestBody("text/plain".toMediaTypeOrNull())
                                ApiProvider.getService().submitVerification(part, uidBody, nidaBody)
                                    .enqueue(DelegatingHandler(activity, 5))
                                // Returning skips the closing toast and leaves the button disabled
                                // and the progress bar visible while DelegatingHandler, built with
                                // code 5, waits for the reply.
                                return
                            }
                            (activity.binding.submitButton as MaterialButton).isEnabled = true
                            (activity.binding.progressBar as ProgressBar).visibility = View.GONE
                            Toast.makeText(activity, "Imeshindwa kusoma picha", Toast.LENGTH_SHORT).show()
                            return
                        }
                        message = "Tafadhali chagua picha ya kitambulisho"
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
            }
            23 -> {
                (target as WebViewActivity).finish()
            }
            24 -> {
                (target as WiringHubActivity).finish()
            }
        }
    }
}
