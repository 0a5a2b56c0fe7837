/*
 * Screen where a signed-in user picks a document and submits it, with office details, for office
 * verification. onCreate inflates the binding and wires the toolbar and the select button to
 * OfficeVerificationClickListener kinds 0 and 1. The picker result goes to CallbackDispatcher kind
 * 7. uploadDocument reads the chosen Uri and sends a multipart request whose response goes to
 * DelegatingHandler kind 0.
 */
package com.elravan.app

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.google.firebase.auth.FirebaseAuth
import databinding.OfficeVerificationBinding
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class OfficeVerificationActivity : AppCompatActivity() {

    val auth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }
    /**
     * Null means no document is chosen, and uploadDocument does nothing.
     */
    var selectedUri: Uri? = null
    /**
     * Sent as the details part exactly as stored, including when empty.
     */
    var officeDetails: String = ""
    /**
     * Set in onCreate, so uploadDocument must not run before it.
     */
    lateinit var binding: OfficeVerificationBinding

    /**
     * The picked document comes back to CallbackDispatcher kind 7, which previews it and reads it.
     */
    @JvmField
    val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 7))

    // Uploads the selected document together with the user id and document type
    fun uploadDocument(documentType: Int) {
        // Without a signed-in user, no upload happens.
        val uid: String = auth.currentUser?.uid ?: return
        // A pick that returned no document has nothing to send.
        val uri = selectedUri ?: return
        // The progress bar is shown before the file is read.
        binding.progressBar.visibility = View.VISIBLE

        val inputStream = contentResolver.openInputStream(uri)
        if (inputStream != null) {
            // Reads the whole document into memory, and use closes the stream afterwards.
            val bytes = inputStream.use { it.readBytes() }
            // The name depends only on the uid, so uid "abc" gives "office_abc.dat" whatever the
            // file really is.
            val fileName = "office_" + uid + ".dat"
            val requestFile = bytes.toRequestBody("*/*".toMediaTypeOrNull())
            val filePart = MultipartBody.Part.createFormData(
                "office_doc", fileName, requestFile
            )

            val uidPart = uid.toRequestBody("text/plain".toMediaTypeOrNull())
            // The type goes as decimal text, so 2 becomes "2".
            val typePart = documentType.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val detailsPart = officeDetails.toRequestBody("text/plain".toMediaTypeOrNull())

            ApiProvider.getApi().submitOfficeVerification(uidPart, typePart, detailsPart, filePart).enqueue(DelegatingHandler(this, 0))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OfficeVerificationBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        binding.toolbar.title = "Uhakiki wa Ofisi"
        // The same listener class handles both buttons, told apart by kind 0 or 1.
        binding.toolbar.setNavigationOnClickListener(OfficeVerificationClickListener(this, 0))

        binding.selectDocumentButton.text = "CHAGUA DOCUMENT (PDF/WORD/IMG)"
        binding.selectDocumentButton.setOnClickListener(OfficeVerificationClickListener(this, 1))
    }
}
