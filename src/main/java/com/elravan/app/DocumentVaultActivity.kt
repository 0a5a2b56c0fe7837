/*
 * Picker results go to CallbackDispatcher 1, and DocumentVaultCallback answers list loads (kind 1)
 * and uploads (kind 2). A successful upload or delete reloads the list through loadDocuments. Both
 * server calls need a signed-in user and silently do nothing without one. selectedUri must be set
 * before uploadDocument sends anything.
 */
package com.elravan.app

import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityDocumentVaultBinding
import com.google.firebase.auth.FirebaseAuth
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// The user's stored documents: upload a picked file, list them, delete one on a long press
class DocumentVaultActivity : AppCompatActivity() {
    lateinit var binding: ActivityDocumentVaultBinding
    var selectedUri: Uri? = null
    lateinit var adapter: MixedListAdapter

    val pickLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), CallbackDispatcher(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentVaultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        // The list starts empty; DocumentVaultCallback kind 1 fills it.
        adapter = MixedListAdapter(this, emptyList(), 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.pickButton.setOnClickListener { pickLauncher.launch("*/*") }
        binding.actionButton.setOnClickListener { uploadDocument() }

        loadDocuments()
    }

    fun loadDocuments() {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        ApiProvider.getApi().getUserDocuments(uid).enqueue(DocumentVaultCallback(this, 1))
    }

    // Sends the picked file with its name and type; both must be filled in.
    fun uploadDocument() {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        val uri = selectedUri ?: return
        val name = binding.nameInput.text.toString().trim()
        val type = binding.typeInput.text.toString().trim()
        if (name.isEmpty() || type.isEmpty()) {
            Toast.makeText(this, "Jaza jina na aina ya nyaraka", Toast.LENGTH_SHORT).show()
            return
        }
        // The whole file is read into memory. If the provider can't open it, the upload stops
        // without any message.
        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        // An unknown type falls back to the generic binary type.
        val mime = contentResolver.getType(uri) ?: "application/octet-stream"
        // The name sent is doc_ followed by the current time in milliseconds, not the picked
        // file's own name.
        val filePart = MultipartBody.Part.createFormData("file", "doc_${System.currentTimeMillis()}",
            bytes.toRequestBody(mime.toMediaTypeOrNull()))
        // DocumentVaultCallback re-enables the button on any response or failure, so it blocks a
        // second upload until then.
        binding.actionButton.isEnabled = false
        ApiProvider.getApi().uploadDocument(filePart,
            uid.toRequestBody("text/plain".toMediaTypeOrNull()),
            name.toRequestBody("text/plain".toMediaTypeOrNull()),
            type.toRequestBody("text/plain".toMediaTypeOrNull())
        ).enqueue(DocumentVaultCallback(this, 2))
    }

    // The list's long press: the same confirmation as ItemLongClickListener 0.
    fun deleteUserDoc(doc: UserDoc) {
        // The recycler view itself is passed as the long-pressed view.
        ItemLongClickListener(0, this, doc).onLongClick(binding.recyclerView)
    }
}
