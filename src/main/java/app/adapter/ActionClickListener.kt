package app.adapter

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.camera.camera2.internal.F_2
import androidx.lifecycle.lifecycleScope

import app.engine.PlaybackEngine
import app.inputfield.ClearableTextField
import app.inputfield.PasswordToggleHelper
import app.inputfield.TextInputCommands
import app.media.PlaybackBase
import app.tracks.TrackParameters
import app.tracks.TrackParametersBuilder

import com.elravan.app.ActivityCallback
import com.elravan.app.ApiClient
import com.elravan.app.BrandSpecialistsActivity
import com.elravan.app.BusCompaniesActivity
import com.elravan.app.ChatHistoryActivity
import com.elravan.app.ColorCodeActivity
import com.elravan.app.CommentCallback
import com.elravan.app.CommentsBottomSheet
import com.elravan.app.ContentFilter
import com.elravan.app.CustomerProfileActivity
import com.elravan.app.DashboardActivity
import com.elravan.app.GrandCarsActivity
import com.elravan.app.ImagePreviewActivity
import com.elravan.app.ImageUtils
import com.elravan.app.MainActivity
import com.elravan.app.MapPickerActivity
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
import com.google.android.material.datepicker.k
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.osmdroid.views.MapView

/**
 * One listener class serves many views, and kind picks the branch. The target must be the exact
 * type that branch casts to, or the click throws ClassCastException.
 */
class ActionClickListener(target: Any, code: Int) : View.OnClickListener {

    val target: Any = target
    val kind: Int = code

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                SettingsDialog.onSettingsButtonClicked(target as SettingsDialog)
            }
            1 -> {
                val dialog = (target as ChildPanelHolder).settingsDialog
                val player = dialog.player
                // This acts only when a player exists and reports command 29. Otherwise the click
                // does nothing and the settings window stays open.
                if (player != null && (player as PlaybackBase).hasCommand(29)) {
                    val parameters = (dialog.player as PlaybackEngine).currentTrackParameters()
                    val currentPlayer = dialog.player
                    val builder = TrackParametersBuilder(parameters)
                    // Overrides for track type 1 are cleared and the type is re-enabled. Then
                    // entry 1 of the subtitle list is relabelled with the auto label, so the menu
                    // shows the new state.
                    builder.clearOverrides(1)
                    builder.enableTrackType(1)
                    val updated = TrackParameters(builder)
                    (currentPlayer as PlaybackEngine).applyTrackParameters(updated)
                    val autoLabel = dialog.resources.getString(R.string.exo_track_selection_auto)
                    (dialog.settingsAdapter.subtitles as Array<String>)[1] = autoLabel
                    dialog.settingsWindow.dismiss()
                }
            }
            2 -> {
                val holder = target as SheetTabSelector
                val position = holder.currentPosition()
                val dialog = holder.settingsDialog
                val anchor = dialog.anchorView
                // Position 0 opens the speed list and position 1 opens the audio track list. Any
                // other position just closes the window.
                val adapter = if (position == 0) {
                    dialog.speedAdapter
                } else {
                    if (position != 1) {
                        dialog.settingsWindow.dismiss()
                        return
                    }
                    dialog.audioTrackAdapter
                }
                dialog.showSettingsWindow(adapter, anchor)
            }
            3 -> {
                val dialog = (target as ChildPanelHolder).settingsDialog
                val player = dialog.player
                if (player != null && (player as PlaybackBase).hasCommand(29)) {
                    val parameters = (dialog.player as PlaybackEngine).currentTrackParameters()
                    val currentPlayer = dialog.player
                    val builder = TrackParametersBuilder(parameters)
                    // Overrides for track type 3 are cleared before the new parameters are applied
                    // to the same player.
                    builder.clearOverrides(3)
                    builder.ignoredTextFlags = -3
                    val updated = TrackParameters(builder)
                    (currentPlayer as PlaybackEngine).applyTrackParameters(updated)
                    dialog.settingsWindow.dismiss()
                }
            }
            4 -> {
                val animator = target as OverflowAnimator
                // The hide timer restarts on every click, even when the view is neither overflow
                // button and no animation runs.
                animator.restartHideTimer()
                val animation: ValueAnimator = if (v!!.id == R.id.exo_overflow_show) {
                    animator.showOverflowAnimator
                } else {
                    if (v.id != R.id.exo_overflow_hide) {
                        return
                    }
                    animator.hideOverflowAnimator
                }
                animation.start()
            }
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
                val text = F_2.k(sheet.binding!!.commentInput as EditText)
                // An empty comment is ignored without feedback. A comment with banned words only
                // gets a toast. If no user is signed in, nothing is sent.
                if (text.length > 0) {
                    if (ContentFilter.containsBannedWords(text)) {
                        Toast.makeText(sheet.context, "Maoni yako yana maneno yaliyopigwa marufuku.", Toast.LENGTH_LONG).show()
                    } else {
                        val uid = sheet.auth.value.currentUser?.uid
                        if (uid != null) {
                            (sheet.binding!!.sendButton as TextView).isEnabled = false
                            // Fails fast when the sheet is no longer attached
                            sheet.requireContext()
                            // The send button is disabled before the request is queued, so
                            // repeated taps cannot post the same comment again while it stays
                            // disabled.
                            ApiClient.service().postComment(sheet.postId, uid, text).enqueue(CommentCallback(sheet, 1))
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
                // A missing activity gets a toast for the user, while any other start failure is
                // only logged.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("SafetyManager", "Failed to start activity", e)
                }
            }
            14 -> {
                val activity = target as MapPickerActivity
                val mapCenter = (activity.binding.mapView as MapView).mapCenter
                val intent = Intent()
                // The caller reads the chosen map centre back from the "lat" and "lng" extras as
                // doubles.
                intent.putExtra("lat", mapCenter.latitude)
                intent.putExtra("lng", mapCenter.longitude)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            15 -> {
                val activity = target as RegisterActivity
                val name = F_2.l(activity.binding.nameInput)
                val email = F_2.l(activity.binding.emailInput)
                val phone = F_2.l(activity.binding.phoneInput)
                val address = F_2.l(activity.binding.addressInput)
                val password = F_2.l(activity.binding.passwordInput)
                // Name, email and phone must be non-empty and the password must have at least 6
                // characters. The address may be empty.
                if (name.length == 0 || email.length == 0 || phone.length == 0 || password.length < 6) {
                    Toast.makeText(activity, "Jaza sehemu zote muhimu", Toast.LENGTH_SHORT).show()
                } else {
                    // The loading state is shown before registration starts. Registration runs in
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
                val nida = F_2.l(activity.binding.nidaInput as TextInputEditText)
                val currentUser = FirebaseAuth.getInstance().currentUser
                val uid = currentUser?.uid
                // If no user is signed in, the click does nothing.
                if (uid != null) {
                    val message: String
                    // Only the length is checked: fewer than 20 characters is rejected, and longer
                    // input passes.
                    if (nida.length < 20) {
                        message = "Tafadhali jaza namba ya NIDA yenye tarakimu 20"
                    } else {
                        // The button is disabled and progress is shown before the image is read.
                        // If reading fails, both are restored below.
                        if (activity.selectedImageUri != null) {
                            (activity.binding.submitButton as MaterialButton).isEnabled = false
                            (activity.binding.progressBar as ProgressBar).visibility = View.VISIBLE
                            val bytes = ImageUtils.readBytes(activity, activity.selectedImageUri!!)
                            if (bytes != null) {
                                // The bytes are always sent as image/jpeg in a part named
                                // "id_image" with the file name nida_<uid>.jpg, whatever format
                                // the picked image has.
                                val imageBody = bytes.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, bytes.size)
                                val part = MultipartBody.Part.createFormData("id_image", "nida_${uid}.jpg", imageBody)
                                val uidBody = uid.toRequestBody("text/plain".toMediaTypeOrNull())
                                val nidaBody = nida.toRequestBody("text/plain".toMediaTypeOrNull())
                                ApiClient.service().submitVerification(part, uidBody, nidaBody)
                                    .enqueue(ActivityCallback(activity, 5))
                                // Returning here skips the validation toast at the end of the
                                // branch.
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
            25 -> {
                (target as k).g()
                throw NullPointerException()
            }
            26 -> {
                val field = target as ClearableTextField
                val editText = field.editText
                if (editText != null) {
                    val text = editText.text
                    // The text is cleared in place, and the end icon is refreshed to match the
                    // empty field.
                    text?.clear()
                    field.updateEndIcon()
                }
            }
            27 -> {
                (target as TextInputCommands).handleIconClick()
            }
            else -> {
                val helper = target as PasswordToggleHelper
                val editText = helper.editText
                if (editText != null) {
                    // The cursor position is taken before the masking is switched. It is put back
                    // only when it is non-negative, since -1 means there is no selection.
                    val selectionEnd = editText.selectionEnd
                    val current = helper.editText
                    // A masked field becomes plain text, and any other state becomes masked.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        helper.editText!!.transformationMethod = null
                    } else {
                        helper.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        helper.editText!!.setSelection(selectionEnd)
                    }
                    helper.updateEndIcon()
                }
            }
        }
    }
}
