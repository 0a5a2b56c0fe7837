/*
 * Routes a single activity-result callback to one of six screens by an integer kind, casting the
 * untyped result to a Uri for picked images or to an ActivityResult for speech input. Each branch
 * casts target to the screen it expects, stores the result on that screen and updates its views,
 * so a kind paired with the wrong target throws ClassCastException at the cast. The chat branch
 * builds multipart parts from the picked image and enqueues an upload. The default branch starts
 * on-device text recognition and hands its outcome to listener objects.
 */
package app.dispatch

import android.app.Activity
import android.net.Uri
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import callbacks.RecognizedTextCallback
import com.elravan.app.AdvertiseActivity
import com.elravan.app.AiFundiActivity
import com.elravan.app.BusCompanyProfileActivity
import com.elravan.app.ChatActivity
import com.elravan.app.CreatePostActivity
import com.elravan.app.CustomerVerificationActivity
import com.elravan.app.FailureListenerAdapter
import com.elravan.app.ApiProvider
import com.elravan.app.ImageUtils
import com.elravan.app.ChatCallback
import com.elravan.app.SuccessListenerAdapter
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// kind selects which callback body runs; target is the object that body acts on.
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : ActivityResultCallback<Any?> {

    /**
     * The result parameter is typed Any? because one class serves contracts that return a Uri and
     * contracts that return an ActivityResult, so the contract registered with each kind must
     * match the cast its branch performs.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            // A null Uri means the picker was dismissed without a choice, so the screen is left
            // unchanged; branches 26, 27 and 28 and the default branch follow the same rule.
            24 -> {
                val uri = result as Uri?
                if (uri != null) {
                    val activity = target as AdvertiseActivity
                    activity.selectedImageUri = uri
                    (activity.binding.sixthView as ImageView).setImageURI(uri)
                    (activity.binding.sixthView as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
            25 -> {
                // Speech recognition result: put the first match into the input and send it.
                val activityResult = result as ActivityResult
                // Any result code other than RESULT_OK leaves the input field untouched and sends
                // nothing.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val matches = activityResult.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // When there is no intent data or no results extra, this falls back to an
                    // empty string, which the check below skips, so no message is sent.
                    val spokenText = matches?.get(0) ?: ""
                    if (spokenText.isNotEmpty()) {
                        val activity = target as AiFundiActivity
                        (activity.binding.messageInput as EditText).setText(spokenText)
                        // The recognized text is shown in the input field before it is sent, so
                        // the user sees what was sent.
                        activity.sendMessage(spokenText)
                    }
                }
            }
            26 -> {
                val uri = result as Uri?
                if (uri != null) {
                    val activity = target as BusCompanyProfileActivity
                    activity.selectedImageUri = uri
                    // The image is only marked as changed here, so a logo that was never re-picked
                    // keeps imageChanged at its prior value.
                    activity.imageChanged = true
                    (activity.binding.logoImage as ImageView).setImageURI(uri)
                }
            }
            27 -> {
                val uri = result as Uri?
                if (uri != null) {
                    val activity = target as ChatActivity
                    // If downscaling returns null, no request is built and the pick is dropped
                    // without any feedback.
                    val compressedImageBytes = ImageUtils.downscaleImage(activity, uri)
                    if (compressedImageBytes != null) {
                        // The same millisecond string names the file and travels as its own part,
                        // so a value of 1234 yields chat_1234.jpg alongside a timestamp part of
                        // 1234.
                        val timestamp = System.currentTimeMillis().toString()
                        val fileBody = compressedImageBytes.toRequestBody(
                            "image/jpeg".toMediaTypeOrNull(), 0, compressedImageBytes.size
                        )
                        // The image travels under the form field name "image", with its bytes sent
                        // as image/jpeg.
                        val imagePart = MultipartBody.Part.createFormData("image", "chat_$timestamp.jpg", fileBody)

                        // senderId and receiverId must already be set when the picker returns,
                        // since !! throws NullPointerException on null.
                        val sId = activity.senderId!!.toRequestBody("text/plain".toMediaTypeOrNull())
                        val rId = activity.receiverId!!.toRequestBody("text/plain".toMediaTypeOrNull())
                        // The chat room value is sent in the text/plain slot passed as the third
                        // text argument.
                        val textPart = activity.chatRoom.toRequestBody("text/plain".toMediaTypeOrNull())
                        val tsPart = timestamp.toRequestBody("text/plain".toMediaTypeOrNull())

                        // The upload runs asynchronously; this method returns at once, and the
                        // response goes to the ChatCallback created here.
                        ApiProvider.getApi().sendChatImage(imagePart, sId, rId, textPart, tsPart)
                            .enqueue(ChatCallback(activity, 2))
                    }
                }
            }
            28 -> {
                val uri = result as Uri?
                if (uri != null) {
                    val activity = target as CreatePostActivity
                    activity.selectedImageUri = uri
                    (activity.binding.fourthView as ImageView).setImageURI(uri)
                    (activity.binding.fourthView as ImageView).visibility = View.VISIBLE
                    (activity.binding.fifthView as LinearLayout).visibility = View.GONE
                }
            }
            else -> {
                // Any kind outside 24 to 28, for example 0 or 29, lands here and treats target as
                // CustomerVerificationActivity.
                val uri = result as Uri?
                if (uri != null) {
                    val activity = target as CustomerVerificationActivity
                    activity.selectedImageUri = uri
                    (activity.binding.fifthView as ImageView).setImageURI(uri)
                    (activity.binding.fifthView as ImageView).setPadding(0, 0, 0, 0)
                    if (activity.selectedImageUri != null) {
                        (activity.binding.sixthView as ProgressBar).visibility = View.VISIBLE
                        (activity.binding.thirdView as TextView).text = "AI inahakiki kitambulisho... 🤖"
                        // If loading the image fails before recognition starts, no listener runs,
                        // so the failure is reported here as the failure listener reports it.
                        try {
                            // Run on-device text recognition on the picked ID image.
                            val image = InputImage.fromFilePath(activity, activity.selectedImageUri!!)
                            // A new recognizer client is obtained on each pick, using the default
                            // Latin-script options.
                            val recognizer: TextRecognizer =
                                TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                            recognizer.process(image)
                                .addOnSuccessListener(SuccessListenerAdapter(1, RecognizedTextCallback(activity, 7)))
                                .addOnFailureListener(FailureListenerAdapter(activity, 0))
                        } catch (e: Exception) {
                            FailureListenerAdapter(activity, 0).onFailure(e)
                        }
                    }
                }
            }
        }
    }
}
