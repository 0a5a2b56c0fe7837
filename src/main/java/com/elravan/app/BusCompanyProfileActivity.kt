/*
 * Loads the signed-in manager's company through getManagerCompany, handled by TaggedDelegate kind
 * 23. A logo tap opens the GetContent picker, whose result goes to CallbackDispatcher kind 26.
 * Save sends a multipart update of the id, the name and an optional logo.
 */
package com.elravan.app

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.databinding.BusCompanyProfileBinding
import app.delegate.TaggedDelegate
import app.dispatch.DispatchCallback
import com.google.firebase.auth.FirebaseAuth
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The manager edits the company's name and logo. */
class BusCompanyProfileActivity : AppCompatActivity() {
    lateinit var binding: BusCompanyProfileBinding
    var selectedImageUri: Uri? = null
    // Set once a new logo is picked, so an unchanged logo is not sent again
    var imageChanged = false
    /**
     * The cast to ActivityResultCallback<Uri?> is not checked at run time; the launcher is
     * registered as a field, before the activity starts, as registerForActivityResult requires.
     */
    @Suppress("UNCHECKED_CAST")
    val imagePicker = registerForActivityResult(
        ActivityResultContracts.GetContent(),
        app.dispatch.CallbackDispatcher(this, 26) as ActivityResultCallback<Uri?>
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BusCompanyProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.logoImage.setOnClickListener(PickerClickListener(imagePicker, 0))
        binding.saveButton.setOnClickListener { saveProfile() }
        // With no signed-in user the company is not loaded and the form stays as inflated.
        FirebaseAuth.getInstance().currentUser?.uid?.let {
            ApiProvider.getApi().getManagerCompany(it).enqueue(TaggedDelegate(this, 23))
        }
    }

    // DispatchCallback kind 17 answers and keeps the saved name
    private fun saveProfile() {
        val name = binding.nameInput.text.toString().trim()
        // Comes from app_prefs; when seller_company_id is absent the update is sent with id 0.
        val companyId = getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getInt("seller_company_id", 0)
        // Disabled so further taps cannot send another update while this one runs.
        binding.saveButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        val image = if (imageChanged) {
            // For company 12 the part is named image with file name logo_12.jpg; when the loader
            // returns null, image stays null.
            BusCompanyImageLoader(this).load()?.let { bytes ->
                MultipartBody.Part.createFormData("image", "logo_$companyId.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
            }
        } else null
        val text = "text/plain".toMediaTypeOrNull()
        // The id and name go as text/plain bodies, and an empty trimmed name is still sent.
        ApiProvider.getApi().updateBusCompany(companyId.toString().toRequestBody(text), name.toRequestBody(text), image)
            .enqueue(DispatchCallback(17, name, this))
    }
}
