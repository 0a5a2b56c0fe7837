/*
 * Routes several unrelated Android callbacks through one class, with the integer kind chosen at
 * construction deciding which branch runs and what the target is cast to. onActivityResult handles
 * permission maps, picked URIs and activity results. onRefresh reloads data on one of several list
 * screens, and onMenuItemClick reloads a web view. Results are handed back by writing selectedUri
 * and binding views on the target activity.
 */
package com.elravan.app

import callbacks.RecognizedTextCallback
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * The kind must agree with both the target's class and the value type T delivered by the launcher;
 * a mismatch fails only when the callback fires, as a ClassCastException at the cast.
 */
class CallbackDispatcher<T>(
    val target: Any,
    val kind: Int,
) : ActivityResultCallback<T>, SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {

    override fun onActivityResult(value: T) {
        when (kind) {
            0 -> {
                val map = value as Map<*, *>
                val activity = target as DiagnosisActivity
                // An empty map shows no toast, and any single false value does. For example,
                // {CAMERA=true, STORAGE=false} shows the toast.
                if (map.isNotEmpty() && map.entries.any { !(it.value as Boolean) }) {
                    Toast.makeText(activity, "Ruhusa zinahitajika", Toast.LENGTH_LONG).show()
                }
            }

            1 -> {
                // A null URI, which the picker delivers when nothing is chosen, leaves the
                // activity untouched.
                val uri = value as Uri?
                if (uri != null) {
                    val activity = target as DocumentVaultActivity
                    activity.selectedUri = uri
                    val binding = activity.binding
                    binding.previewImage.setImageURI(uri)
                    binding.previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.actionButton.visibility = View.VISIBLE
                }
            }

            4 -> {
                val map = value as Map<*, *>
                if (map.isNotEmpty()) {
                    // Same check as kind 0, but the target is cast only when the toast is actually
                    // shown.
                    if (map.entries.any { !(it.value as Boolean) }) {
                        Toast.makeText(target as KeyMasterActivity, "Ruhusa zinahitajika kutumia Key Master", Toast.LENGTH_LONG).show()
                    }
                }
            }

            6 -> {
                val activity = target as LoginActivity
                val result = value as ActivityResult
                // Any other result code ends here silently, with no toast.
                if (result.resultCode == androidx.appcompat.app.AppCompatActivity.RESULT_OK) {
                    val signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    try {
                        // getResult rethrows a failed sign-in task as ApiException, which the
                        // catch below handles.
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
                if (result.resultCode == androidx.appcompat.app.AppCompatActivity.RESULT_OK) {
                    // The returned intent or its data may be null; selectedUri is then cleared and
                    // the file name falls back to the default text.
                    val data = result.data?.data
                    val activity = target as OfficeVerificationActivity
                    activity.selectedUri = data
                    val fileName = data?.path ?: "File Selected"
                    val binding = activity.binding
                    binding.previewImage.setImageResource(android.R.drawable.ic_menu_agenda)
                    binding.previewImage.setPadding(40, 40, 40, 40)
                    // substringAfterLast returns the whole string when there is no slash, so
                    // "/docs/scan.jpg" shows "scan.jpg" and the fallback text shows unchanged.
                    binding.statusText.text = "Faili limechaguliwa: " + fileName.substringAfterLast("/")
                    val type = activity.selectedUri?.let { activity.contentResolver.getType(it) }
                    // No URI, or a missing or non-image MIME type, skips text recognition and
                    // offers direct submission instead.
                    if (type == null || !type.startsWith("image")) {
                        binding.submitButton.visibility = View.VISIBLE
                        binding.submitButton.text = "TUMA KWA ADMIN"
                        binding.submitButton.setOnClickListener(OfficeVerificationClickListener(activity, 2))
                        return
                    }
                    binding.progressBar.visibility = View.VISIBLE
                    binding.statusText.text = "AI inasoma maandishi ya ofisi... \ud83e\udd16"
                    try {
                        // fromFilePath can throw synchronously; the catch sends such errors to the
                        // same kind-2 failure adapter that asynchronous failures reach.
                        val image = InputImage.fromFilePath(activity, activity.selectedUri!!)
                        val process = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(image)
                        // Recognition completes later; its result arrives only through the
                        // listeners registered here.
                        process.addOnSuccessListener(SuccessListenerAdapter(4, RecognizedTextCallback(activity, 10)))
                            .addOnFailureListener(FailureListenerAdapter(activity, 2))
                    } catch (e: Exception) {
                        FailureListenerAdapter(activity, 2).onFailure(e)
                    }
                }
            }

            10 -> {
                val map = value as Map<*, *>
                val activity = target as TrackerHunterActivity
                // Unlike kinds 0 and 4, an empty map passes this check, because any is false on an
                // empty collection, so onPermissionsGranted still runs.
                if (map.values.any { !(it as Boolean) }) {
                    Toast.makeText(activity, "Ruhusa inahitajika", Toast.LENGTH_SHORT).show()
                    return
                }
                activity.onPermissionsGranted()
            }

            else -> {
                // Every kind not listed above ends up here, and the value is treated as a nullable
                // Uri.
                val uri = value as Uri?
                if (uri != null) {
                    val activity = target as VerificationActivity
                    activity.selectedUri = uri
                    activity.binding.previewImage.setImageURI(uri)
                }
            }
        }
    }

    override fun onRefresh() {
        when (kind) {
            // Only kinds 2, 3, 5 and 8 are mapped; every other kind falls to the
            // SparePartsActivity branch.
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

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Returning false leaves other menu items to other handlers; kind is not consulted here.
        if (menuItem.itemId != R.id.action_refresh) {
            return false
        }
        val context = target as WebViewActivity
        context.binding.webView.reload()
        return true
    }

}
