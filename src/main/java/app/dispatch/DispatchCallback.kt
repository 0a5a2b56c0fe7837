/*
 * Routes Retrofit replies and Firebase value changes to one of several screens or a service,
 * choosing the handling by the integer kind fixed at construction. Each kind expects particular
 * objects in primary and secondary, and every branch casts them with as, so a constructor call
 * with mismatched objects throws ClassCastException only when the callback runs. Retrofit calls
 * onResponse for any HTTP reply, including error codes, and onFailure for transport errors, and
 * each kind updates its screen on both paths. The Firebase path ignores kind and treats primary as
 * the service and secondary as a child key.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import com.elravan.app.ApiResponse
import com.elravan.app.AppService
import com.elravan.app.BusCompanyProfileActivity
import com.elravan.app.ChatActivity
import com.elravan.app.DashboardActivity
import com.elravan.app.Mechanic
import com.elravan.app.WiringDiagram
import com.elravan.app.WiringHubActivity
import com.elravan.app.WiringPdfActivity
import com.elravan.app.WiringPdfClickListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import util.AppUtils

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import okhttp3.ResponseBody

// Shared callback/holder; what [primary] and [secondary] hold depends on [kind].
public class DispatchCallback<T> : ValueEventListener, retrofit2.Callback<T> {
    /**
     * Selects the branch: 17 saves a company profile, 18 sends a chat message, 19 shows a
     * mechanic, 21 loads the diagram list, and any other value is handled as a PDF download.
     */
    val kind: Int

    // Primary field: meaning depends on kind
    var primary: Any? = null

    // Secondary field: meaning depends on kind
    var secondary: Any? = null

    /**
     * Arguments come in the order kind, secondary, primary; the other constructor takes primary
     * first, so callers must match the order they use.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * A cancelled database read leaves the callback with nothing to do.
     */
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onResponse(call: retrofit2.Call<T>, response: retrofit2.Response<T>) {
        when (this.kind) {
            17 -> {
                // Button re-enabled and progress hidden before the outcome check,
                // so the form is usable either way.
                val activity = this.primary as BusCompanyProfileActivity
                activity.binding.saveButton.isEnabled = true
                activity.binding.progressBar.visibility = View.GONE
                // The body may be null, for example when the server returns an error code.
                val responseBody = response.body() as ApiResponse?
                if (response.isSuccessful && responseBody?.status == "success") {
                    Toast.makeText(activity, "Wasifu umehifadhiwa!", Toast.LENGTH_SHORT).show()
                    // secondary carries the company name, which is stored under
                    // seller_company_name before the screen closes.
                    activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("seller_company_name", this.secondary as String).apply()
                    activity.finish()
                } else {
                    Toast.makeText(activity, "Imeshindikana: " + responseBody?.message, Toast.LENGTH_SHORT).show()
                }
            }
            18 -> {
                val isSuccessful = response.isSuccessful
                val messageText = this.secondary as String
                val activity = this.primary as ChatActivity
                if (isSuccessful) {
                    ChatActivity.onMessageSent(activity)
                    ChatActivity.notifyMessage(activity, "Meseji: " + messageText)
                } else {
                    // Putting the unsent text back in the input lets the user resend it without
                    // retyping.
                    activity.binding.messageInput.setText(messageText)
                    val responseBody = response.body() as ApiResponse?
                    Toast.makeText(activity, "Meseji haijatoka: " + responseBody?.message, Toast.LENGTH_SHORT).show()
                }
            }
            19 -> {
                if (response.isSuccessful) {
                    // Nothing happens on an unsuccessful reply; only a 2xx reply shows the
                    // mechanic held in secondary.
                    val id = (this.secondary as Mechanic).id
                    (this.primary as DashboardActivity).showMechanic(id)
                }
            }
            21 -> {
                val localDiagrams = this.primary as List<WiringDiagram>
                val hub = this.secondary as WiringHubActivity
                // A null body counts as an empty list, so every local diagram is kept.
                val diagramList = response.body() as List<WiringDiagram>? ?: emptyList()
                // Lowercasing with Locale.ROOT makes the comparison ignore case the same way on
                // every device locale. For example, local Fuse Box and Starter with server starter
                // give the list Fuse Box, starter, so server entries take the place of local
                // entries that share a title.
                val apiTitles = diagramList.map { it.title.lowercase(Locale.ROOT) }.toSet()
                val localOnly = localDiagrams.filterNot { apiTitles.contains(it.title.lowercase(Locale.ROOT)) }
                val mergedList = localOnly + diagramList
                hub.allDiagrams = mergedList
                // toMutableList makes a new list, so later changes to shownDiagrams leave
                // allDiagrams as it is.
                hub.shownDiagrams = mergedList.toMutableList()
                val adapter = hub.adapter
                // The adapter gets the same list instance as shownDiagrams, so changes to one
                // appear in the other.
                adapter.items = hub.shownDiagrams
                adapter.notifyDataSetChanged()
            }
            else -> {
                val isSuccessful = response.isSuccessful
                val activity = this.primary as WiringPdfActivity
                if (isSuccessful) {
                    val body = response.body() as ResponseBody?
                    if (body != null) {
                        // Each download writes to the same cache file name and replaces the
                        // previous PDF.
                        val file = File(activity.cacheDir, "temp_wiring.pdf")
                        try {
                            // use closes both streams even when the copy throws.
                            body.byteStream().use { input ->
                                FileOutputStream(file).use { output ->
                                    input.copyTo(output)
                                }
                            }
                            activity.openPdf(file)
                            // Returning here keeps the error text hidden after a successful open.
                            return
                        } catch (e: Exception) {
                            // Saving or opening the file failed; the error text is shown below.
                        }
                        activity.binding.progressBar.visibility = View.GONE
                        activity.binding.errorText.visibility = View.VISIBLE
                        return
                    }
                    // A successful reply with no body hides the progress bar and then falls
                    // through to show the error text.
                    activity.binding.progressBar.visibility = View.GONE
                } else {
                    activity.binding.progressBar.visibility = View.GONE
                    // Only sources whose secondary string contains cloud_wiring get the
                    // replacement message and a tap action; other sources show the error text as
                    // it is.
                    if ((this.secondary as String).contains("cloud_wiring")) {
                        activity.binding.errorText.setText("Mchoro huu bado unachakatwa kwenye mfumo wa wingu.\n\nTafadhali gusa hapa kuomba kupitia WhatsApp!")
                        activity.binding.errorText.setOnClickListener(WiringPdfClickListener(activity, 2))
                    }
                }
                activity.binding.errorText.visibility = View.VISIBLE
            }
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // A null value returns early.
        val message = snapshot.getValue(String::class.java) ?: return
        // An empty string is skipped, so a node cleared by the setValue call below produces no
        // broadcast or notification.
        if (message.length > 0) {
            val intent = Intent("com.elravan.app.REFRESH_TASKS")
            val service = this.primary as AppService
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent)
            // The remainder is between 0 and 9999, so notification ids fall between 200 and 10199;
            // a clock ending in 1234 ms gives id 1434.
            val timeOfDay = (System.currentTimeMillis() % 10000).toInt()
            AppUtils.showNotification(service, "Ujumbe Mpya", message, timeOfDay + 200)
            val notifications = service.notificationsRef.value
            // Writing an empty string marks the message under the secondary key as handled.
            notifications.child(this.secondary as String).setValue("")
        }
    }

    override fun onFailure(call: retrofit2.Call<T>, t: Throwable) {
        // Retrofit calls this when no HTTP reply arrives, such as on a network error.
        when (this.kind) {
            17 -> {
                val activity = this.primary as BusCompanyProfileActivity
                activity.binding.saveButton.isEnabled = true
                activity.binding.progressBar.visibility = View.GONE
                Toast.makeText(activity, "Network Error: " + t.message, Toast.LENGTH_SHORT).show()
            }
            18 -> {
                val activity = this.primary as ChatActivity
                activity.binding.messageInput.setText(this.secondary as String)
                Toast.makeText(activity, "Meseji haijatoka", Toast.LENGTH_SHORT).show()
            }
            19 -> {
                // Failure is ignored.
            }
            21 -> {
                val hub = this.secondary as WiringHubActivity
                // Without a server reply the list falls back to the local diagrams alone.
                hub.allDiagrams = this.primary as List<WiringDiagram>
                hub.shownDiagrams = hub.allDiagrams.toMutableList()
                val adapter = hub.adapter
                adapter.items = hub.shownDiagrams
                adapter.notifyDataSetChanged()
            }
            else -> {
                // Same handling as an unsuccessful reply, except that the click listener here is
                // built with 1 instead of 2.
                val activity = this.primary as WiringPdfActivity
                activity.binding.progressBar.visibility = View.GONE
                if ((this.secondary as String).contains("cloud_wiring")) {
                    activity.binding.errorText.setText("Mchoro huu bado unachakatwa kwenye mfumo wa wingu.\n\nTafadhali gusa hapa kuomba kupitia WhatsApp!")
                    activity.binding.errorText.setOnClickListener(WiringPdfClickListener(activity, 1))
                }
                activity.binding.errorText.visibility = View.VISIBLE
            }
        }
    }
}
