/*
 * Groups device-side helpers in a generic Retrofit callback class. The companion object frames
 * byte commands onto an output stream, shrinks content-URI images to JPEG bytes, gates an action
 * behind a battery check, and loads remote or profile images through Glide. Instance methods
 * lazily build the shared Room database held in AppDatabase.instance and log token-sync outcomes
 * when variant is 11. They also run suspend blocks that turn non-cancellation exceptions into a
 * log entry, a dialog on an Activity and a null result.
 */
package com.elravan.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.BatteryManager
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.room.Room
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.auth.FirebaseAuth
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.min
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Image loading and battery utilities.
 */
class ImageUtils<T>(val variant: Int) : Callback<T> {

    companion object {
        /**
         * Shared instance with variant 1, so its onFailure and onResponse log nothing, since both
         * act only when variant is 11.
         */
        val instance = ImageUtils<Any>(1)

        @Throws(IOException::class)
        fun sendPacket(out: OutputStream, cmd: Int, data: ByteArray) {
            // Packet layout is one command byte (cmd truncated to its low 8 bits) followed by the
            // payload, so a 3-byte payload yields a 4-byte packet.
            val packet = ByteArray(1 + data.size).apply {
                this[0] = cmd.toByte()
                System.arraycopy(data, 0, this, 1, data.size)
            }
            // Hex dump of the packet; the result is not used
            packet.joinToString("") { "%02X".format(it) }
            out.write(packet)
            // Flush pushes the packet through any buffering before returning; write or flush
            // failures propagate as IOException to the caller.
            out.flush()
        }

        fun downscaleImage(context: Context, uri: Uri): ByteArray? {
            try {
                // First pass decodes only the bounds into outWidth and outHeight, allocating no
                // pixels.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    BitmapFactory.decodeStream(inputStream, null, options)
                }
                val width = options.outWidth
                val height = options.outHeight
                val maxLimit = 2000
                var sampleSize = 1
                if (height > maxLimit || width > maxLimit) {
                    val halfHeight = height / 2
                    val halfWidth = width / 2
                    // Doubles the sample size while both half-dimensions still reach the limit.
                    // For 8000x6000 the halves are 4000x3000: at 1 both pass, at 2 they are 2000
                    // and 1500, so the loop stops at sampleSize 2 and decoding yields about
                    // 4000x3000.
                    while ((halfHeight / sampleSize) >= maxLimit && (halfWidth / sampleSize) >= maxLimit) {
                        sampleSize *= 2
                    }
                }
                val opts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
                val bitmap = context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    BitmapFactory.decodeStream(inputStream, null, opts)
                } ?: return null
                // Fits the longer side within 2000; continuing the example, min(0.5, 0.667) is
                // 0.5, giving 2000x1500, while an image already within the limit gets a ratio of
                // at least 1 and is kept as decoded.
                val ratio = min(maxLimit.toFloat() / bitmap.width, maxLimit.toFloat() / bitmap.height)
                val finalBitmap = if (ratio < 1.0f) {
                    Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), true)
                } else bitmap
                val out = ByteArrayOutputStream()
                // Output is JPEG at quality 85 whatever the source format was.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
                val bytes = out.toByteArray()
                // The scaled copy is recycled only when one was made, then the decoded bitmap,
                // after the bytes have been copied out.
                if (bitmap != finalBitmap) finalBitmap.recycle()
                bitmap.recycle()
                return bytes
            } catch (e: Exception) {
                // Any exception while decoding or compressing is printed and reported as null
                // rather than thrown.
                e.printStackTrace()
                return null
            }
        }

        fun checkBattery(context: Context, required: Int, callback: () -> Unit) {
            try {
                val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                // Registering a null receiver for the sticky battery broadcast returns its last
                // Intent without subscribing to later updates.
                val batteryStatus = context.registerReceiver(null, ifilter)
                
                val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
                // Percent is level over scale; level 45 of scale 200 gives 22. When either extra
                // is missing the battery counts as 100%, so the check passes.
                val batteryPct = if (level == -1 || scale == -1) 100 else (level * 100 / scale.toFloat()).toInt()
                // Both charging and full count as powered, which skips the warning.
                val isCharging = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING ||
                                 batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL

                // If battery is critical (< required) AND not charging, warn the user
                // Diagnosis and KeyMaster screens always use a threshold of 40%.
                val requiredLevel = if (context.javaClass.simpleName.contains("Diagnosis") || context.javaClass.simpleName.contains("KeyMaster")) 40 else required
                
                if (batteryPct < requiredLevel && !isCharging) {
                    // The callback runs only from the positive button; the negative button just
                    // dismisses.
                    AlertDialog.Builder(context)
                        .setTitle("⚠️ Onyo la Usalama")
                        .setMessage("Chaji ya simu yako ni $batteryPct%. Kwa kazi ya USB Scanner, unahitaji walau $requiredLevel% au kuunganisha chaji (OTG Powered) ili kuzuia simu kuzima ghafla.")
                        .setPositiveButton("ENDELEA (HATARI)") { _, _ -> callback() }
                        .setNegativeButton("GHAIRI", null)
                        .show()
                } else {
                    callback()
                }
            } catch (e: Exception) {
                // On any exception the failure is logged and the callback still runs, so a failed
                // check does not block the action.
                Log.e("SafetyManager", "Battery check failed", e)
                callback() // Failsafe
            }
        }

        fun loadImage(context: Context, imageView: ImageView, imageUrl: String?, folder: String) {
            // Resolves the hosting Activity from the context or one ContextWrapper level down, so
            // no Glide load starts for a finishing or destroyed Activity.
            val activity = when (context) {
                is Activity -> context
                is android.content.ContextWrapper -> context.baseContext as? Activity
                else -> null
            }
            if (activity != null && (activity.isFinishing || activity.isDestroyed)) return

            // Spinner shown as the placeholder
            val progress = CircularProgressDrawable(context).apply {
                strokeWidth = 5f
                centerRadius = 30f
                start()
            }

            val finalUrl = ImageUrls.buildImageUrl(imageUrl, folder)

            // Disk cache keeps both source and transformed images, and the gallery icon replaces
            // the spinner if loading fails.
            Glide.with(context)
                .load(finalUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(progress) // 🔥 Uses spinner while loading
                .error(android.R.drawable.ic_menu_gallery)
                .into(imageView)
        }

        fun loadUploadImage(context: Context, imageUrl: String?, imageView: ImageView) {
            loadImage(context, imageView, imageUrl, "uploads")
        }

        fun loadProfileImage(
            context: Context,
            imageView: ImageView,
            imageUrl: String?,
            userId: String?
        ) {
           
            val auth = FirebaseAuth.getInstance()
            val firebaseUser = auth.currentUser

            // Picks what Glide loads in priority order: a backend value, the signed-in Firebase
            // user's photo when userId is that user, or a drawable resource id; the branches yield
            // a String, Uri or Int, so the result is typed Any.
            val finalUrl = when {

                // 1️⃣ Backend image exists (absolute URL or relative)
                !imageUrl.isNullOrEmpty() -> {
                    // Values starting with http are used unchanged; others are treated as relative
                    // paths in the uploads folder.
                    if (imageUrl.startsWith("http")) imageUrl
                    else ImageUrls.buildImageUrl(imageUrl, "uploads")
                }

                // 2️⃣ No backend image but Firebase has one
                userId != null &&
                        userId == firebaseUser?.uid &&
                        firebaseUser?.photoUrl != null -> {
                    firebaseUser?.photoUrl
                }

                // 3️⃣ Default fallback
                else -> android.R.drawable.ic_menu_gallery
            }

            // Crops the result to a circle, with the gallery icon as both placeholder and error
            // image.
            Glide.with(context)
                .load(finalUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_gallery)
                .into(imageView)
        }
    }

    /**
     * Lazy creation: an unsynchronized read first, then a re-check under this object's lock before
     * building.
     */
    fun getDatabase(context: Context): AppDatabase {
        val db = AppDatabase.instance
        if (db != null) return db
        
        synchronized(this) {
            AppDatabase.instance?.let { return it }
            // Uses the application context so the database holds no Activity; destructive
            // migration drops and recreates tables when the schema version changes without a
            // migration.
            val instance = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "fundi_wa_mafundi_db"
            )
                .fallbackToDestructiveMigration()
                .build()
                
            AppDatabase.instance = instance
            return instance
        }
    }

    /**
     * Only variant 11 logs; other variants ignore failures.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        if (variant == 11) Log.e("FCM_SERVICE", "Token sync error onNewToken", t)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // For variant 11 only non-2xx responses are logged; successful bodies are ignored.
        if (variant == 11 && !response.isSuccessful) {
            Log.e("FCM_SERVICE", "Token sync failed onNewToken: " + response.message())
        }
    }

    /**
     * 🔥 CENTRALIZED ASYNC WRAPPER
     * Wraps block in try-catch and handles UI error reporting/cancellation
     */
    suspend fun <T> runWithErrorReport(
        context: Context,
        techId: String,
        block: suspend () -> T
    ): T? {
        return try {
            block()
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating instead of
            // being reported as an error.
            if (e is kotlinx.coroutines.CancellationException) throw e
            
            var techName = techId
            if (techName == "Global Scan Engine") {
                techName = "Instrument Calibration"
            }

            var cleanMessage = e.message
            // An IOException whose message contains the lowercase word permission maps to the
            // access-denied text, any other IOException to the transport text, and other
            // exceptions keep their localized message, or a fixed fallback when that is null.
            cleanMessage = if (e is java.io.IOException && cleanMessage != null && cleanMessage.contains("permission")) {
                "Hardware Access Denied: User authentication required for USB communication."
            } else if (e is java.io.IOException) {
                "Transport Layer Failure: The diagnostic link was physically interrupted or the vehicle timed out."
            } else {
                e.localizedMessage ?: "Synchronization Error"
            }

            val alertMessage = "System $techName Exception: $cleanMessage\n\nThe diagnostic engine has safely interrupted the process to protect the vehicle's electronic infrastructure."

            // The log keeps the raw techId and exception message, while the dialog uses the
            // renamed techName and mapped message.
            Log.e("SafetyManager", "CRITICAL ERROR during $techId: ${e.message}", e)

            // The dialog is posted to the UI thread because the block may fail off the main
            // thread; non-Activity contexts get only the log entry.
            if (context is Activity) {
                context.runOnUiThread {
                    AlertDialog.Builder(context)
                        .setTitle("⚠️ Critical Diagnostic Link Failure")
                        .setMessage(alertMessage)
                        .setPositiveButton("DISMISS", null)
                        .show()
                }
            }
            // Null signals failure, so a block whose own result is null looks the same to the
            // caller as a failure.
            null
        }
    }

}
