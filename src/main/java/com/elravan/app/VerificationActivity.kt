/*
 * Collects an ID photo for verification. Tapping the preview starts imagePicker through
 * PickerClickListener with kind 0. The submit button goes to ActionClickListener with kind 22, and
 * the toolbar's navigation closes the screen.
 */
package com.elravan.app

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ActionClickListener
import app.databinding.ActivityVerificationBinding

class VerificationActivity : AppCompatActivity() {
    lateinit var binding: ActivityVerificationBinding
    /**
     * Null until something assigns it; nothing in this file does.
     */
    var selectedUri: Uri? = null

    /** CallbackDispatcher keeps the picked ID photo and shows it (its last branch). */
    val imagePicker: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent(), CallbackDispatcher(this, 11))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // finish() is called with no result set, so nothing is returned to the caller.
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.previewImage.setOnClickListener(PickerClickListener(imagePicker, 0))
        binding.submitButton.setOnClickListener(ActionClickListener(this, 22))
    }
}
