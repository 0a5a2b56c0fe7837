/*
 * Lets a signed-in user write a forum post, optionally with one photo, and uploads it as a
 * multipart request. The picker result reaches selectedImageUri through CallbackDispatcher, and
 * submitPost reads it at send time. Once a request is out, the progress view stays shown and the
 * post button stays disabled here; only the reply handler undoes them, so a second tap cannot send
 * a duplicate.
 */
package com.elravan.app

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.databinding.CreatePostBinding
import app.delegate.TaggedDelegate
import com.google.firebase.auth.FirebaseAuth
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class CreatePostActivity : AppCompatActivity() {
    lateinit var binding: CreatePostBinding
    /**
     * A null value means the post is sent without an image part.
     */
    var selectedImageUri: Uri? = null
    // The picked photo replaces the "add photo" box (app.dispatch.CallbackDispatcher kind 28)
    @Suppress("UNCHECKED_CAST")
    val imagePicker = registerForActivityResult(
        ActivityResultContracts.GetContent(),
        app.dispatch.CallbackDispatcher(this, 28) as ActivityResultCallback<Uri?>
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreatePostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // PickerClickListener code 0 launches imagePicker. The launcher is registered as a field
        // because registerForActivityResult must be called before the activity is started.
        binding.fifthView.setOnClickListener(PickerClickListener(imagePicker, 0))
        binding.leadView.setOnClickListener { submitPost() }
    }

    // TaggedDelegate kind 26 answers: RESULT_OK and finish on success, the button again otherwise
    private fun submitPost() {
        val content = binding.contentInput.text.toString().trim()
        // The content is trimmed first, so input made only of whitespace is refused as well.
        if (content.isEmpty()) {
            Toast.makeText(this, "Andika kitu kwanza", Toast.LENGTH_SHORT).show()
            return
        }
        // A signed-out user returns here silently, before the progress view or the button changes.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        binding.progressView.visibility = View.VISIBLE
        binding.leadView.isEnabled = false
        // If downscaling returns null, the post still goes out, only without the image. The file
        // name carries the current time in milliseconds, so each upload gets its own name.
        val image = selectedImageUri?.let { ImageUtils.downscaleImage(this, it) }?.let { bytes ->
            MultipartBody.Part.createFormData("image", "post_${System.currentTimeMillis()}.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
        }
        val text = "text/plain".toMediaTypeOrNull()
        // The uid and the content travel as plain-text parts. The image part may be null, and
        // Retrofit leaves a null part out of the body.
        ApiProvider.getApi().createForumPost(uid.toRequestBody(text), content.toRequestBody(text), image)
            .enqueue(TaggedDelegate(this, 26))
    }
}
