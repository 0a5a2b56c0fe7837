/*
 * Collects an ID photo, a NIDA number and the text read from the card, then sends them as one
 * multipart request. CallbackDispatcher kind 29 fills selectedImageUri and cardName after a pick,
 * so submitVerification can only send once a photo is chosen; TaggedDelegate 27 handles the
 * server's reply.
 */
package com.elravan.app

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityCustomerVerificationBinding
import app.delegate.TaggedDelegate
import app.dispatch.CallbackDispatcher
import com.google.firebase.auth.FirebaseAuth
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class CustomerVerificationActivity : AppCompatActivity() {
    lateinit var binding: ActivityCustomerVerificationBinding
    val auth by lazy { FirebaseAuth.getInstance() }
    /**
     * Null until a photo is picked; submitVerification refuses to send while it is null.
     */
    var selectedImageUri: Uri? = null

    /** The name the AI check read from the card; sent with the request. */
    var cardName: String = ""

    /** CallbackDispatcher keeps the picked ID photo and has its text read (its last branch). */
    @Suppress("UNCHECKED_CAST")
    val imagePicker: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent(), CallbackDispatcher(this, 29) as ActivityResultCallback<Uri?>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomerVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.fifthView.setOnClickListener(PickerClickListener(imagePicker, 0))
        // The submit button stays enabled during the request, so each tap goes through the same
        // checks again.
        binding.submitButton.setOnClickListener { submitVerification() }
    }

    /** Sends the NIDA number, the AI check's findings and the ID photo; TaggedDelegate 27 answers. */
    fun submitVerification() {
        // A signed-out user gets no message, because this return comes before any toast.
        val uid = auth.currentUser?.uid ?: return
        val uri = selectedImageUri
        if (uri == null) {
            Toast.makeText(this, "Tafadhali chagua picha ya kitambulisho", Toast.LENGTH_SHORT).show()
            return
        }
        // If the photo cannot be downscaled, nothing is sent and no message is shown.
        val bytes = ImageUtils.downscaleImage(this, uri) ?: return
        // The progress view appears only after every early return, once the request is sure to be
        // sent.
        binding.progressView.visibility = View.VISIBLE
        val text = "text/plain".toMediaTypeOrNull()
        // The part name is document and the file name carries the uid, for example id_abc123.jpg
        // for uid abc123.
        val document = MultipartBody.Part.createFormData("document", "id_$uid.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
        // The parts go in this order: the uid, the trimmed NIDA input, cardName (empty if no card
        // text was read), thirdView's text untrimmed, and the fixed status pending, followed by
        // the photo.
        ApiProvider.getApi().submitIdVerification(
            uid.toRequestBody(text),
            binding.nidaInput.text.toString().trim().toRequestBody(text),
            cardName.toRequestBody(text),
            binding.thirdView.text.toString().toRequestBody(text),
            "pending".toRequestBody(text),
            document
        ).enqueue(TaggedDelegate(this, 27))
    }
}
