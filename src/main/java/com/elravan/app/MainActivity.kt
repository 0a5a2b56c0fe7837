/*
 * Shows a list of service providers that can be narrowed by category or by a search query, each
 * with its distance from the device. fetchMechanics shows a shimmer placeholder, starts an API
 * request and attaches one database listener. localMechanics is the shared store keyed by id.
 * mergeUserLocations copies coordinates from userLocations into it, then calls updateDistances,
 * which always ends in filterMechanics, the single place that redraws the list and hides the
 * shimmer. onCreate must run first because it assigns every lateinit field, and onDestroy removes
 * the auth listener, the location updates and the database listener.
 */
package com.elravan.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import app.databinding.MainBinding
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * All four lateinit fields are assigned in onCreate, so any method that touches them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MainBinding
    lateinit var mechanicAdapter: MultiTypeAdapter
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationCallback: LocationUpdateCallback
    /**
     * These are nullable so onDestroy can skip removal when nothing was registered.
     * mechanicsListener also stops fetchMechanics from attaching a second listener.
     */
    var authStateListener: AuthStateHandler? = null
    var mechanicsListener: MainDataCallback<Any>? = null

    /**
     * While this is null, updateDistances leaves distances unchanged and only redraws.
     */
    var currentLocation: Location? = null

    // UI State
    var selectedCategory = "auto-mechanic"
    /**
     * Once trimmed, a non-empty query takes precedence over selectedCategory in filterMechanics.
     */
    var searchQuery = ""

    val auth by lazy { FirebaseAuth.getInstance() }
    val databaseRef by lazy { FirebaseDatabase.getInstance().reference }

    // Permission launcher
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        MainCallbackHandler(this)
    )

    /**
     * The map is synchronized and keeps insertion order, so the filtered list follows that order.
     * Iterating its views still needs the explicit lock, which is why readers copy the values
     * inside synchronized blocks.
     */
    val localMechanics = Collections.synchronizedMap(LinkedHashMap<String, Mechanic>())
    /**
     * Keyed by the same ids as localMechanics and read only during mergeUserLocations.
     */
    val userLocations = mutableMapOf<String, UserLocation>()

    fun fetchMechanics() {
        binding.shimmerViewContainer.visibility = View.VISIBLE
        binding.shimmerViewContainer.startShimmer()
        binding.mechanicsRecyclerView.visibility = View.GONE

        // Initial load from the API
        ApiProvider.getInstance().getMechanics().enqueue(MainDataCallback(this, 1))

        // Listen to Firebase for real-time updates
        if (mechanicsListener == null) {
            // The listener is created only once, so repeated calls, such as refreshes, only repeat
            // the API request.
            mechanicsListener = MainDataCallback(this, 3)
            databaseRef.addValueEventListener(mechanicsListener!!)
        }
    }

    fun filterMechanics() {
        // Trimming makes a query of only spaces count as empty, so the category filter applies
        // instead.
        val trimmedQuery = searchQuery.trim()
        val mechanicsList = synchronized(localMechanics) {
            // This takes a snapshot under the lock, so the filter runs without holding it.
            localMechanics.values.toList()
        }
        // A non-empty query matches name or specialty; otherwise filter by the selected category
        val filtered = mechanicsList.filter { mechanic ->
            val name = mechanic.name ?: ""
            val specialty = mechanic.specialty ?: ""
            // For example, the query "brake" keeps a provider named "Brake Masters" in any
            // category. With an empty query and "towing" selected, only providers whose category
            // is exactly "towing" remain.
            if (trimmedQuery.isNotEmpty()) {
                name.contains(trimmedQuery, ignoreCase = true) ||
                specialty.contains(trimmedQuery, ignoreCase = true)
            } else {
                mechanic.category == selectedCategory
            }
        }

        // The shimmer stops on every pass, even before any data has arrived. An empty map then
        // shows the empty state.
        binding.shimmerViewContainer.stopShimmer()
        binding.shimmerViewContainer.visibility = View.GONE

        if (filtered.isEmpty()) {
            binding.emptyStateLayout.visibility = View.VISIBLE
            binding.mechanicsRecyclerView.visibility = View.GONE
        } else {
            binding.emptyStateLayout.visibility = View.GONE
            binding.mechanicsRecyclerView.visibility = View.VISIBLE
        }

        // The adapter's items are replaced wholesale, and the whole list is redrawn.
        mechanicAdapter.items = filtered
        mechanicAdapter.notifyDataSetChanged()
    }

    fun fetchAds() {
        ApiProvider.getInstance().getAds().enqueue(MainDataCallback(this, 2))
    }

    fun mergeUserLocations() {
        // Thread-safe merge of user locations with mechanic profiles
        synchronized(localMechanics) {
            // Keys are copied first so that writing into the map does not happen over its live key
            // view. A null latitude or longitude in UserLocation keeps the provider's existing
            // value.
            localMechanics.keys.toList().forEach { id ->
                userLocations[id]?.let { loc ->
                    localMechanics[id]?.let { mech ->
                        localMechanics[id] = mech.copy(
                            latitude = loc.latitude ?: mech.latitude,
                            longitude = loc.longitude ?: mech.longitude
                        )
                    }
                }
            }
        }
        // Merged coordinates flow straight into distance recalculation and a redraw.
        updateDistances()
    }

    fun updateDistances() {
        // Without a fix yet, distances are left as they were and the list is shown as it is.
        val current = currentLocation ?: return filterMechanics()

        // toList copies only references, so setting distance below changes the objects stored in
        // localMechanics.
        val mechanicsList = synchronized(localMechanics) {
            localMechanics.values.toList()
        }
        mechanicsList.forEach { mech ->
            val lat = mech.latitude ?: 0.0
            val lng = mech.longitude ?: 0.0
            mech.distance = if (lat == 0.0) "N/A" else {
                val results = FloatArray(1)
                Location.distanceBetween(current.latitude, current.longitude, lat, lng, results)
                // distanceBetween reports meters. For example, 12345 m becomes "12.3 km". The
                // default locale may render the decimal separator as a comma.
                String.format(Locale.getDefault(), "%.1f km", results[0] / 1000)
            }
        }

        // Refresh the displayed list
        filterMechanics()
    }

    /**
     * The lint warning is suppressed because permission is checked at runtime inside the method.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        // This asks for high-accuracy fixes every 30000 ms.
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 30000).build()
        // Only fine location enables updates. If the user grants only coarse location, no updates
        // are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Callbacks arrive on the main looper, so the callback can touch views directly.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }
    }

    fun setupDashboardButton() {
        // This only changes appearance. The click listener is attached in onCreate.
        binding.btnGoToDashboard.visibility = View.VISIBLE
        binding.btnGoToDashboard.text = getString(R.string.my_dashboard)
        binding.btnGoToDashboard.setIconResource(R.drawable.ic_nav_settings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate. The insets listener below then pads the
        // root so content is not drawn under the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Clear notification badge count and dismiss all notifications
        getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).edit {
            // The badge counter is reset and all notifications are cancelled every time the
            // activity is created.
            putInt("badge_count", 0)
        }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // This is registered here and removed in onDestroy.
        authStateListener = AuthStateHandler(this, 1)
        auth.addAuthStateListener(authStateListener!!)

        locationCallback = LocationUpdateCallback(this, 1)

        // Setup RecyclerView
        binding.mechanicsRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts empty, and filterMechanics supplies its items.
        mechanicAdapter = MultiTypeAdapter(5, mutableListOf(), null)
        binding.mechanicsRecyclerView.adapter = mechanicAdapter

        // Search functionality
        binding.searchEditText.addTextChangedListener(MechanicSearchWatcher(this))
        binding.searchEditText.setOnEditorActionListener(EditorActionListener(this, 1))

        // Category selection setup
        val categories = listOf(
            "auto-mechanic" to binding.cardMechanic,
            "electrician" to binding.cardElectrician,
            "body-shop" to binding.cardBodyShop,
            "towing" to binding.cardTowing,
            "air-conditioning" to binding.cardAC,
            "carwash" to binding.cardCarWash,
            "spea-duka" to binding.cardShop,
            "insurance" to binding.cardInsurance,
            "car-rental" to binding.cardRental
        )

        // Each card's listener carries its own category string.
        for ((category, card) in categories) {
            card.setOnClickListener(ClickListener(0, this, category))
        }

        binding.swipeRefreshLayout.setOnRefreshListener(MainCallbackHandler(this))
        // The selection is set before the listener is attached, so it does not trigger the
        // handler.
        binding.bottomNavigation.selectedItemId = R.id.nav_home
        binding.bottomNavigation.setOnItemSelectedListener(MainCallbackHandler(this))

        // Request permissions
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS became a runtime permission on API 33, so it is requested only
            // there.
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        val missingPermissions = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        // If everything is already granted, updates start immediately. Otherwise the launcher
        // requests only the missing permissions.
        if (missingPermissions.isEmpty()) {
            requestLocationUpdates()
        } else {
            permissionLauncher.launch(missingPermissions.toTypedArray())
        }

        fetchAds()
        binding.btnGoToDashboard.setOnClickListener(app.adapter.ActionClickListener(this, 13))

        // Handle intents from other activities
        val categoryIntent = intent.getStringExtra("category")
        // This applies the category passed in by the caller and redraws from whatever the map
        // holds now.
        if (!categoryIntent.isNullOrEmpty()) {
            selectedCategory = categoryIntent
            filterMechanics()
        }

        val queryIntent = intent.getStringExtra("search_query")
        if (!queryIntent.isNullOrEmpty()) {
            // The query is both placed in the search field and passed on to SearchResultsActivity.
            binding.searchEditText.setText(queryIntent)
            // Open search results for the query
            val searchIntent = Intent(this, SearchResultsActivity::class.java).apply {
                putExtra("query", queryIntent)
            }
            startActivity(searchIntent)
        }

        // This runs on the main thread about three seconds after creation.
        Handler(Looper.getMainLooper()).postDelayed(tasks.TaskRunnable(this, 23), 3000)

        // Checks for a newer version; a newer one is offered in a dialog
        ApiProvider.getInstance().getAppVersion(System.currentTimeMillis()).enqueue(app.dispatch.VersionCheckCallback(this, false, null))
    }

    override fun onDestroy() {
        authStateListener?.let { auth.removeAuthStateListener(it) }
        // The callback is removed even if updates were never requested because permission was
        // denied.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        mechanicsListener?.let { databaseRef.removeEventListener(it) }
        super.onDestroy()
    }
}
