/*
 * Lets a rental owner manage their cars. The list is loaded for the signed-in uid, deleting a row
 * is confirmed in a dialog, and the add button is handled by RentalManagerClickListener kind 1.
 * The two launchers pass a picked photo and a picked file to RentalFileCallback kinds 0 and 1, and
 * SaveRentalCarListener later reads selectedImageUri and policyFileUri from here.
 * RentalManagerCallback fills adapter with the loaded cars and calls refreshList again after an
 * add or delete succeeds, so refreshList is the one way to reload.
 */
package com.elravan.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityRentalManagerBinding
import com.google.firebase.auth.FirebaseAuth

class RentalManagerActivity : AppCompatActivity() {
    lateinit var binding: ActivityRentalManagerBinding
    val auth: Lazy<FirebaseAuth> = lazy { FirebaseAuth.getInstance() }

    // The car photo and the contract file of the add-car dialog, with the dialog views that show them.
    @JvmField
    var selectedImageUri: Uri? = null
    @JvmField
    var policyFileUri: Uri? = null
    @JvmField
    var carPreviewImage: ImageView? = null
    @JvmField
    var policyFileNameText: TextView? = null

    /** The sub_category a car is listed under: the titles RentalCategoriesActivity shows. */
    @JvmField
    val categories = listOf(
        "Gari ndogo safari za kila siku", "Gari la kifahari kwa sherehe", "Gari ya mzigo (Lori)",
        "Winch (Vitu Vizito)", "Ambulance (Dharura)", "Coaster kwa misiba"
    )

    /**
     * The unchecked casts let one RentalFileCallback class serve both result contracts. Both
     * launchers are registered during construction, which the result API requires before the
     * activity starts.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia(), RentalFileCallback(this, 0) as ActivityResultCallback<Uri?>)
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val pickFileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RentalFileCallback(this, 1) as ActivityResultCallback<ActivityResult>)

    /** The owner's cars; a row's delete button asks first (DialogClickHandler 15). */
    val adapter = MultiTypeAdapter.forRentalCars(emptyList()) { car ->
        AlertDialog.Builder(this)
            .setTitle("Futa Gari")
            .setMessage("Je, una uhakika unataka kufuta gari hili?")
            .setPositiveButton("Futa", DialogClickHandler(15, this, car))
            .setNegativeButton("Ghairi", null)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRentalManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener(RentalManagerClickListener(this, 0))
        binding.addButton.setOnClickListener(RentalManagerClickListener(this, 1))
        // Pull-to-refresh is routed to RentalFileCallback kind 0 as well.
        binding.swipeRefresh.setOnRefreshListener(RentalFileCallback(this, 0))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        refreshList()
    }

    fun refreshList() {
        // Without a signed-in user nothing loads and the spinner is never started.
        val uid = auth.value.currentUser?.uid ?: return
        binding.swipeRefresh.isRefreshing = true
        // RentalManagerCallback kind 1 stops the spinner and swaps in the returned cars.
        ApiProvider.getApi().getMyRentalCars(uid).enqueue(RentalManagerCallback(this, 1))
    }
}
