package app.dispatch2

import android.app.Activity
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.speech.RecognizerIntent
import android.util.Log
import android.view.Display
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.camera.core.CameraX
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter

import callbacks.ActivityCallback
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

import java.io.IOException
import java.util.Arrays

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// kind selects which callback body runs; target is the object that body acts on.
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    s3.r_2<Any?>,
    H0.l<Any?>,
    S0.x_2<Any?>,
    X0.m_2<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    AsyncFunction<Any?, Any?>,
    g.b_2<Any?> {

    /**
     * Every argument except loadData is ignored; loadData becomes the target and the kind is
     * always 10.
     */
    constructor(
        eventSource: O0.a_2?,
        loadInfo: V0.i_2?,
        loadData: V0.n_2?,
        error: IOException?,
        canceled: Boolean
    ) : this(loadData, 10)

    /**
     * eventSource is ignored; only target and kind are kept.
     */
    constructor(eventSource: O0.a_2?, target: Any?, kind: Int) : this(target, kind)

    /**
     * Both eventSource and value are ignored and the kind is fixed at 9, so invoke only checks the
     * listener's type.
     */
    constructor(eventSource: O0.a_2?, target: Any?, value: Long) : this(target, 9)

    // Returns 1 when the codec handles the format's MIME type and supports the format, else 0.
    override fun a(o: Any?): Int {
        val codecInfo = o as S0.m_2
        val format = target as E0.v_2
        val formatMimeType = format.m
        val codecMimeType = codecInfo.b
        // A codec matches when its MIME type equals the format's own type or the alternative type
        // that S0.y_2.b derives from the format; support is then checked with false as the second
        // argument.
        if (codecMimeType == formatMimeType || codecMimeType == S0.y_2.b(format)) {
            return if (codecInfo.c(format, false)) 1 else 0
        }
        return 0
    }

    override fun apply(input: Any?): x3.d_2<Any?> {
        return ProcessCameraProvider.b(target as CameraX?, input as Void?)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Kinds 16 to 20 each pick a completer target; any other kind is treated as an
        // AudioSource.
        return when (kind) {
            16 -> WaitForRepeatingRequestStart.b(target as WaitForRepeatingRequestStart?, completer)
            17 -> CameraRepository.b(target as CameraRepository?, completer)
            18 -> LiveDataObservable.a(target as LiveDataObservable?, completer)
            19 -> Futures.a(target as x3.d_2<Any?>?, completer)
            20 -> ExtensionsManager.b(target as ExtensionsManager?, completer)
            else -> AudioSource.a(target as AudioSource?, completer)
        }
    }

    override fun b(result: Any?) {
        // Kinds 24 to 28 are image or speech results for specific activities; any other kind is
        // treated as a CustomerVerificationActivity image pick.
        when (kind) {
            24 -> {
                val uri = result as Uri?
                if (uri != null) {
                    // A null Uri means nothing was picked, so the current image is left unchanged.
                    val activity = target as AdvertiseActivity
                    activity.selectedImageUri = uri
                    (activity.binding.sixthView as ImageView).setImageURI(uri)
                    (activity.binding.sixthView as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
            25 -> {
                // Speech recognition result: put the first match into the input and send it.
                val activityResult = result as g.a_2
                // Cancelled or failed recognition is ignored.
                if (activityResult.a == Activity.RESULT_OK) {
                    val matches = activityResult.b?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // Null result data or a null match list gives empty text, which is not sent.
                    val spokenText = matches?.get(0) ?: ""
                    if (spokenText.isNotEmpty()) {
                        val activity = target as AiFundiActivity
                        (activity.binding.sixthView as EditText).setText(spokenText)
                        activity.sendMessage(spokenText)
                    }
                }
            }
            26 -> {
                val uri = result as Uri?
                if (uri != null) {
                    val activity = target as BusCompanyProfileActivity
                    activity.selectedImageUri = uri
                    // This flag records that the image differs from the one already loaded.
                    activity.imageChanged = true
                    (activity.binding.fourthView as ImageView).setImageURI(uri)
                }
            }
            27 -> {
                val uri = result as Uri?
                if (uri != null) {
                    uri.toString()
                    val activity = target as ChatActivity
                    val compressedImageBytes = ImageUtils.downscaleImage(activity, uri)
                    if (compressedImageBytes != null) {
                        // One timestamp is used in both the file name and the timestamp part, so
                        // the two always match.
                        val timestamp = System.currentTimeMillis().toString()
                        // The body covers the whole downscaled array, from offset 0 to its full
                        // size.
                        val fileBody = compressedImageBytes.toRequestBody(
                            "image/jpeg".toMediaTypeOrNull(), 0, compressedImageBytes.size
                        )
                        val imagePart = MultipartBody.Part.createFormData("image", "chat_$timestamp.jpg", fileBody)

                        // Both ids must be set when an image is picked, or this throws a
                        // NullPointerException.
                        val sId = activity.senderId!!.toRequestBody("text/plain".toMediaTypeOrNull())
                        val rId = activity.receiverId!!.toRequestBody("text/plain".toMediaTypeOrNull())
                        val textPart = activity.messageText.toRequestBody("text/plain".toMediaTypeOrNull())
                        val tsPart = timestamp.toRequestBody("text/plain".toMediaTypeOrNull())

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
                val uri = result as Uri?
                if (uri != null) {
                    val activity = target as CustomerVerificationActivity
                    activity.selectedImageUri = uri
                    (activity.binding.fifthView as ImageView).setImageURI(uri)
                    (activity.binding.fifthView as ImageView).setPadding(0, 0, 0, 0)
                    // The progress bar and status text are shown before recognition starts,
                    // because recognition finishes asynchronously in the listeners.
                    if (activity.selectedImageUri != null) {
                        (activity.binding.sixthView as ProgressBar).visibility = View.VISIBLE
                        (activity.binding.thirdView as TextView).text = "AI inahakiki kitambulisho... 🤖"
                        // If loading the image fails before recognition starts, no listener runs,
                        // so the progress bar is hidden here.
                        try {
                            // Run on-device text recognition on the picked ID image.
                            val image = InputImage.fromFilePath(activity, activity.selectedImageUri!!)
                            val recognizer: TextRecognizer =
                                TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                            recognizer.process(image)
                                .addOnSuccessListener(SuccessListenerAdapter(1, ActivityCallback(activity, 7)))
                                .addOnFailureListener(FailureListenerAdapter(activity, 0))
                        } catch (e: Exception) {
                            (activity.binding.sixthView as ProgressBar).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun c(rendererIndex: Int, trackGroup: E0.Z_2, support: IntArray?): t3.c0_2<Any?> {
        t3.t_2.b(4, "initialCapacity")
        var items = arrayOfNulls<Any>(4)
        var index = 0
        var count = 0
        // Each track in the group gets one entry, and the array grows through t3.F_2.g whenever it
        // is full.
        while (index < trackGroup.a) {
            // support must be non-null and hold at least trackGroup.a entries.
            val trackSupport = support!![index]
            val trackInfo = X0.f_2(rendererIndex, trackGroup, index, target as X0.i_2?, trackSupport)
            val newCount = count + 1
            if (items.size < newCount) {
                items = Arrays.copyOf(items, t3.F_2.g(items.size, newCount))
            }
            items[count] = trackInfo
            index++
            count = newCount
        }
        // Only the first count slots are used, so spare capacity at the end is never read.
        return t3.L_2.m(count, items)
    }

    fun commitContent(inputContentInfo: V2.a_2, flags: Int, opts: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var finalOpts = opts
        // On API 25 and later, flag bit 1 asks for permission before insertion; if that request
        // fails, nothing is inserted and false is returned.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (inputContentInfo.b as b0.g_2).o()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfoObj = (inputContentInfo.b as b0.g_2).F() as Parcelable
            // The caller's bundle is copied rather than changed, and an empty bundle is made when
            // none was given.
            finalOpts = if (finalOpts == null) Bundle() else Bundle(finalOpts)
            finalOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoObj)
        }
        val contentInfo = inputContentInfo.b as b0.g_2
        val clip = ClipData(contentInfo.getDescription(), ClipData.Item(contentInfo.n()))
        val builder: W.c_2
        // Both branches set the same clip and source value 2; only the builder type depends on the
        // API level.
        if (sdkInt >= 31) {
            builder = V2.a_2(clip, 2)
        } else {
            val compatBuilder = W.d_2()
            builder = compatBuilder
            compatBuilder.b = clip
            compatBuilder.c = 2
        }
        builder.b(contentInfo.p())
        builder.setExtras(finalOpts)
        val payload = builder.build()
        // Returns true only when the call returns null.
        return W.W_2.h(target as View?, payload) == null
    }

    // Stores the frame period in nanoseconds and 80% of it as the release offset.
    fun onDisplayChanged(display: Display?) {
        val releaseHelper = target as Z0.z_2
        val offset: Long
        if (display != null) {
            // For example, at 60 Hz the frame period is 16,666,666 ns and the offset is 13,333,332
            // ns.
            val framePeriod = (1E09 / display.refreshRate).toLong()
            releaseHelper.k = framePeriod
            offset = framePeriod * 80L / 100L
        } else {
            H0.b_2.x("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // With no display, the period and the offset both get the same constant.
            offset = -9223372036854775807L
            releaseHelper.k = -9223372036854775807L
        }
        releaseHelper.l = offset
    }

    override fun get(): Any? {
        return when (kind) {
            // Kind 0 returns the target as N0.i_2; any other kind returns it as V0.q_2.
            0 -> target as N0.i_2?
            else -> target as V0.q_2?
        }
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            2 -> (listener as E0.S_2).y(target as E0.I_2?)
            3 -> (listener as E0.S_2).i(target as E0.d0_2?)
            4 -> (listener as E0.S_2).d(target as G0.c_2?)
            5 -> (listener as E0.S_2).y((target as N0.B_2).a.M)
            6 -> (listener as E0.S_2).j(target as E0.K_2?)
            7 -> (listener as O0.i_2).n = target as E0.N_2?
            8 -> {
                val stats = listener as O0.i_2
                val counts = target as N0.f_2
                // The counts are added to the running totals, not substituted for them.
                stats.x += counts.g
                stats.y += counts.e
            }
            9 -> {
                listener as O0.i_2
            }
            else -> {
                val stats = listener as O0.i_2
                // Every kind not listed above, including 10, stores the load data's a field.
                stats.v = (target as V0.n_2).a
            }
        }
    }
}
