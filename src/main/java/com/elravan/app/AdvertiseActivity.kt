/*
 * Runs the ad-posting screen. The spinner lists the categories' display names, the image picker
 * hands its result to CallbackDispatcher kind 24, and the toolbar, sixthView and upload button
 * each get an AdvertiseClickListener with its own kind. The chosen image URI and the category list
 * are public fields.
 */
package com.elravan.app

import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityAdvertiseBinding
import app.dispatch.CallbackDispatcher
import com.google.firebase.auth.FirebaseAuth

class AdvertiseActivity : AppCompatActivity() {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAdvertiseBinding
    /**
     * FirebaseAuth is fetched on first use, not when the activity is constructed.
     */
    val auth by lazy { FirebaseAuth.getInstance() }
    var selectedImageUri: Uri? = null

    /**
     * The category sent with the ad (first) and the name the spinner shows (second), in spinner
     * order.
     */
    val categories = listOf(
        "auto-mechanic" to "Fundi Magari", "electrician" to "Fundi Umeme", "body-shop" to "Body Shop",
        "towing" to "Towing", "air-conditioning" to "AC ya Gari", "carwash" to "Car Wash",
        "spea-duka" to "Duka la Spea", "insurance" to "Bima", "car-rental" to "Kodi ya Magari"
    )

    /** CallbackDispatcher 24 keeps the picked image and shows it. */
    @Suppress("UNCHECKED_CAST")
    val imagePicker: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent(), CallbackDispatcher(this, 24) as ActivityResultCallback<Uri?>)

    /**
     * imagePicker was already registered by its field initializer during construction, before the
     * activity starts, as registerForActivityResult requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdvertiseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Spinner position i shows categories[i].second, so categories[i].first is the matching
        // key, and keeping both in one list keeps the pairs aligned.
        binding.spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, categories.map { it.second })
        binding.toolbar.setNavigationOnClickListener(AdvertiseClickListener(this, 0))
        binding.sixthView.setOnClickListener(AdvertiseClickListener(this, 1))
        binding.uploadButton.setOnClickListener(AdvertiseClickListener(this, 2))
    }
}
