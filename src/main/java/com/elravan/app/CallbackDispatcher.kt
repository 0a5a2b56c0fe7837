package com.elravan.app

import actions.Action
import android.database.Cursor
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util
import java.util.HashMap

/**
 * One object serves many callback interfaces. `kind` picks the branch, and each branch casts
 * `target` to its own type, so a mismatched pair fails with ClassCastException.
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int,
) : ActivityResultCallback<Any?>, f2.j_2, p.b1_2, SuccessContinuation<Any?, Any?>,
    Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, b1.f_2, EventListener.Factory,
    s3.h_2<Any?, Any?>, H0.e_2<Any?>, A2.b_2<Any?>, z2.h_2<Any?, Any?> {

    /**
     * Ignores `kind` and always forwards to `target`.
     */
    override fun accept(value: Any?) {
        val item = value as x1.a_2
        (target as t3.I_2).a(item)
    }

    override fun apply(value: Any?): Any? {
        when (kind) {
            22 -> {
                return value as u1.o_2
            }

            else -> {
                // Records every expired event of a transport as dropped
                val cursor = value as Cursor
                val store = target as z2.j_2
                while (cursor.moveToNext()) {
                    // Column order follows the kind 26 query: COUNT(*) first, then transport_name.
                    val count = cursor.getInt(0)
                    val transportName = cursor.getString(1)
                    store.f(count, v2.c_2.MESSAGE_TOO_OLD, transportName)
                }
                return null
            }
        }
    }

    override fun onActivityResult(value: Any?) {
        when (kind) {
            0 -> {
                val map = value as Map<*, *>
                val activity = target as DiagnosisActivity
                // A denied permission shows the toast. An empty result map shows nothing.
                if (map.isNotEmpty() && map.entries.any { !(it.value as Boolean) }) {
                    Toast.makeText(activity, "Ruhusa zinahitajika", Toast.LENGTH_LONG).show()
                }
            }

            1 -> {
                val uri = value as Uri?
                if (uri != null) {
                    val activity = target as DocumentVaultActivity
                    activity.selectedUri = uri
                    val binding = activity.binding
                    (binding.previewImage as ImageView).setImageURI(uri)
                    (binding.previewImage as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
                    (binding.actionButton as MaterialButton).visibility = View.VISIBLE
                }
            }

            4 -> {
                val map = value as Map<*, *>
                if (map.isNotEmpty()) {
                    if (map.entries.any { !(it.value as Boolean) }) {
                        Toast.makeText(target as KeyMasterActivity, "Ruhusa zinahitajika kutumia Key Master", Toast.LENGTH_LONG).show()
                    }
                }
            }

            6 -> {
                val activity = target as LoginActivity
                val result = value as ActivityResult
                // Any other result code leaves the activity as it is, with no message.
                if (result.resultCode == androidx.appcompat.app.AppCompatActivity.RESULT_OK) {
                    val signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    try {
                        val account = signedInAccountFromIntent.getResult(ApiException::class.java)!!
                        activity.signInWithIdToken(account.idToken!!)
                    } catch (exception: ApiException) {
                        // 12501: the user cancelled the sign-in
                        if (exception.statusCode != 12501) {
                            Toast.makeText(activity, "Hitilafu imetokea. Jaribu tena.", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

            7 -> {
                val result = value as ActivityResult
                // -1 is RESULT_OK.
                if (result.resultCode == -1) {
                    val data = result.data?.data
                    val activity = target as OfficeVerificationActivity
                    activity.selectedUri = data
                    // Falls back to a fixed label when the picker returned no URI.
                    val fileName = data?.path ?: "File Selected"
                    val binding = activity.binding
                    (binding.previewImage as ImageView).setImageResource(android.R.drawable.ic_menu_agenda)
                    (binding.previewImage as ImageView).setPadding(40, 40, 40, 40)
                    (binding.statusText as TextView).text = "Faili limechaguliwa: " + fileName.substringAfterLast("/")
                    val type = activity.contentResolver.getType(activity.selectedUri!!)
                    // A missing or non-image MIME type skips text recognition and offers direct
                    // submission instead.
                    if (type == null || !type.startsWith("image")) {
                        (binding.submitButton as MaterialButton).visibility = 0
                        (binding.submitButton as MaterialButton).text = "TUMA KWA ADMIN"
                        (binding.submitButton as MaterialButton).setOnClickListener(OfficeVerificationClickListener(activity, 2))
                        // Leaves early so the progress bar and OCR status are never shown for
                        // non-images.
                        return
                    }
                    (binding.progressBar as ProgressBar).visibility = 0
                    (binding.statusText as TextView).text = "AI inasoma maandishi ya ofisi... \ud83e\udd16"
                    // Recognition runs asynchronously, so the progress bar stays visible until one
                    // of the listeners runs.
                    try {
                        val image = InputImage.fromFilePath(activity, activity.selectedUri!!)
                        val process = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(image)
                        val successAction = Action(activity, 10)
                        process.addOnSuccessListener(ActionSuccessListener(4, successAction))
                            .addOnFailureListener(ActionFailureListener(activity, 2))
                    } catch (e: Exception) {
                        (binding.progressBar as ProgressBar).visibility = 8
                    }
                }
            }

            10 -> {
                val map = value as Map<*, *>
                val activity = target as TrackerHunterActivity
                // Unlike kinds 0 and 4, an empty result map counts as granted, because no value is
                // false.
                if (map.values.any { !(it as Boolean) }) {
                    Toast.makeText(activity, "Ruhusa inahitajika", Toast.LENGTH_SHORT).show()
                    return
                }
                activity.onPermissionsGranted()
            }

            else -> {
                // Any kind not listed lands here. A null URI keeps the previous selection.
                val uri = value as Uri?
                if (uri != null) {
                    val activity = target as VerificationActivity
                    activity.selectedUri = uri
                    (activity.binding.previewImage as ImageView).setImageURI(uri)
                }
            }
        }
    }

    /**
     * Only reloads data. Any kind other than 2, 3, 5 and 8 reloads SparePartsActivity.
     */
    override fun c() {
        when (kind) {
            2 -> {
                (target as ExpenseTrackerActivity).loadData()
            }

            3 -> {
                (target as GrandCarsActivity).loadData()
            }

            5 -> {
                (target as LogbookActivity).loadData()
            }

            8 -> {
                (target as RentalCarListActivity).loadData()
            }

            else -> {
                (target as SparePartsActivity).loadData()
            }
        }
    }

    override fun create(call: Call): EventListener = Util.a(target as EventListener, call)

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Returning false leaves other menu items to other handlers.
        if (menuItem.itemId != R.id.action_refresh) {
            return false
        }
        val context = target as WebViewActivity
        (context.binding.webView as WebView).reload()
        return true
    }

    @Throws(FirebaseFirestoreException::class)
    override fun then(task: Task<Any?>): Any? = Transaction.a(target as Transaction, task)

    override fun then(value: Any?): Task<Any?> = DefaultFirebaseAppCheck.c(target as DefaultFirebaseAppCheck, value as AppCheckToken)

    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            14 -> AndroidAppCheckTokenProvider.b(target as AndroidAppCheckTokenProvider, provider)
            15 -> AndroidAuthTokenProvider.d(target as AndroidAuthTokenProvider, provider)
            16 -> FirebaseAppCheckTokenProvider.a(target as FirebaseAppCheckTokenProvider, provider)
            else -> FirebaseAuthCredentialsProvider.b(target as FirebaseAuthCredentialsProvider, provider)
        }
    }

    override fun e(value: Long): Long {
        val clock = target as b1.t_2
        // Multiplying before dividing keeps the fraction: 500_000 * 48_000 / 1_000_000 = 24_000.
        // Dividing first would give 0 for any value under 1_000_000. The result goes to H0.E_2.j
        // with 0 and clock.j - 1.
        return H0.E_2.j(value * clock.e / 1000000L, 0L, clock.j - 1L)
    }

    override fun execute(): Any? {
        when (kind) {
            25 -> {
                val j = target as z2.j_2
                val b = A1.b_2(27)
                val map = HashMap<Any?, Any?>()
                val database = j.a()
                // Reads inside a transaction. endTransaction in finally rolls back unless
                // setTransactionSuccessful was reached.
                database.beginTransaction()
                val metrics: v2.a_2
                try {
                    metrics = z2.j_2.o(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>(),
                        ),
                        androidx.camera.core.processing.b_2(j, map, b, 7),
                    ) as v2.a_2
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return metrics
            }

            26 -> {
                val j = target as z2.j_2
                // Cutoff time: rows with an earlier timestamp_ms are counted and deleted.
                val l = j.b.a() - j.d.d
                val database = j.a()
                database.beginTransaction()
                try {
                    val strArr = arrayOf(l.toString())
                    // Counting must come before the delete in the same transaction, so the
                    // recorded drops match the removed rows exactly. Each group is reported
                    // through kind 29.
                    z2.j_2.o(
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            strArr,
                        ),
                        CallbackDispatcher(j, 29),
                    )
                    val delete = database.delete("events", "timestamp_ms < ?", strArr)
                    database.setTransactionSuccessful()
                    // Returns the number of deleted event rows.
                    return delete
                } finally {
                    database.endTransaction()
                }
            }

            27 -> {
                val i2 = (target as y2.h_2).i as z2.j_2
                val database = i2.a()
                // Clearing the drop counts and stamping the upload time share one transaction, so
                // either both persist or neither does.
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=${i2.b.a()}"
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }

            else -> {
                val i = target as y2.i_2
                ((i.b as z2.j_2).d(t1.d_2(7)) as Iterable<s2.j_2>).forEach {
                    i.c.a(it, 1, false)
                }
                return null
            }
        }
    }
}
