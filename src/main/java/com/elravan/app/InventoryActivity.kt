/*
 * Lets a mechanic keep a product list that is stored inside the mechanic's profile. loadProducts
 * fetches the profile, and InventoryCallback kind 1 keeps it in mechanic and fills the adapter.
 * saveProducts needs that kept profile, because the update call sends every profile field again
 * with only the product list replaced. Picked images and pull-to-refresh both go to
 * InventoryImageCallback, and the row actions go through PriceEditAction 0 and 1.
 */
package com.elravan.app

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityInventoryBinding
import com.google.firebase.auth.FirebaseAuth

class InventoryActivity : AppCompatActivity() {
    lateinit var binding: ActivityInventoryBinding
    val auth by lazy { FirebaseAuth.getInstance() }
    /**
     * This is null until the first profile arrives, and saveProducts does nothing while it is
     * null.
     */
    @JvmField
    var mechanic: Mechanic? = null
    @JvmField
    var selectedImageUri: Uri? = null
    /**
     * It is registered in a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    @JvmField
    val imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia(), InventoryImageCallback(this))

    /** The products, as "[image]name-price" strings, with delete (0) and price edit (1). */
    val adapter = app.adapter.MultiTypeAdapter(this, PriceEditAction(this, 0), PriceEditAction(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInventoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener(ClickActionListener(this, 0))
        binding.addButton.setOnClickListener(ClickActionListener(this, 1))
        binding.swipeRefresh.setOnRefreshListener(InventoryImageCallback(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        loadProducts()
    }

    /** The product list lives in the profile (InventoryCallback 1). */
    fun loadProducts() {
        // With no signed-in user nothing is fetched and the spinner is not turned on.
        val uid = auth.currentUser?.uid ?: return
        // InventoryCallback clears the spinner in both onResponse and onFailure.
        binding.swipeRefresh.isRefreshing = true
        ApiProvider.getApi().getProfile(uid).enqueue(InventoryCallback(this, 1))
    }

    /** Sends the whole profile again with the new product list (InventoryCallback 2). */
    fun saveProducts(products: ArrayList<String>) {
        val m = mechanic ?: return
        binding.swipeRefresh.isRefreshing = true
        // Null text fields go as empty strings, services are joined with commas and products with
        // line breaks, so ["Oil-5000", "Filter-3000"] is sent as two lines. The image, flags,
        // region and coordinates are sent as they were kept.
        ApiProvider.getApi().updateProfile(m.id, m.name ?: "", m.phone ?: "", m.whatsapp_number ?: "", m.bio ?: "", m.price ?: "", m.category ?: "", m.services?.joinToString(",") ?: "", products.joinToString("\n"), m.manualLocation ?: "", m.businessHours ?: "", m.profileImage, m.isMobile, m.hasScanner, m.hasOven, m.region, m.officeLatitude, m.officeLongitude).enqueue(InventoryCallback(this, 2))
    }
}
