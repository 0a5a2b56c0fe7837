/*
 * Collects a bus company's registration. Two document buttons start pickers, and each launcher
 * stores the returned Uri in its own field only when the result is RESULT_OK.
 * RegisterClickListener handles the toolbar, both pickers and submit as kinds 0 to 3, working from
 * the state kept here.
 */
package com.elravan.app

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.databinding.RegisterBusCompanyBinding
import com.google.firebase.auth.FirebaseAuth

/** A new bus manager registers the company with two documents. */
class RegisterBusCompanyActivity : AppCompatActivity() {
    lateinit var binding: RegisterBusCompanyBinding
    val auth: Lazy<FirebaseAuth> = lazy { FirebaseAuth.getInstance() }
    var firstDocumentUri: Uri? = null
    var secondDocumentUri: Uri? = null
    /**
     * Registered while the activity is constructed, which the result API requires before the
     * activity starts. A cancelled pick keeps whatever Uri was stored before.
     */
    val firstDocumentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) firstDocumentUri = result.data?.data
    }
    val secondDocumentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) secondDocumentUri = result.data?.data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterBusCompanyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(RegisterClickListener(this, 0))
        binding.firstDocumentButton.setOnClickListener(RegisterClickListener(this, 1))
        binding.secondDocumentButton.setOnClickListener(RegisterClickListener(this, 2))
        binding.submitButton.setOnClickListener(RegisterClickListener(this, 3))
    }
}
