/*
 * Loads the signed-in user's profile into an edit form and saves it back in a chain. The chain
 * runs an optional photo upload, then syncUser, then updateFundiProfile, called from
 * ProfileSaveCallback mode 0, whose answer goes to mode 1. The role stored in app_prefs decides
 * which sections show and whether a category and business fields are sent at all. A successful
 * upload is the only step in this file that replaces profileImageUrl; otherwise it keeps its
 * current value. The loading overlay covers the form during load and save, and showSaveError hides
 * it.
 */
package com.elravan.app

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.databinding.EditProfileBinding
import app.delegate.TaggedDelegate
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

class EditProfileActivity : AppCompatActivity() {
    lateinit var binding: EditProfileBinding
    val auth by lazy { FirebaseAuth.getInstance() }

    // The profile as loaded (TaggedDelegate kind 28)
    var mechanic: Mechanic? = null
    var profileImageUrl: String? = null
    var selectedImageUri: Uri? = null

    // Business categories, as MainActivity filters them
    val categories = listOf(
        "auto-mechanic", "electrician", "body-shop", "towing", "air-conditioning",
        "carwash", "spea-duka", "insurance", "car-rental"
    )
    /**
     * updateFundiProfile indexes this list by spinner position, so its order must match the
     * spinner.
     */
    val regions = listOf(
        "Arusha", "Dar es Salaam", "Dodoma", "Geita", "Iringa", "Kagera",
        "Katavi", "Kigoma", "Kilimanjaro", "Lindi", "Manyara", "Mara", "Mbeya", "Morogoro", "Mtwara", "Mwanza",
        "Njombe", "Pemba North", "Pemba South", "Pwani", "Rukwa", "Ruvuma", "Shinyanga", "Simiyu", "Singida",
        "Songwe", "Tabora", "Tanga", "Zanzibar North", "Zanzibar South", "Zanzibar West"
    )

    val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            selectedImageUri = uri
            binding.editProfileImage.setImageURI(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both spinners list their values in list order, so a selected position indexes straight
        // back into categories or regions.
        binding.categorySpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, categories)
        binding.regionSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, regions)
        // A missing role counts as customer, which hides the business section.
        applyRole(getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("user_role", "customer") ?: "customer")

        binding.editProfileImage.setOnClickListener(PickerClickListener(imagePicker, 0))
        binding.saveButton.setOnClickListener { saveProfile() }

        val uid = auth.currentUser?.uid
        // Without a signed-in user the screen closes before any profile is requested.
        if (uid == null) {
            finish()
            return
        }
        binding.loadingOverlay.visibility = View.VISIBLE
        ApiProvider.getApi().getProfile(uid).enqueue(TaggedDelegate(this, 28))
    }

    /** Customers edit only their name, phone and photo; the business fields are for providers. */
    fun applyRole(role: String) {
        binding.businessSection.visibility = if (role == "customer") View.GONE else View.VISIBLE
        // For example, car-rental shows the business section without insurance types, insurance
        // shows both, and customer shows neither.
        binding.insuranceTypesLayout.visibility = if (role == "insurance") View.VISIBLE else View.GONE
    }

    /**
     * Uploads a newly picked photo first, then syncs the account (ProfileSaveCallback mode 0),
     * which goes on to updateFundiProfile.
     */
    fun saveProfile() {
        val user = auth.currentUser ?: return
        val name = binding.nameInput.text.toString().trim()
        if (name.isEmpty()) {
            Toast.makeText(this, "Jaza jina", Toast.LENGTH_SHORT).show()
            return
        }
        binding.loadingOverlay.visibility = View.VISIBLE
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The role is read again at save time, not kept from onCreate.
        val role = prefs.getString("user_role", "customer") ?: "customer"
        // Customers send no category, and a null category makes updateFundiProfile leave every
        // business field null.
        val category = if (role == "customer") null else categories[binding.categorySpinner.selectedItemPosition]
        lifecycleScope.launch {
            // The photo step runs only when a new image has been picked, and its bytes come from
            // ProfileImageUploadTask on the IO dispatcher.
            if (selectedImageUri != null) {
                val bytes = withContext(Dispatchers.IO, ProfileImageUploadTask(this@EditProfileActivity))
                if (bytes != null) {
                    val image = MultipartBody.Part.createFormData("image", "profile.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
                    val userId = user.uid.toRequestBody("text/plain".toMediaTypeOrNull())
                    // Any upload exception becomes null, so a failed upload still goes on to
                    // syncUser with the current URL.
                    val reply = try {
                        withContext(Dispatchers.IO, ExecuteCallLambda(ApiProvider.getApi().uploadImage(image, userId), null) as suspend CoroutineScope.() -> Response<ImageUploadResponse>).body()
                    } catch (e: Exception) { null }
                    reply?.url?.let { profileImageUrl = it }
                }
            }
            // syncUser starts only after the upload step ends, whether or not it succeeded, so
            // profileImageUrl already holds any new URL.
            ApiProvider.getApi()
                .syncUser(user.uid, name, user.email ?: "", binding.phoneInput.text.toString().trim(), profileImageUrl ?: "", role)
                .enqueue(ProfileSaveCallback(this@EditProfileActivity, name, category, profileImageUrl, 0))
        }
    }

    companion object {
        /** Saves the form to the profile (ProfileSaveCallback mode 1 finishes the screen). */
        fun updateFundiProfile(activity: EditProfileActivity, name: String?, category: String?, imageUrl: String?) {
            // Without a signed-in user the save ends here, with the overlay hidden and the error
            // toast shown.
            val uid = activity.auth.currentUser?.uid ?: return showSaveError(activity)
            val b = activity.binding
            val business = category != null
            // Null fields are left out of the request, so the server keeps what it has.
            val types = (if (category == "insurance") b.insuranceTypesLayout else b.spareTypesLayout)
                .editText?.text?.toString()?.trim()?.ifEmpty { null }
            // Arguments are positional and must follow updateProfile's parameter order. types
            // comes from insuranceTypesLayout for the insurance category and from spareTypesLayout
            // for any other business category, and a blank entry becomes null. The region is the
            // spinner's entry, e.g. position 0 sends Arusha.
            ApiProvider.getApi().updateProfile(
                uid, name, b.phoneInput.text.toString().trim(),
                if (business) b.whatsappInput.text.toString().trim() else null,
                if (business) b.bioInput.text.toString().trim() else null,
                if (business) b.priceInput.text.toString().trim() else null,
                category,
                if (business) types else null,
                null,
                if (business) b.locationInput.text.toString().trim() else null,
                if (business) b.hoursInput.text.toString().trim() else null,
                imageUrl,
                null, null, null,
                if (business) activity.regions[b.regionSpinner.selectedItemPosition] else null,
                null, null
            ).enqueue(ProfileSaveCallback(activity, name, category, imageUrl, 1))
        }

        /**
         * Hides the overlay so the form can be edited again, then shows a long toast.
         */
        fun showSaveError(activity: EditProfileActivity) {
            activity.binding.loadingOverlay.visibility = View.GONE
            Toast.makeText(activity, "Imeshindwa kuhifadhi wasifu. Jaribu tena.", Toast.LENGTH_LONG).show()
        }
    }
}
