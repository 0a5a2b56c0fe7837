/*
 * Builds the bus company dashboard and decides how to find the company id before anything loads.
 * For a guest seller, the id comes straight from app_prefs and stats and buses load at once. For a
 * manager, the id comes later through BusDashboardCallback kind 3; until then companyId is 0, and
 * loadStats or loadBuses would query company 0. Buses, stats and ads are answered by
 * BusDashboardCallback kinds 0, 1 and 2. BusDashboardListener handles pull to refresh, the bottom
 * navigation and the picked image.
 */
package com.elravan.app

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.BusSellerDashboardBinding
import com.google.firebase.auth.FirebaseAuth

/**
 * The bus company's dashboard: today's stats, the buses and their seats. A manager signed in with
 * the app gets the company from the server (BusDashboardCallback kind 3); a seller who signed in
 * with the company's password (is_guest_seller) works on the company saved in app_prefs.
 */
class BusSellerDashboardActivity : AppCompatActivity() {
    lateinit var binding: BusSellerDashboardBinding
    val auth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }
    var companyId = 0
    var isManager = false
    // The bus photo picked in the add-bus dialog, and that dialog's preview
    var selectedImageUri: Uri? = null
    var imagePreview: ImageView? = null
    /**
     * This is registered in a property initializer so that registration happens before the
     * activity starts, as the Activity Result API requires. Its result goes to a
     * BusDashboardListener that is separate from the one created in onCreate.
     */
    val imagePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BusDashboardListener(this))
    // Bus rows: seats, clear seats, parcel
    val adapter = DashboardListAdapter(
        this,
        ArrayList(),
        { bus -> BusSellerActionHandler(this, 0)(bus as BusInfo) },
        { bus -> BusSellerActionHandler(this, 1)(bus as BusInfo) },
        { bus: Any -> BusSellerActionHandler(this, 2)(bus as BusInfo) },
        0
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BusSellerDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The title falls back to DASHBOARD when no company name has been saved.
        binding.toolbar.title = prefs.getString("seller_company_name", "DASHBOARD")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        val listener = BusDashboardListener(this)
        binding.swipeRefreshLayout.setOnRefreshListener(listener)
        binding.bottomNavigation.setOnItemSelectedListener(listener)
        binding.addBusButton.setOnClickListener(BusSellerClickListener(this, 0))
        binding.bootButton.setOnClickListener(BusSellerClickListener(this, 1))
        binding.manifestButton.setOnClickListener(BusSellerClickListener(this, 2))
        binding.expensesButton.setOnClickListener(BusSellerClickListener(this, 3))

        if (prefs.getBoolean("is_guest_seller", false)) {
            // The id is 0 when the key is missing, and then stats and buses are requested for
            // company 0.
            companyId = prefs.getInt("seller_company_id", 0)
            loadStats()
            loadBuses()
        } else {
            // The spinner shows while the company lookup is in flight. A manager has no company id
            // yet, so stats and buses are not requested here.
            binding.swipeRefreshLayout.isRefreshing = true
            // When nobody is signed in, an empty uid is sent.
            ApiProvider.getApi().getManagerCompany(auth.currentUser?.uid ?: "").enqueue(BusDashboardCallback(this, 3))
        }
        // Ads load for both kinds of user, whatever the company id is.
        ApiProvider.getApi().getAds().enqueue(BusDashboardCallback(this, 2))
    }

    fun setupManagerViews() {
        // This only makes the manager panel visible; nothing in this class hides it again.
        binding.managerPanel.visibility = View.VISIBLE
    }

    fun loadStats() {
        ApiProvider.getApi().getBusDashboardStats(companyId).enqueue(BusDashboardCallback(this, 1))
    }

    fun loadBuses() {
        ApiProvider.getApi().getBuses(companyId).enqueue(BusDashboardCallback(this, 0))
    }

    /**
     * Requests both stats and buses for the current companyId. The two requests are enqueued
     * separately and may answer in either order.
     */
    fun showBusList() {
        loadStats()
        loadBuses()
    }
}
