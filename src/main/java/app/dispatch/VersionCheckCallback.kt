/*
 * Handles the Retrofit reply to a version check. When the server's versionCode is above this
 * build's, it flags UpdatePrompt and shows an update dialog. Otherwise it clears the stored update
 * preferences and may show a toast saying the app is current. The onDone callback runs on failure,
 * on an unsuccessful response and on the up-to-date path; a null body or a shown dialog returns
 * without calling it.
 */
package app.dispatch

import android.content.Context
import android.widget.Toast

import app.update.UpdatePrompt

import androidx.appcompat.app.AlertDialog

import com.elravan.app.AppVersionResponse
import com.elravan.app.DashboardDialogClickListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The answer to the app version check: offers the update, or says the app is up to date. */
class VersionCheckCallback : Callback<AppVersionResponse> {

    /** The context the dialog and the toast show in. */
    @JvmField
    val context: Context
    @JvmField
    var onDone: (() -> Unit)? = null
    /**
     * Only gates the up-to-date toast; failures stay silent either way.
     */
    @JvmField
    var showToast: Boolean = false

    constructor(
        context: Context,
        showToast: Boolean,
        onDone: (() -> Unit)?
    ) {
        this.context = context
        this.showToast = showToast
        this.onDone = onDone
    }

    override fun onFailure(call: Call<AppVersionResponse>, t: Throwable) {
        onDone?.invoke()
    }

    override fun onResponse(call: Call<AppVersionResponse>, response: Response<AppVersionResponse>) {

        if (response.isSuccessful) {
            val body = response.body() ?: return

            val versionCode = body.versionCode
            // A missing minimum counts as 1, so on its own it never forces an update.
            val minVersionCode = body.minVersionCode ?: 1

            // 94 is the version code of this build
            if (versionCode > 94) {
                // For example, minVersionCode 95 makes the dialog mandatory, while 90 or null
                // leaves it optional.
                val isMandatory = 94 < minVersionCode
                UpdatePrompt.updateDialogShown = true

                val alert = AlertDialog.Builder(context)
                    .setTitle(if (isMandatory) "Update ya Lazima \ud83d\udea8" else "Toleo Jipya Linapatikana! \ud83d\ude80")
                val message = if (isMandatory)
                    "Hili toleo limeacha kufanya kazi. Tafadhali pakua toleo jipya la GRIP ili kuendelea."
                else
                    "Tafadhali pakua toleo jipya la GRIP ili kuendelea."
                alert.setMessage(message)
                // A mandatory dialog cannot be dismissed by back or outside taps, and it gets no
                // negative button.
                alert.setCancelable(!isMandatory)
                alert.setPositiveButton("UPDATE SASA", DashboardDialogClickListener(context, versionCode, 2))

                if (!isMandatory) alert.setNegativeButton("BAADAE", null)
                alert.show()
                return
            }
            context.getSharedPreferences("update_prefs", Context.MODE_PRIVATE).edit().clear().apply()
            if (showToast) {
                Toast.makeText(
                    context,
                    "App yako ipo up to date (v1.9.4)",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        onDone?.invoke()
    }
}
